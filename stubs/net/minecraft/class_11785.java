// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11785 {
    public class_11785() {}
    public void method_73490(net.minecraft.class_3879 a0, java.lang.Object a1, net.minecraft.class_4587 a2, net.minecraft.class_1921 a3, int a4, int a5, int a6, net.minecraft.class_1058 a7, int a8, net.minecraft.class_11683.class_11792 a9) {}
}
