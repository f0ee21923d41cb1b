/*
 * Evicts the least recently accessed entry whenever an insertion pushes the map past maxEntries,
 * so its size never exceeds that cap.
 */
package dev.daldebex.visuals.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most maxEntries entries, dropping the least recently used first. Render thread only. */
public final class BoundedCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxEntries;

    public BoundedCache(int maxEntries) {
        // Access order, so get and computeIfAbsent hits count as uses.
        super(16, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    /**
     * LinkedHashMap asks this after each insert; with maxEntries 2, a third key removes whichever
     * of the first two was used less recently.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) { return size() > maxEntries; }
}
