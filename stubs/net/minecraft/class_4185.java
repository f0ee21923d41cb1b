// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4185 {
    public class_4185() {}
    public static java.lang.Object method_46430(net.minecraft.class_5250 a0, java.lang.Object a1) { return null; }
    public float method_46426() { return 0.0F; }
    public float method_25368() { return 0.0F; }
    public float method_46427() { return 0.0F; }
    public float method_25364() { return 0.0F; }
    public net.minecraft.class_2561 method_25369() { return null; }
    public boolean field_22763;
    public void method_25306(java.lang.Object a0) {}
    public boolean field_22764;
    public static class class_7840 {
        public class_7840() {}
        public class_7840(net.minecraft.class_5250 a0, java.lang.Object a1) {}
    }
}
