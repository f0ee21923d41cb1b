// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A list of fixed size whose entries start as its default value. */
public class class_2371<T> extends java.util.AbstractList<T> {
    private final java.util.List<T> entries;
    /**
     * clear() is not overridden, so it throws here, while the game's list resets every entry to
     * the default.
     */
    private class_2371(java.util.List<T> entries) { this.entries = entries; }
    public static <E> net.minecraft.class_2371<E> method_10213(int a0, E a1) {
        java.util.List<E> entries = new java.util.ArrayList<>(java.util.Collections.nCopies(a0, java.util.Objects.requireNonNull(a1)));
        return new class_2371<>(entries);
    }
    public T get(int a0) { return entries.get(a0); }
    @Override public T set(int a0, T a1) { return entries.set(a0, java.util.Objects.requireNonNull(a1)); }
    public int size() { return entries.size(); }
}
