// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A registry entry holder: its value, and for a reference its key and tags. */
public interface class_6880<T> {
    boolean method_40220(net.minecraft.class_6862<T> a0);
    java.util.Optional<net.minecraft.class_5321<T>> method_40230();
    T comp_349();
    /** A registered value: key, value and the tags it is in. */
    public static class class_6883<T> implements net.minecraft.class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        private final java.util.Set<java.lang.Object> tags;
        public class_6883(class_5321<T> key, T value, java.util.Set<java.lang.Object> tags) { this.key = key; this.value = value; this.tags = tags; }
        @Override public boolean method_40220(net.minecraft.class_6862<T> a0) { return tags.contains(a0); }
        @Override public java.util.Optional<net.minecraft.class_5321<T>> method_40230() { return java.util.Optional.of(key); }
        @Override public T comp_349() { return value; }
    }
}
