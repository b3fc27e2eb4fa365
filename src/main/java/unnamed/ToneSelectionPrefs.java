/*
 * Remembers, per base emoji, the last tone the user picked, in a private SharedPreferences file.
 * Keys are the hex codes of the base emoji and values are the hex codes of the chosen tone, both
 * made by EmojiParser.toHexCodes. saveSelectedTone finds the base with getBaseEmoji.
 * getSelectedTone looks up the emoji as passed, so only a base emoji finds a saved tone, and
 * otherwise the input comes back unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stores the user's last selected emoji tone
 */
public final class ToneSelectionPrefs {

    /**
     * Opened from the first context passed in and kept for the life of the process.
     */
    private static SharedPreferences prefs;

    private static final Object lock = new Object();

    public static String getSelectedTone(Context context, String emoji) {
        initPrefs(context);
        String hexCodes = EmojiParser.toHexCodes(emoji);
        // Keyed by the hex of the emoji exactly as given; with no entry, the emoji itself is
        // returned.
        String toneHexCodes = prefs.getString(hexCodes, null);
        if(toneHexCodes == null) {
            return emoji;
        }
        return EmojiParser.hexToEmoji(toneHexCodes);
    }
    public static void saveSelectedTone(Context context, String selectedTone) {
        initPrefs(context);

        if (TextUtils.isEmpty(selectedTone))
            return;

        // commit writes synchronously, so the new tone can be read back as soon as this returns.
        prefs.edit().putString(EmojiParser.toHexCodes(EmojiParser.getBaseEmoji(selectedTone)), EmojiParser.toHexCodes(selectedTone)).commit();
    }

    private static void initPrefs(Context context) {
        if (prefs != null)
            return;
        final SharedPreferences wasNull = prefs;
        synchronized (lock) {
            if (wasNull == null)
                prefs = context.getSharedPreferences("emoji_tone_map_selection_hex", Context.MODE_PRIVATE);
        }
    }
}
