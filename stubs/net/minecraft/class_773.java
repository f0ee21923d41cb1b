// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_773 {
    public class_773() {}
    public net.minecraft.class_1058 method_3339(net.minecraft.class_2680 a0) { return null; }
}
