// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5610 {
    public class_5610() {}
    public net.minecraft.class_5610 method_32117(java.lang.String a0, net.minecraft.class_5606 a1, net.minecraft.class_5603 a2) { return this; }
}
