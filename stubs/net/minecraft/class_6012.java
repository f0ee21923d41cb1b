// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A weighted pool: its entries, in order. */
public class class_6012<T> {
    private final java.util.List<class_6010<T>> entries;
    public class_6012() { this(java.util.List.of()); }
    public class_6012(java.util.List<net.minecraft.class_6010<T>> entries) { this.entries = entries; }
    public java.util.List<net.minecraft.class_6010<T>> method_34994() { return entries; }
}
