// Stand-in for Play services' InstanceID: this app's instance (subtype f, key pair e made at g), the token store c, the
// token maker d and the app version h. b() tells that the stored tokens were made under another app version.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.KeyPair;

public class InstanceID {

    public static TokenStore c;
    public static zzc d;
    public static String h;
    private static InstanceID instance;
    private static Context context;

    public final String f;
    public KeyPair e;
    public long g;

    private InstanceID(String subtype) {
        this.f = subtype;
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || InstanceID.context != appContext) {
            InstanceID.context = appContext;
            c = new TokenStore(appContext);
            d = new zzc();
            h = appVersion(appContext);
            instance = new InstanceID("");
        }
        return instance;
    }

    public static synchronized boolean b() {
        String storedVersion = c == null ? null : c.appVersion();
        return storedVersion != null && !storedVersion.equals(h);
    }

    @SuppressWarnings("deprecation")
    private static String appVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
