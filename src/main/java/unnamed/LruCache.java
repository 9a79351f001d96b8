package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that keeps at most a number of values, dropping the one used longest ago, and forgets values
 * older than an age.
 */
public class LruCache<K, V> {
    private record Stamped<V>(V value, long time) {
    }

    private final int maxSize;
    private final long maxAgeMillis;
    private final LinkedHashMap<K, Stamped<V>> map;

    public LruCache(int maxSize, long maxAgeMillis) {
        this.maxSize = maxSize;
        this.maxAgeMillis = maxAgeMillis;
        this.map = new LinkedHashMap<>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Stamped<V>> eldest) {
                return size() > LruCache.this.maxSize;
            }
        };
    }

    /** The value kept for the key, or null when none is or it is too old. */
    public synchronized V get(K key) {
        Stamped<V> stamped = map.get(key);
        if (stamped == null) {
            return null;
        }
        if (System.currentTimeMillis() - stamped.time > maxAgeMillis) {
            map.remove(key);
            return null;
        }
        return stamped.value;
    }

    public synchronized void put(K key, V value) {
        map.put(key, new Stamped<>(value, System.currentTimeMillis()));
    }
}
