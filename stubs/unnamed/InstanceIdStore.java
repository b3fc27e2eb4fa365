// Stand-in for Firebase's instance-id store: the token kept in the app's SharedPreferences with the format version it
// was made under and when.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class InstanceIdStore {

    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    public static final class Token {

        public final String value;
        private final String version;
        private final long timestamp;

        Token(String value, String version, long timestamp) {
            this.value = value;
            this.version = version;
            this.timestamp = timestamp;
        }

        /** True when the token was made under another version or is older than a week. */
        public boolean needsRefresh(String currentVersion) {
            // Firebase compares the app's version here; this stub stores the fixed
            // InstanceIdConstants.currentVersion, so its own tokens refresh only by age.
            return !currentVersion.equals(version) || System.currentTimeMillis() > timestamp + MAX_AGE_MS;
        }
    }

    private final SharedPreferences prefs;

    public InstanceIdStore(Context context) {
        prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
    }

    /** The stored token, or null. */
    public Token get() {
        String value = prefs.getString("token", null);
        return value == null ? null : new Token(value, prefs.getString("version", ""), prefs.getLong("timestamp", 0));
    }

    public void put(String value) {
        prefs.edit().putString("token", value).putString("version", InstanceIdConstants.currentVersion)
                .putLong("timestamp", System.currentTimeMillis()).commit();
    }
}
