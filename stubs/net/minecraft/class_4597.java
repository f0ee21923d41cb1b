// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_4597 {
    static net.minecraft.class_4597.class_4598 method_22991(net.minecraft.class_9799 a0) { return null; }
    default net.minecraft.class_4588 method_73477(net.minecraft.class_1921 a0) { return null; }
    public static class class_4598 implements net.minecraft.class_4597 {
        public class_4598() {}
        public void method_22993() {}
    }
}
