// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A shulker box block (undyed). */
public class class_2480 extends net.minecraft.class_2248 {
    public class_2480() { super("shulker_box", true, 0, "stone"); }
    public net.minecraft.class_1767 method_10528() { return null; }
}
