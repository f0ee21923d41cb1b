// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1144 {
    public class_1144() {}
    public boolean method_4877(net.minecraft.class_1113 a0) { return false; }
    public void method_4870(net.minecraft.class_1113 a0) {}
    public net.minecraft.class_1146 method_4869(net.minecraft.class_2960 a0) { return null; }
    public void method_4873(net.minecraft.class_1113 a0) {}
}
