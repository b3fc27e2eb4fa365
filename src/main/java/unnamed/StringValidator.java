/*
 * One static check; the private constructor means it is used without an instance.
 */
package unnamed;

import android.text.TextUtils;

final class StringValidator {
    private StringValidator() {
    }

    /**
     * False for null, empty and the literal "null" (any case).
     */
    static boolean isValid(String value) {
        // The text is not trimmed, so " null" with a leading space passes.
        return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null");
    }
}
