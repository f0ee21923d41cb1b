// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11659 extends net.minecraft.class_11785 {
    public class_11659() {}
    public void method_73494(net.minecraft.class_630 a0, net.minecraft.class_4587 a1, net.minecraft.class_1921 a2, int a3, int a4, net.minecraft.class_1058 a5, boolean a6, boolean a7, int a8, net.minecraft.class_11683.class_11792 a9, int a10) {}
    public void method_73483(net.minecraft.class_4587 a0, net.minecraft.class_1921 a1, net.minecraft.class_11659.class_11661 a2) {}
    public static interface class_11661 {
        void render(net.minecraft.class_4587.class_4665 a0, net.minecraft.class_4588 a1);
    }
}
