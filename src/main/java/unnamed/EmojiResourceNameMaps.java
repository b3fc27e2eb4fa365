/*
 * Holds one insertion-ordered map per emoji tab, from the emoji text to the name of the drawable
 * that draws it. Each map is built once, when the class is initialized, by an anonymous
 * LinkedHashMap subclass whose instance initializer calls put in turn, so iterating a map yields
 * its emoji in the order written here. Every name follows one scheme: emoji_ then the lowercase
 * hex of each Unicode code point, joined by underscores, so a toned emoji or a flag, which spans
 * two code points, has two hex parts.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Emoji of each tab, tone variants included, mapped to the name of the drawable that shows it.
 */
public final class EmojiResourceNameMaps {
    /**
     * Each hand gesture appears first bare, then with the five skin-tone modifiers U+1F3FB to
     * U+1F3FF, light to dark. For example 👍🏽 is U+1F44D followed by U+1F3FD and maps to
     * emoji_1f44d_1f3fd. A repeated key would replace the name but keep its first position, since
     * LinkedHashMap keeps insertion order on re-insertion.
     */
    public static final Map<String, String> people = new LinkedHashMap<String, String>() {{
        put("👍", "emoji_1f44d");
        put("👍🏻", "emoji_1f44d_1f3fb");
        put("👍🏼", "emoji_1f44d_1f3fc");
        put("👍🏽", "emoji_1f44d_1f3fd");
        put("👍🏾", "emoji_1f44d_1f3fe");
        put("👍🏿", "emoji_1f44d_1f3ff");
        put("👋", "emoji_1f44b");
        put("👋🏻", "emoji_1f44b_1f3fb");
        put("👋🏼", "emoji_1f44b_1f3fc");
        put("👋🏽", "emoji_1f44b_1f3fd");
        put("👋🏾", "emoji_1f44b_1f3fe");
        put("👋🏿", "emoji_1f44b_1f3ff");
        put("👏", "emoji_1f44f");
        put("👏🏻", "emoji_1f44f_1f3fb");
        put("👏🏼", "emoji_1f44f_1f3fc");
        put("👏🏽", "emoji_1f44f_1f3fd");
        put("👏🏾", "emoji_1f44f_1f3fe");
        put("👏🏿", "emoji_1f44f_1f3ff");
        put("👌", "emoji_1f44c");
        put("👌🏻", "emoji_1f44c_1f3fb");
        put("👌🏼", "emoji_1f44c_1f3fc");
        put("👌🏽", "emoji_1f44c_1f3fd");
        put("👌🏾", "emoji_1f44c_1f3fe");
        put("👌🏿", "emoji_1f44c_1f3ff");
        // The faces take no tones, so each is one code point with one hex part.
        put("😀", "emoji_1f600");
        put("😁", "emoji_1f601");
        put("😂", "emoji_1f602");
        put("😃", "emoji_1f603");
        put("😄", "emoji_1f604");
        put("😅", "emoji_1f605");
        put("😆", "emoji_1f606");
        put("😉", "emoji_1f609");
        put("😊", "emoji_1f60a");
        put("😋", "emoji_1f60b");
        put("😎", "emoji_1f60e");
        put("😍", "emoji_1f60d");
        put("😘", "emoji_1f618");
        put("😐", "emoji_1f610");
        put("😑", "emoji_1f611");
        put("😶", "emoji_1f636");
    }};
    public static final Map<String, String> nature = new LinkedHashMap<String, String>() {{
        put("🐶", "emoji_1f436");
        put("🐱", "emoji_1f431");
        put("🐭", "emoji_1f42d");
        put("🐹", "emoji_1f439");
        put("🐰", "emoji_1f430");
        put("🐻", "emoji_1f43b");
        put("🐼", "emoji_1f43c");
        put("🐨", "emoji_1f428");
        put("🐯", "emoji_1f42f");
        put("🐮", "emoji_1f42e");
        put("🐷", "emoji_1f437");
        put("🐸", "emoji_1f438");
    }};
    public static final Map<String, String> food = new LinkedHashMap<String, String>() {{
        put("🍏", "emoji_1f34f");
        put("🍎", "emoji_1f34e");
        put("🍐", "emoji_1f350");
        put("🍊", "emoji_1f34a");
        put("🍋", "emoji_1f34b");
        put("🍌", "emoji_1f34c");
        put("🍉", "emoji_1f349");
        put("🍇", "emoji_1f347");
        put("🍓", "emoji_1f353");
        put("🍈", "emoji_1f348");
        put("🍒", "emoji_1f352");
        put("🍑", "emoji_1f351");
    }};
    public static final Map<String, String> activity = new LinkedHashMap<String, String>() {{
        // The swimmer takes tones like the gestures, so its six entries run bare first, then light
        // to dark.
        put("🏊", "emoji_1f3ca");
        put("🏊🏻", "emoji_1f3ca_1f3fb");
        put("🏊🏼", "emoji_1f3ca_1f3fc");
        put("🏊🏽", "emoji_1f3ca_1f3fd");
        put("🏊🏾", "emoji_1f3ca_1f3fe");
        put("🏊🏿", "emoji_1f3ca_1f3ff");
        // ⚽ and ⚾ are below U+10000, so their names have only four hex digits; the same holds for
        // ⌚ and ⏰ further down.
        put("⚽", "emoji_26bd");
        put("🏀", "emoji_1f3c0");
        put("🏈", "emoji_1f3c8");
        put("⚾", "emoji_26be");
        put("🎾", "emoji_1f3be");
        put("🏐", "emoji_1f3d0");
        put("🏉", "emoji_1f3c9");
        put("🎱", "emoji_1f3b1");
        put("🏓", "emoji_1f3d3");
        put("🏸", "emoji_1f3f8");
    }};
    public static final Map<String, String> travel = new LinkedHashMap<String, String>() {{
        put("🚗", "emoji_1f697");
        put("🚕", "emoji_1f695");
        put("🚙", "emoji_1f699");
        put("🚌", "emoji_1f68c");
        put("🚎", "emoji_1f68e");
        put("🚓", "emoji_1f693");
        put("🚑", "emoji_1f691");
        put("🚒", "emoji_1f692");
        put("🚐", "emoji_1f690");
        put("🚚", "emoji_1f69a");
    }};
    public static final Map<String, String> objects = new LinkedHashMap<String, String>() {{
        put("⌚", "emoji_231a");
        put("📱", "emoji_1f4f1");
        put("💻", "emoji_1f4bb");
        put("📷", "emoji_1f4f7");
        put("📹", "emoji_1f4f9");
        put("📺", "emoji_1f4fa");
        put("📻", "emoji_1f4fb");
        put("⏰", "emoji_23f0");
        put("💡", "emoji_1f4a1");
        put("🔦", "emoji_1f526");
    }};
    public static final Map<String, String> symbols = new LinkedHashMap<String, String>() {{
        put("💖", "emoji_1f496");
        put("💛", "emoji_1f49b");
        put("💚", "emoji_1f49a");
        put("💙", "emoji_1f499");
        put("💜", "emoji_1f49c");
        put("💔", "emoji_1f494");
        put("💕", "emoji_1f495");
        put("💞", "emoji_1f49e");
        put("💓", "emoji_1f493");
        put("💗", "emoji_1f497");
    }};
    public static final Map<String, String> flags = new LinkedHashMap<String, String>() {{
        put("🏁", "emoji_1f3c1");
        put("🚩", "emoji_1f6a9");
        // Each flag is a pair of regional indicator symbols, one per letter of the country code.
        // So 🇫🇷 is U+1F1EB U+1F1F7 and maps to emoji_1f1eb_1f1f7; a flag has no single-code-point
        // form.
        put("🇺🇸", "emoji_1f1fa_1f1f8");
        put("🇬🇧", "emoji_1f1ec_1f1e7");
        put("🇫🇷", "emoji_1f1eb_1f1f7");
        put("🇩🇪", "emoji_1f1e9_1f1ea");
        put("🇯🇵", "emoji_1f1ef_1f1f5");
        put("🇮🇹", "emoji_1f1ee_1f1f9");
    }};
}
