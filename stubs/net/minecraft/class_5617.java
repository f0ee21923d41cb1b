// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5617 {
    public class_5617() {}
    /** What entity renderers are built with: the equipment renderer and the baked model parts. */
    public static class class_5618 {
        private final class_10197 equipment = new class_10197();
        public class_5618() {}
        public net.minecraft.class_10197 method_64072() { return equipment; }
        /** The layer's model, baked. */
        public net.minecraft.class_630 method_32167(net.minecraft.class_5601 a0) { return a0.bake(); }
    }
}
