/*
 * Obtains a GCM registration token on a worker thread and saves it in the app's preferences.
 * onHandleIntent first takes a value from InstanceID.c.a, unless InstanceID.b() is true. When that
 * gives null, it builds a request bundle, makes sure instanceID.e holds a KeyPair, sends the
 * request through rpc.a, reads the result with zzc.a, and stores it back through InstanceID.c.a
 * while cacheToken stays true. A non-empty token is written under "g_reg" with the app version
 * under "g_reg_v", and user info is reported only when the token differs from the one saved
 * earlier. Any exception is logged and swallowed.
 */
package com.solrefen.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.zzc;

import java.io.IOException;
import java.security.KeyPair;

import unnamed.PreferenceStore;
import unnamed.UserInfoReporter;
import unnamed.RegistrationPrefs;

public class GcmRegistrationIntentService extends IntentService {

    private static final String TAG = InstanceIDService.class.getSimpleName();
    private String token;

    /**
     * IntentService runs onHandleIntent on a worker thread named here, one queued intent at a
     * time.
     */
    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        RegistrationPrefs.init(this);
        // Read before fetching so the comparison at the end can spot a changed token.
        final String oldToken = RegistrationPrefs.getRegistrationId(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Fetching blocks, so running on the main looper aborts through an IOException, which
            // the catch below logs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new IOException("MAIN_THREAD");
            }
            String authorizedEntity = "YOUR_GCM_SENDER_ID";
            String scope = "GCM";
            boolean cacheToken = true;
            String fetchedToken;
            if (InstanceID.b()) {
                fetchedToken = null;
            } else {
                // cached token, if any
                fetchedToken = InstanceID.c.a(instanceID.f, authorizedEntity, scope);
            }
            if (fetchedToken == null) {
                Bundle extras = new Bundle();
                if (extras.getString("ttl") != null) {
                    cacheToken = false;
                }
                if ("jwt".equals(extras.getString("type"))) {
                    cacheToken = false;
                }
                extras.putString("scope", scope);
                extras.putString("sender", authorizedEntity);
                String subtype;
                // An empty instanceID.f falls back to the sender value for the subtype.
                if ("".equals(instanceID.f)) {
                    subtype = authorizedEntity;
                } else {
                    subtype = instanceID.f;
                }
                if (!extras.containsKey("legacy.register")) {
                    extras.putString("subscription", authorizedEntity);
                    extras.putString("subtype", subtype);
                    extras.putString("X-subscription", authorizedEntity);
                    extras.putString("X-subtype", subtype);
                }
                zzc rpc = InstanceID.d;
                // The KeyPair is looked up through InstanceID.c.d first; only when that returns
                // null is instanceID.g set to the current time in milliseconds and passed to
                // InstanceID.c.a.
                if (instanceID.e == null) {
                    instanceID.e = InstanceID.c.d(instanceID.f);
                }
                if (instanceID.e == null) {
                    instanceID.g = System.currentTimeMillis();
                    instanceID.e = InstanceID.c.a(instanceID.f, instanceID.g);
                }
                KeyPair keyPair = instanceID.e;
                // retry once when the reply comes through the messenger
                Intent response = rpc.a(extras, keyPair);
                if (response != null && response.hasExtra("google.messenger")) {
                    response = rpc.a(extras, keyPair);
                    if (response != null && response.hasExtra("google.messenger")) {
                        response = null;
                    }
                }
                // The response is null when both attempts replied through the messenger.
                fetchedToken = zzc.a(response);
                if (fetchedToken != null && cacheToken) {
                    InstanceID.c.a(instanceID.f, authorizedEntity, scope, fetchedToken, InstanceID.h);
                }
            }
            // The field keeps the latest result, which can be null or empty.
            this.token = fetchedToken;
            if (!TextUtils.isEmpty(this.token)) {
                String token = this.token;
                // The version is stored under "g_reg_v" next to the token under "g_reg".
                final int version = RegistrationPrefs.getAppVersion(this);
                RegistrationPrefs.preferences.putString("g_reg", token);
                PreferenceStore preferences = RegistrationPrefs.preferences;
                if (TextUtils.isEmpty("g_reg_v")) {
                    throw new NullPointerException("Preference key can not be null");
                }
                PreferenceStore.apply(preferences.sharedPreferences.edit().putInt("g_reg_v", version));

                // On first registration oldToken is typically null, and "abc".equals(null) is
                // false, so the report is sent; an unchanged token skips it.
                if (!token.equals(oldToken)) {
                    UserInfoReporter.reportUserInfo(this);
                }

            }
        } catch (Exception e) {
            // Failures after the "g_reg" write leave that new token saved while the version or
            // report may be missing.
            Log.e(TAG, "registration error", e);
        }
    }
}
