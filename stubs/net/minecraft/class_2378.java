// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A registry: values by id and ids by value, in the order they were registered. */
public class class_2378<T> implements java.lang.Iterable<T> {
    private final java.util.Map<class_2960, T> byId = new java.util.LinkedHashMap<>();
    private final java.util.Map<T, class_2960> ids = new java.util.HashMap<>();
    public class_2378() {}
    @SuppressWarnings("unchecked")
    public static <V, U extends V> U method_10230(net.minecraft.class_2378<V> a0, net.minecraft.class_2960 a1, U a2) { a0.byId.put(a1, a2); a0.ids.put(a2, a1); return a2; }
    public boolean method_10250(net.minecraft.class_2960 a0) { return byId.containsKey(a0); }
    public T method_63535(net.minecraft.class_2960 a0) { return byId.get(a0); }
    public net.minecraft.class_2960 method_10221(T a0) { return ids.get(a0); }
    public java.util.Iterator<T> iterator() { return byId.values().iterator(); }
    public java.util.Optional<net.minecraft.class_6880.class_6883<T>> method_10223(net.minecraft.class_2960 a0) { return java.util.Optional.ofNullable(byId.get(a0)).map(v -> new class_6880.class_6883<>(null, v, java.util.Set.of())); }
}
