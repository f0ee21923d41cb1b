// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1440 {
    public class_1440() {}
    public void method_6529(java.lang.Object a0) {}
    public void method_6547(java.lang.Object a0) {}
    public static class class_1443 {
        public class_1443() {}
        public static net.minecraft.class_1440.class_1443[] values() { return null; }
    }
}
