/*
 * Keeps at most maxEntries values in access order and collects in dropped each value that the map
 * evicts or that put replaces. The map subclass and put share that list, and beginFrame drains it
 * through the caller's release callback.
 */
package dev.daldebex.visuals.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A least-recently-used cache whose dropped values may still be drawn this frame, so they are only
 * handed to the release callback at the next beginFrame. Render thread only.
 */
public final class DeferredReleaseCache<K, V> {
    private final List<V> dropped = new ArrayList<>();
    private final Map<K, V> entries;

    public DeferredReleaseCache(int maxEntries) {
        entries = new LinkedHashMap<>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // At or below the cap nothing is evicted; above it, the eldest value is queued
                // here instead of being released.
                if (size() <= maxEntries) return false;
                dropped.add(eldest.getValue());
                return true;
            }
        };
    }

    /**
     * A miss gives null; a hit counts as a use.
     */
    public V get(K key) { return entries.get(key); }

    /**
     * A value replaced under the same key is released like an evicted one.
     */
    public void put(K key, V value) {
        V previous = entries.put(key, value);
        // A repeat put of the same instance is not queued, since that instance is still stored.
        if (previous != null && previous != value) dropped.add(previous);
    }

    public void beginFrame(Consumer<V> release) {
        // Values reach release in the order they were dropped, and the list is emptied after all
        // of them are passed.
        dropped.forEach(release);
        dropped.clear();
    }
}
