// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_465<T> extends net.minecraft.class_437 {
    public class_465() {}
    public net.minecraft.class_1735 field_2787;
    public void method_2380(net.minecraft.class_332 a0, int a1, int a2) {}
    public net.minecraft.class_1703 method_17577() { return null; }
}
