package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values by their keys, up to a number of them: when there are more, the one used longest ago goes.
 */
final class KeyedCache<K, V> {
    private final Map<K, V> entries;

    /** @param initialCapacity room made at the start; @param maxSize the most entries kept */
    KeyedCache(int initialCapacity, int maxSize) {
        entries = new LinkedHashMap<>(initialCapacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    synchronized V get(K key) {
        return entries.get(key);
    }

    synchronized void put(K key, V value) {
        entries.put(key, value);
    }
}
