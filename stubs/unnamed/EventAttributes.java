// Stand-in for Answers' event attributes: at most 20 values under names checked and cut to 100 characters by the
// validator.
package unnamed;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventAttributes {

    private static final int MAX_ATTRIBUTES = 20;
    private static final int MAX_LENGTH = 100;

    public static final class Validator {

        /** A null key or value is invalid. */
        public boolean isInvalid(Object value, String paramName) {
            if (value == null) {
                Log.w("Answers", paramName + " must not be null");
                return true;
            }
            return false;
        }

        public String sanitize(String value) {
            return value.length() > MAX_LENGTH ? value.substring(0, MAX_LENGTH) : value;
        }
    }

    public final Validator validator = new Validator();
    public final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Stores key and value as given, whereas Answers checks both for null and cuts them to 100
     * characters inside put.
     */
    public void put(String key, Object value) {
        if (values.size() >= MAX_ATTRIBUTES && !values.containsKey(key)) {
            Log.w("Answers", "More than " + MAX_ATTRIBUTES + " attributes, " + key + " dropped");
            return;
        }
        values.put(key, value);
    }
}
