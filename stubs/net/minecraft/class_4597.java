// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Hands out a vertex consumer per render layer. */
public interface class_4597 {
    /** An immediate provider drawing from the allocator. */
    static net.minecraft.class_4597.class_4598 method_22991(net.minecraft.class_9799 allocator) { return new class_4598(); }
    /** A consumer that takes the layer's vertices (here: drops them). */
    default net.minecraft.class_4588 method_73477(net.minecraft.class_1921 layer) { return new class_4588() {}; }

    /** Draws what was given to it when asked; the stand-in draws nothing but logs each layer drawn with vertices. */
    public static class class_4598 implements net.minecraft.class_4597 {
        /** The layers drawn (with at least one vertex) since the frame began. */
        public static final java.util.List<String> drawn = new java.util.concurrent.CopyOnWriteArrayList<>();
        private final java.util.Map<class_1921, int[]> pending = new java.util.LinkedHashMap<>();
        public class_4598() {}
        public net.minecraft.class_4588 method_73477(net.minecraft.class_1921 layer) {
            int[] count = pending.computeIfAbsent(layer, l -> new int[1]);
            return new class_4588() {
                @Override public class_4588 method_22912(float x, float y, float z) { count[0]++; return this; }
            };
        }
        /** Draws everything pending. */
        public void method_22993() {
            pending.forEach((layer, count) -> { if (count[0] > 0) drawn.add(layer.toString()); });
            pending.clear();
        }
    }
}
