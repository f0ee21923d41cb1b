// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An entry of a weighted pool: its value. */
public class class_6010<T> {
    private final T value;
    public class_6010() { this(null); }
    public class_6010(T value) { this.value = value; }
    public T comp_2542() { return value; }
}
