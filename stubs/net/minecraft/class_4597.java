// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4597 {
    public class_4597() {}
    public static net.minecraft.class_4597.class_4598 method_22991(java.lang.Object a0) { return null; }
    public net.minecraft.class_4588 method_73477(net.minecraft.class_1921 a0) { return null; }
    public static class class_4598 {
        public class_4598() {}
        public void method_22993() {}
        public net.minecraft.class_4588 method_73477(java.lang.Object a0) { return null; }
    }
}
