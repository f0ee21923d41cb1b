// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5250 implements net.minecraft.class_2561 {
    public class_5250() {}
    public net.minecraft.class_5250 method_10862(net.minecraft.class_2583 a0) { return null; }
    public net.minecraft.class_5250 method_10852(net.minecraft.class_2561 a0) { return null; }
}
