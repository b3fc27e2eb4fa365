/*
 * Answers questions about installed packages by asking the PackageManager; getPackageInfo turns a
 * missing package into null for every caller. It also reads this app's own icon and label from its
 * ApplicationInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Facts about this app and the other installed packages.
 */
public final class PackageUtils {
    /**
     * The companion keyboard's packages.
     */
    private static final String[] AITYPE_PACKAGES = {"com.solrefen.android", "com.solrefen.android.p"};

    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isAitypeInstalled(Context context) {
        // Returns true as soon as either listed package is found; the array order only decides
        // which is checked first.
        for (String packageName : AITYPE_PACKAGES) {
            if (isPackageInstalled(context, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an installed companion keyboard is no older than this app.
     */
    public static boolean isAitypeUpToDate(Context context) {
        PackageInfo own = getPackageInfo(context, context.getPackageName());
        for (String packageName : AITYPE_PACKAGES) {
            PackageInfo info = getPackageInfo(context, packageName);
            // Example: with this app at versionCode 120, a companion at 118 fails this check and
            // one at 120 or more passes. If this app's own info can't be read, every check fails
            // and the result is false.
            if (info != null && own != null && info.versionCode >= own.versionCode) {
                return true;
            }
        }
        return false;
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static CharSequence getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public static String getAppUserId(Context context) {
        // Delegates to DeviceUtils, so both calls return the same id.
        return DeviceUtils.getUserId(context);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
