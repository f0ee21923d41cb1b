// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_338 {
    public class_338() {}
    public void method_1805(net.minecraft.class_338.class_12233 a0, int a1, int a2, boolean a3) {}
    public void method_44813() {}
    public void method_1815(net.minecraft.class_303 a0) {}
    public static class class_12233 {
        public class_12233() {}
    }
}
