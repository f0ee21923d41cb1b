// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1735 {
    public class_1735() {}
    public net.minecraft.class_1799 method_7677() { return null; }
}
