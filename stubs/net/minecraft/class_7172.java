// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One option's value. */
public class class_7172<T> {
    private final T value;
    public class_7172(T value) { this.value = value; }
    public T method_41753() { return value; }
}
