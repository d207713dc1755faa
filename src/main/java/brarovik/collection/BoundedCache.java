package brarovik.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map that holds at most a fixed number of entries; adding one more evicts the entry that was
 * least recently used.
 */
public class BoundedCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public BoundedCache(int maxSize) {
        // Access order (third argument true) lets get() refresh an entry, so the eldest entry is
        // the least recently used.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
