/*
 * Checks two caches with a size bound. With room for two, reading a through computeIfAbsent makes
 * b the least recently used, so adding c drops b and leaves a and c. DeferredReleaseCache hands
 * replaced and evicted values to the release callback only when beginFrame runs, and only once
 * each.
 */
package dev.daldebex.visuals.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BoundedCacheTest {
    @Test
    void dropsTheLeastRecentlyUsedBeyondItsBound() {
        BoundedCache<String, Integer> cache = new BoundedCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.computeIfAbsent("a", key -> 0);
        cache.computeIfAbsent("c", key -> 3);
        assertEquals(Set.of("a", "c"), cache.keySet());
    }

    @Test
    void releasesEvictedAndReplacedValuesOnlyAtTheNextFrame() {
        // Bound 1: "second" replaces "first", then "third" evicts a, which holds "second". Both
        // values wait for beginFrame, and the second beginFrame finds nothing pending.
        DeferredReleaseCache<String, String> cache = new DeferredReleaseCache<>(1);
        List<String> released = new ArrayList<>();
        cache.put("a", "first");
        cache.put("a", "second");
        cache.put("b", "third");
        assertNull(cache.get("a"));
        assertEquals(List.of(), released);
        cache.beginFrame(released::add);
        assertEquals(List.of("first", "second"), released);
        cache.beginFrame(released::add);
        assertEquals(List.of("first", "second"), released);
    }
}
