// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11749 {
    public class_11749() {}
    public net.minecraft.class_2394 comp_4620() { return null; }
}
