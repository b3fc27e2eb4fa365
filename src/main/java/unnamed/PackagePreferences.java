/*
 * Opens another app's default SharedPreferences file through a context created for that package.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Reads the default preferences of another installed package.
 */
public final class PackagePreferences {

    private PackagePreferences() {
    }

    /**
     * Returns null when the package is not installed or its preferences can't be opened.
     */
    public static SharedPreferences getPreferences(Context context, String packageName) {
        try {
            Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            // The file name is the package name plus _preferences, the name the platform gives a
            // package's default preferences.
            return packageContext.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            return null;
        }
    }
}
