// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3965 extends net.minecraft.class_239 {
    public class_3965() {}
    public net.minecraft.class_2350 method_17780() { return null; }
    public net.minecraft.class_2338 method_17777() { return null; }
}
