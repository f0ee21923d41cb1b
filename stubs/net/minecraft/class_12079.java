// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12079 {
    public class_12079() {}
    public static class class_10726 implements net.minecraft.class_12079.class_12081 {
        public class_10726() {}
        public class_10726(net.minecraft.class_2960 a0, net.minecraft.class_2960 a1) {}
    }
    public static interface class_12081 {
        default net.minecraft.class_2960 comp_3627() { return null; }
    }
}
