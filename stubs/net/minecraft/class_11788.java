// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The frame's command queue: keeps the render layer of each submission, in order (drawing draws nothing). */
public class class_11788 implements net.minecraft.class_11659 {
    public class_11788() {}
    /** The layers submitted since the queue was last cleared. */
    public final java.util.List<class_1921> layers = new java.util.ArrayList<>();
    public void method_73480(net.minecraft.class_4587 a0, net.minecraft.class_811 a1, int a2, int a3, int a4, int[] a5, java.util.List<net.minecraft.class_777> a6, net.minecraft.class_1921 a7, net.minecraft.class_10444.class_10445 a8) { layers.add(a7); }
    public void method_73490(net.minecraft.class_3879 a0, java.lang.Object a1, net.minecraft.class_4587 a2, net.minecraft.class_1921 a3, int a4, int a5, int a6, net.minecraft.class_1058 a7, int a8, net.minecraft.class_11683.class_11792 a9) { layers.add(a3); }
    public void method_73494(net.minecraft.class_630 a0, net.minecraft.class_4587 a1, net.minecraft.class_1921 a2, int a3, int a4, net.minecraft.class_1058 a5, boolean a6, boolean a7, int a8, net.minecraft.class_11683.class_11792 a9, int a10) { layers.add(a2); }
    /** Custom geometry: the callback writes its vertices at once (into a consumer that draws nothing). */
    public void method_73483(net.minecraft.class_4587 a0, net.minecraft.class_1921 a1, net.minecraft.class_11659.class_11661 a2) {
        layers.add(a1);
        a2.render(a0.method_23760(), new class_4588() {});
    }
}
