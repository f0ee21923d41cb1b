// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Where renderers submit what they draw this frame: models, model parts, item quads, custom geometry. */
public interface class_11785 {
    void method_73490(net.minecraft.class_3879 a0, java.lang.Object a1, net.minecraft.class_4587 a2, net.minecraft.class_1921 a3, int a4, int a5, int a6, net.minecraft.class_1058 a7, int a8, net.minecraft.class_11683.class_11792 a9);
    void method_73494(net.minecraft.class_630 a0, net.minecraft.class_4587 a1, net.minecraft.class_1921 a2, int a3, int a4, net.minecraft.class_1058 a5, boolean a6, boolean a7, int a8, net.minecraft.class_11683.class_11792 a9, int a10);
    void method_73480(net.minecraft.class_4587 a0, net.minecraft.class_811 a1, int a2, int a3, int a4, int[] a5, java.util.List<net.minecraft.class_777> a6, net.minecraft.class_1921 a7, net.minecraft.class_10444.class_10445 a8);
    void method_73483(net.minecraft.class_4587 a0, net.minecraft.class_1921 a1, net.minecraft.class_11659.class_11661 a2);
    /** A name label facing the camera at the pose's origin (the stand-in's own submission for an entity's label). */
    default void label(net.minecraft.class_4587 matrices, net.minecraft.class_2561 text) {}
}
