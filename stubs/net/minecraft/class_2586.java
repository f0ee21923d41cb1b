// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2586 {
    public class_2586() {}
    public net.minecraft.class_2338 method_11016() { return null; }
    public net.minecraft.class_2680 method_11010() { return null; }
}
