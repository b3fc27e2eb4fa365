/*
 * Each check compares Build.VERSION.SDK_INT with a fixed API level, so each result stays the same
 * for the life of the process.
 */
package unnamed;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Before Lollipop.
     */
    public static boolean isLegacyVersion() {
        // Lollipop is API 21, so this is true up to API 20.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNougatOrLater() {
        // N is API 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean hasHoneycomb() {
        // Honeycomb is API 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Intent.getClipData exists from Jelly Bean.
     */
    public static boolean supportsClipData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * From KitKat ACTION_PICK reaches the system's document and gallery pickers.
     */
    public static boolean supportsPickAction() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Hardware-accelerated canvases honour clipPath from Jelly Bean MR2.
     */
    public static boolean isHardwareClipSupported() {
        // JELLY_BEAN_MR2 is API 18.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
