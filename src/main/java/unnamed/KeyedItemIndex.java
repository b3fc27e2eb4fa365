/*
 * Two-way index between keys and lists of items: itemsByKey maps a key to its items, and
 * keysByItem maps each item back to one key. Both go through keyMapper, which by default returns
 * the objects themselves, so their equals and hashCode decide matches. Callers in the same package
 * keep the two maps in step.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

final class KeyedItemIndex<TKey, TItemValue> {
    LinkedHashMap<Object, List<TItemValue>> itemsByKey = new LinkedHashMap<>();
    LinkedHashMap<Object, TKey> keysByItem = new LinkedHashMap<>();
    KeyMapper<TKey, TItemValue> keyMapper;

    interface KeyMapper<TKey, TItemValue> {
        Object toKey(TKey key);

        Object toItemKey(TItemValue item);
    }

    private KeyedItemIndex(KeyMapper<TKey, TItemValue> keyMapper) {
        this.keyMapper = keyMapper;
    }

    KeyedItemIndex() {
        this(new KeyMapper<TKey, TItemValue>() {
            @Override
            public final Object toKey(TKey key) {
                return key;
            }

            @Override
            public final Object toItemKey(TItemValue item) {
                return item;
            }
        });
    }

    /**
     * Scans in order and returns true at the first element whose mapped key equals the mapped key
     * of item; an empty list returns false.
     */
    final boolean containsEquivalent(List<TItemValue> items, TItemValue item) {
        Iterator<TItemValue> it = items.iterator();
        do {
            if (!it.hasNext())
                return false;
        } while (!keyMapper.toItemKey(it.next()).equals(keyMapper.toItemKey(item)));
        return true;
    }
}
