// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5617 {
    public class_5617() {}
    public static class class_5618 {
        public class_5618() {}
        public net.minecraft.class_10197 method_64072() { return null; }
        public net.minecraft.class_630 method_32167(net.minecraft.class_5601 a0) { return null; }
    }
}
