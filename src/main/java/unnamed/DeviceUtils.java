/*
 * Reads the "uid" string from private preferences and, when it is absent, writes a random UUID
 * there first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this user on this device, sent to the server as "uid".
 */
public final class DeviceUtils {
    private static final String PREFS_NAME = "device_prefs";
    private static final String KEY_USER_ID = "uid";

    private DeviceUtils() {
    }

    /**
     * Made once, on the first call, and kept in preferences, so it stays the same from then on.
     */
    public static synchronized String getUserId(Context context) {
        // The class lock stops two threads from each making a different id on the first call.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // commit writes before returning, so the id is stored by the time it is handed out.
            prefs.edit().putString(KEY_USER_ID, userId).commit();
        }
        return userId;
    }
}
