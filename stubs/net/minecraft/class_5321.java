// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A registry key: the registry's id and the value's id. Keys are interned, so == compares them. */
public final class class_5321<T> {
    private static final java.util.Map<String, class_5321<?>> KEYS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final class_2960 ROOT = class_2960.method_60656("root");
    private final class_2960 registry;
    private final class_2960 value;
    private class_5321(class_2960 registry, class_2960 value) { this.registry = registry; this.value = value; }

    public net.minecraft.class_2960 method_29177() { return value; }
    public static <T> net.minecraft.class_5321<T> method_29179(net.minecraft.class_5321<? extends net.minecraft.class_2378<T>> a0, net.minecraft.class_2960 a1) { return of(a0.value, a1); }
    /** The key of a registry itself, held by the root registry. */
    static <T> class_5321<class_2378<T>> registry(String path) { return of(ROOT, class_2960.method_60656(path)); }
    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
        return (class_5321<T>) KEYS.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
