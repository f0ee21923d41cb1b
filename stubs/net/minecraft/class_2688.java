// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A state: the value of each property its owner (block or fluid) has. */
public class class_2688<T, U> {
    final java.util.Map<class_2769<?>, java.lang.Comparable<?>> values;
    public class_2688() { this(java.util.Map.of()); }
    class_2688(java.util.Map<class_2769<?>, java.lang.Comparable<?>> values) { this.values = java.util.Map.copyOf(values); }
    /** The values with one changed, for a state of the same owner. */
    java.util.Map<class_2769<?>, java.lang.Comparable<?>> changed(class_2769<?> property, java.lang.Comparable<?> value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        java.util.Map<class_2769<?>, java.lang.Comparable<?>> next = new java.util.LinkedHashMap<>(values);
        next.put(property, value);
        return next;
    }
    @SuppressWarnings("unchecked")
    public <T extends java.lang.Comparable<T>> T method_11654(net.minecraft.class_2769<T> a0) {
        if (!values.containsKey(a0)) throw new IllegalArgumentException("Cannot get property " + a0 + " as it does not exist in " + this);
        return (T) values.get(a0);
    }
    public boolean method_28498(net.minecraft.class_2769<?> a0) { return values.containsKey(a0); }
}
