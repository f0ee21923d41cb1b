// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Hands out a vertex consumer per render layer. */
public interface class_4597 {
    /** An immediate provider drawing from the allocator. */
    static net.minecraft.class_4597.class_4598 method_22991(net.minecraft.class_9799 allocator) { return new class_4598(); }
    /** A consumer that takes the layer's vertices (here: drops them). */
    default net.minecraft.class_4588 method_73477(net.minecraft.class_1921 layer) { return new class_4588() {}; }

    /** Draws what was given to it when asked; the stand-in draws nothing but logs each layer drawn with vertices, and the vertices. */
    public static class class_4598 implements net.minecraft.class_4597 {
        /** The layers drawn (with at least one vertex) since the frame began. */
        public static final java.util.List<String> drawn = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The vertices drawn since the frame began, layer by layer. */
        public static final java.util.List<Vertex> vertices = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** A vertex: its layer, position and colour (ARGB). */
        public static final class Vertex {
            public final String layer;
            public final float x, y, z;
            public int color = -1;
            Vertex(String layer, float x, float y, float z) { this.layer = layer; this.x = x; this.y = y; this.z = z; }
        }
        private final java.util.Map<class_1921, java.util.List<Vertex>> pending = new java.util.LinkedHashMap<>();
        public class_4598() {}
        public net.minecraft.class_4588 method_73477(net.minecraft.class_1921 layer) {
            java.util.List<Vertex> kept = pending.computeIfAbsent(layer, l -> new java.util.ArrayList<>());
            return new class_4588() {
                @Override public class_4588 method_22912(float x, float y, float z) { kept.add(new Vertex(layer.toString(), x, y, z)); return this; }
                @Override public class_4588 method_1336(int red, int green, int blue, int alpha) {
                    if (!kept.isEmpty()) kept.getLast().color = alpha << 24 | red << 16 | green << 8 | blue;
                    return this;
                }
            };
        }
        /** Draws everything pending. */
        public void method_22993() {
            pending.forEach((layer, kept) -> { if (!kept.isEmpty()) { drawn.add(layer.toString()); vertices.addAll(kept); } });
            pending.clear();
        }
    }
}
