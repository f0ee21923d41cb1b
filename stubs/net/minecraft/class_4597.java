// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Hands out a vertex consumer per render layer. */
public interface class_4597 {
    /** An immediate provider drawing from the allocator. */
    static net.minecraft.class_4597.class_4598 method_22991(net.minecraft.class_9799 allocator) { return new class_4598(); }
    /** A consumer that takes the layer's vertices (here: drops them). */
    default net.minecraft.class_4588 method_73477(net.minecraft.class_1921 layer) { return new class_4588() {}; }

    /** Draws what was given to it when asked; the stand-in draws nothing. */
    public static class class_4598 implements net.minecraft.class_4597 {
        public class_4598() {}
        public net.minecraft.class_4588 method_73477(net.minecraft.class_1921 layer) { return new class_4588() {}; }
        /** Draws everything pending. */
        public void method_22993() {}
    }
}
