// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12079 {
    public class_12079() {}
    /** A texture asset: its id and the texture it is drawn from. */
    public static class class_10726 implements net.minecraft.class_12079.class_12081 {
        private final net.minecraft.class_2960 id, texture;
        public class_10726(net.minecraft.class_2960 a0, net.minecraft.class_2960 a1) { id = a0; texture = a1; }
        @Override public net.minecraft.class_2960 comp_3627() { return texture; }
    }
    public static interface class_12081 {
        net.minecraft.class_2960 comp_3627();
    }
}
