// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_11719 {
    public static class class_11721 implements net.minecraft.class_11719 {
        public class_11721() {}
        public class_11721(net.minecraft.class_2960 a0) {}
        public net.minecraft.class_2960 comp_4590() { return null; }
    }
}
