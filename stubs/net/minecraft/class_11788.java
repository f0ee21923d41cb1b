// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The frame's command queue: keeps the render layer of each submission, in order (drawing draws nothing). */
public class class_11788 implements net.minecraft.class_11659 {
    public class_11788() {}
    /** The layers submitted since the queue was last cleared, and the pose each was submitted at. */
    public final java.util.List<class_1921> layers = new java.util.ArrayList<>();
    public final java.util.List<org.joml.Matrix4f> poses = new java.util.ArrayList<>();
    /** The outline colour each was submitted with (0: none), and its packed overlay UV. */
    public final java.util.List<Integer> outlines = new java.util.ArrayList<>(), overlays = new java.util.ArrayList<>();
    /** The name labels submitted, in order. */
    public final java.util.List<String> labels = new java.util.ArrayList<>();
    private void add(class_1921 layer, class_4587 matrices, int outline, int overlay) { layers.add(layer); poses.add(new org.joml.Matrix4f(matrices.method_23760().method_23761())); outlines.add(outline); overlays.add(overlay); tints.add(new int[0]); }
    /** The tint colours of each submission (none but for item models). */
    public final java.util.List<int[]> tints = new java.util.ArrayList<>();
    /** The textures the last flush bound, in order. */
    public final java.util.List<class_1044> bound = new java.util.ArrayList<>();
    /** Empties the queue for the next frame. */
    public void clear() { layers.clear(); poses.clear(); outlines.clear(); overlays.clear(); labels.clear(); tints.clear(); bound.clear(); flushed = 0; }
    private int flushed;
    /** Draws what was submitted since the last flush: each layer binds its textures, glint layers scroll theirs (drawing draws nothing). */
    public void flush() {
        for (class_1921 layer : layers.subList(flushed, layers.size())) {
            bound.addAll(layer.setup().method_75926().values());
            if (layer.setup().glint()) class_12250.method_76031(8.0F);
        }
        flushed = layers.size();
    }
    public void method_73480(net.minecraft.class_4587 a0, net.minecraft.class_811 a1, int a2, int a3, int a4, int[] a5, java.util.List<net.minecraft.class_777> a6, net.minecraft.class_1921 a7, net.minecraft.class_10444.class_10445 a8) { add(a7, a0, a4, a3); tints.set(tints.size() - 1, a5); }
    public void method_73490(net.minecraft.class_3879 a0, java.lang.Object a1, net.minecraft.class_4587 a2, net.minecraft.class_1921 a3, int a4, int a5, int a6, net.minecraft.class_1058 a7, int a8, net.minecraft.class_11683.class_11792 a9) { add(a3, a2, a8, a5); }
    public void method_73494(net.minecraft.class_630 a0, net.minecraft.class_4587 a1, net.minecraft.class_1921 a2, int a3, int a4, net.minecraft.class_1058 a5, boolean a6, boolean a7, int a8, net.minecraft.class_11683.class_11792 a9, int a10) { add(a2, a1, a10, a4); }
    @Override public void label(class_4587 matrices, class_2561 text) { labels.add(text.getString()); }
    /** Custom geometry: the callback writes its vertices at once (into a consumer that draws nothing). */
    public void method_73483(net.minecraft.class_4587 a0, net.minecraft.class_1921 a1, net.minecraft.class_11659.class_11661 a2) {
        add(a1, a0, 0, class_4608.field_21444);
        // Runs the callback at once, unlike the game, which keeps it and runs it when the queue is
        // drawn.
        a2.render(a0.method_23760(), new class_4588() {});
    }
}
