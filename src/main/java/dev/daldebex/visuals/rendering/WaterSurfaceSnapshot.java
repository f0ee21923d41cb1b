/*
 * Filters a map by key, returning the very same instance when every key passes so callers can
 * detect "no change" by identity.
 */
package dev.daldebex.visuals.rendering;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

final class WaterSurfaceSnapshot {
    static <K, V> Map<K, V> retain(Map<K, V> snapshot, Predicate<K> include) {
        Map<K, V> retained = null;
        for (K key : snapshot.keySet()) if (!include.test(key)) { if (retained == null) retained = new HashMap<>(snapshot); retained.remove(key); }
        return retained == null ? snapshot : Map.copyOf(retained);
    }
    private WaterSurfaceSnapshot() {}
}
