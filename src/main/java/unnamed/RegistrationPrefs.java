/*
 * Stores the push token in a private preferences file of its own and returns it only while the
 * app's versionCode matches the one saved with it. init must run first, since every read goes
 * through the static preferences field, which is null until then.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the push registration token ("g_reg") and the app version it was stored under ("g_reg_v").
 */
public final class RegistrationPrefs {
    public static PreferenceStore preferences;

    public static void init(Context context) {
        preferences = new PreferenceStore(context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_gcmPrefs", Context.MODE_PRIVATE));
    }

    /**
     * The stored token, or null when there is none or it was stored by another version of the app,
     * so that a new version registers again.
     */
    public static String getRegistrationId(Context context) {
        // With Integer.MIN_VALUE as the default, a file with no saved version never matches a real
        // versionCode, so the token counts as absent.
        if (preferences.sharedPreferences.getInt("g_reg_v", Integer.MIN_VALUE) != getAppVersion(context)) {
            return null;
        }
        return preferences.getString("g_reg", null);
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
