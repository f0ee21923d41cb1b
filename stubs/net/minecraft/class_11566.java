// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11566 {
    public class_11566() {}
    public net.minecraft.class_1297 method_72393() { return null; }
}
