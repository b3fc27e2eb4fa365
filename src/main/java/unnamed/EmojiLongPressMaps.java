/*
 * Eight insertion-ordered maps, one per picker tab, keyed by the emoji a tab shows. Each map is
 * filled once, in a double-brace initializer that makes an anonymous LinkedHashMap subclass, so
 * iterating it gives the emoji in the order of the put calls. Readers must check a value for null
 * before using it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji each picker tab offers, in tab order. A value lists the emoji's skin-tone variants
 * (the key itself excluded), or is null when it has none.
 */
public final class EmojiLongPressMaps {
    /**
     * Twenty entries; only the first four have variants, five each, every variant being the key
     * followed by one skin-tone modifier.
     */
    public static final Map<String, String[]> people = new LinkedHashMap<String, String[]>() {{
        put("👍", new String[]{"👍🏻", "👍🏼", "👍🏽", "👍🏾", "👍🏿"});
        put("👋", new String[]{"👋🏻", "👋🏼", "👋🏽", "👋🏾", "👋🏿"});
        put("👏", new String[]{"👏🏻", "👏🏼", "👏🏽", "👏🏾", "👏🏿"});
        put("👌", new String[]{"👌🏻", "👌🏼", "👌🏽", "👌🏾", "👌🏿"});
        put("😀", null);
        put("😁", null);
        put("😂", null);
        put("😃", null);
        put("😄", null);
        put("😅", null);
        put("😆", null);
        put("😉", null);
        put("😊", null);
        put("😋", null);
        put("😎", null);
        put("😍", null);
        put("😘", null);
        put("😐", null);
        put("😑", null);
        put("😶", null);
    }};
    /**
     * Twelve entries, none with variants.
     */
    public static final Map<String, String[]> nature = new LinkedHashMap<String, String[]>() {{
        put("🐶", null);
        put("🐱", null);
        put("🐭", null);
        put("🐹", null);
        put("🐰", null);
        put("🐻", null);
        put("🐼", null);
        put("🐨", null);
        put("🐯", null);
        put("🐮", null);
        put("🐷", null);
        put("🐸", null);
    }};
    /**
     * Twelve entries, none with variants.
     */
    public static final Map<String, String[]> food = new LinkedHashMap<String, String[]>() {{
        put("🍏", null);
        put("🍎", null);
        put("🍐", null);
        put("🍊", null);
        put("🍋", null);
        put("🍌", null);
        put("🍉", null);
        put("🍇", null);
        put("🍓", null);
        put("🍈", null);
        put("🍒", null);
        put("🍑", null);
    }};
    /**
     * Eleven entries; only the first has variants, five of them, each the key followed by one
     * skin-tone modifier.
     */
    public static final Map<String, String[]> activity = new LinkedHashMap<String, String[]>() {{
        put("🏊", new String[]{"🏊🏻", "🏊🏼", "🏊🏽", "🏊🏾", "🏊🏿"});
        // Keys differ in Java length: this one is a single char while the next is two, so code
        // that counts emoji cannot rely on length().
        put("⚽", null);
        put("🏀", null);
        put("🏈", null);
        put("⚾", null);
        put("🎾", null);
        put("🏐", null);
        put("🏉", null);
        put("🎱", null);
        put("🏓", null);
        put("🏸", null);
    }};
    /**
     * Ten entries, none with variants.
     */
    public static final Map<String, String[]> travel = new LinkedHashMap<String, String[]>() {{
        put("🚗", null);
        put("🚕", null);
        put("🚙", null);
        put("🚌", null);
        put("🚎", null);
        put("🚓", null);
        put("🚑", null);
        put("🚒", null);
        put("🚐", null);
        put("🚚", null);
    }};
    /**
     * Ten entries, none with variants.
     */
    public static final Map<String, String[]> objects = new LinkedHashMap<String, String[]>() {{
        put("⌚", null);
        put("📱", null);
        put("💻", null);
        put("📷", null);
        put("📹", null);
        put("📺", null);
        put("📻", null);
        put("⏰", null);
        put("💡", null);
        put("🔦", null);
    }};
    /**
     * Ten entries, none with variants.
     */
    public static final Map<String, String[]> symbols = new LinkedHashMap<String, String[]>() {{
        put("💖", null);
        put("💛", null);
        put("💚", null);
        put("💙", null);
        put("💜", null);
        put("💔", null);
        put("💕", null);
        put("💞", null);
        put("💓", null);
        put("💗", null);
    }};
    /**
     * Eight entries with no variants; the last six keys are each a pair of regional indicator
     * symbols, so each spans four Java chars.
     */
    public static final Map<String, String[]> flags = new LinkedHashMap<String, String[]>() {{
        put("🏁", null);
        put("🚩", null);
        put("🇺🇸", null);
        put("🇬🇧", null);
        put("🇫🇷", null);
        put("🇩🇪", null);
        put("🇯🇵", null);
        put("🇮🇹", null);
    }};
}
