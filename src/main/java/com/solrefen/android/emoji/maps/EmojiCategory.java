/*
 * Defines the emoji picker's tab categories, each bundling a long-press variant map, a
 * resource-name map, a tab icon resource and an optional text label. While it is built, each
 * constant scans its long-press map and collects every entry that has a variant array into
 * tonesMap. RECENTS starts from an empty insertion-ordered map with no resource names. UNICODES
 * uses a symbol variant map, has no icon resource (0) and carries a label instead.
 */
package com.solrefen.android.emoji.maps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.solrefen.botmarket.R;
import unnamed.EmojiLongPressMaps;
import unnamed.EmojiResourceNameMaps;
import unnamed.SymbolVariants;

public enum EmojiCategory {

    RECENTS(new LinkedHashMap<String, String[]>(), null, R.drawable.emoji_tab_recents, null),
    PEOPLE(EmojiLongPressMaps.people, EmojiResourceNameMaps.people, R.drawable.emoji_tab_people, null),
    NATURE(EmojiLongPressMaps.nature, EmojiResourceNameMaps.nature, R.drawable.emoji_tab_nature, null),
    FOOD(EmojiLongPressMaps.food, EmojiResourceNameMaps.food, R.drawable.emoji_tab_food, null),
    ACTIVITY(EmojiLongPressMaps.activity,EmojiResourceNameMaps.activity, R.drawable.emoji_tab_activity, null),
    TRAVEL(EmojiLongPressMaps.travel, EmojiResourceNameMaps.travel, R.drawable.emoji_tab_travel, null),
    OBJECTS(EmojiLongPressMaps.objects, EmojiResourceNameMaps.objects, R.drawable.emoji_tab_objects, null),
    SYMBOLS(EmojiLongPressMaps.symbols, EmojiResourceNameMaps.symbols, R.drawable.emoji_tab_symbols, null),
    FLAGS(EmojiLongPressMaps.flags, EmojiResourceNameMaps.flags, R.drawable.emoji_tab_flags, null),
    /**
     * Icon 0 means no drawable resource, so this constant relies on its text label.
     */
    UNICODES(SymbolVariants.variantsByChar, null, 0, ":-)");

    /**
     * Stays null when no long-press entry has a non-null variant array; otherwise it maps each
     * such base emoji to the same array object the long-press map holds.
     */
    public Map<String, String[]> tonesMap = null;

    public final Map<String, String> resourceNamesMap;
    public final Map<String, String[]> longPressMap;

    private final String categoryLabel;

    private final int categoryIconResId;

    EmojiCategory(Map<String, String[]> longPressMap, Map<String, String> resourceNamesMap, int categoryIconRes, String categoryLabel) {
        this.categoryLabel = categoryLabel;
        this.longPressMap = longPressMap;
        this.resourceNamesMap = resourceNamesMap;
        this.categoryIconResId = categoryIconRes;

        // collect the entries that have tone variants for easy access
        if (longPressMap != null) {
            // Entries whose value is null are skipped, so a map of only null values leaves
            // tonesMap null.
            for (Map.Entry<String, String[]> baseTonesEntry : longPressMap.entrySet()) {
                final String baseEmoji = baseTonesEntry.getKey();
                final String[] tonesList = baseTonesEntry.getValue();
                if (null != tonesList) {
                    // Created lazily on the first entry with variants, so callers must check for
                    // null.
                    if (null == tonesMap) {
                        this.tonesMap = new HashMap<String, String[]>();
                    }
                    tonesMap.put(baseEmoji, tonesList);
                }
            }
        }
    }

}
