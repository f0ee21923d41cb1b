// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_757 {
    public class_757() {}
    public net.minecraft.class_9920 field_53066;
    public void method_3186(net.minecraft.class_4587 a0, float a1) {}
    public void method_3188(net.minecraft.class_9779 a0) {}
    public void method_3192(net.minecraft.class_9779 a0, boolean a1) {}
    public float method_3196(net.minecraft.class_4184 a0, float a1, boolean a2) { return 0.0F; }
    public void method_3198(net.minecraft.class_4587 a0, float a1) {}
    public java.lang.Object method_22975() { return null; }
    public void method_3189(net.minecraft.class_1799 a0) {}
    public net.minecraft.class_4184 method_19418() { return null; }
    public org.joml.Matrix4f method_22973(float a0) { return null; }
    public net.minecraft.class_11684 method_72911() { return null; }
    public net.minecraft.class_308 method_71114() { return null; }
}
