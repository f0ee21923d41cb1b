// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5617 {
    public class_5617() {}
    /** What entity renderers are built with: the equipment renderer and the baked model parts. */
    public static class class_5618 {
        private final class_10197 equipment = new class_10197();
        public class_5618() {}
        public net.minecraft.class_10197 method_64072() { return equipment; }
        /** The baked part tree of a model layer: the player's model (the only layers the stand-in bakes). */
        public java.lang.Object method_32167(net.minecraft.class_5601 a0) {
            class_5609 data = class_591.method_32028(class_5605.field_27715, false);
            return data != null ? class_5607.method_32110(data, 64, 64).method_32109() : new class_630(java.util.List.of(), java.util.Map.of());
        }
    }
}
