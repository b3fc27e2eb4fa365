/*
 * Two HashMaps hold each pair in both directions; each lookup reads one side and gives null for an
 * absent key or value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A one-to-one map readable from both sides. Writers keep the two maps in step.
 */
public final class BiMap<K, V> {
    final Map<K, V> keyToValue = new HashMap<>();
    final Map<V, K> valueToKey = new HashMap<>();

    public V getValue(K key) {
        return keyToValue.get(key);
    }

    public K getKey(V value) {
        return valueToKey.get(value);
    }
}
