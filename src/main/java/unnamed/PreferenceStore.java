/*
 * Reads and writes SharedPreferences values, and every write goes through the static apply helper.
 * That helper uses Editor.apply, found by reflection once at class load, and falls back to commit.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a SharedPreferences. Each write opens its own editor and is flushed at once through
 * apply. getLong falls back to 0 for a missing key.
 */
public class PreferenceStore {
    private static final String TAG = "ba";
    public final SharedPreferences sharedPreferences;
    /**
     * Null when the Editor class has no apply method; every write then commits synchronously.
     */
    private static final Method applyMethod = lookupApplyMethod();

    public PreferenceStore(SharedPreferences prefs) {
        this.sharedPreferences = prefs;
    }

    private static Method lookupApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * If invoking apply throws, the same editor is committed instead, so the change is still
     * written.
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException | IllegalAccessException e) {
                // fall through
            }
        }
        editor.commit();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public final long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public final String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public final void putString(String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so either key throws
        // NullPointerException before any editor is opened.
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("Preference key can not be null");
        apply(sharedPreferences.edit().putString(key, value));
    }

    public final void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("Preference key can not be null");
        apply(sharedPreferences.edit().putBoolean(key, value));
    }

    public final void putLong(String key, long value) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("Preference key can not be null");
        apply(sharedPreferences.edit().putLong(key, value));
    }
}
