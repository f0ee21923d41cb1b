// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11697 {
    public class_11697() {}
    public net.minecraft.class_1058 method_73030(net.minecraft.class_4730 a0) { return null; }
}
