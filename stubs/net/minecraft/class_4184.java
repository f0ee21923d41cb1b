// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4184 {
    public class_4184() {}
    public float field_18721;
    public float field_18722;
    public float method_19318(float a0) { return 0.0F; }
    public void method_19321(net.minecraft.class_1937 a0, net.minecraft.class_1297 a1, boolean a2, boolean a3, float a4) {}
    public void method_19322(net.minecraft.class_243 a0) {}
    public void method_19324(float a0, float a1, float a2) {}
    public void method_19325(float a0, float a1) {}
    public net.minecraft.class_12202 method_75756() { return null; }
    public org.joml.Quaternionf method_23767() { return null; }
    public net.minecraft.class_243 method_71156() { return null; }
    public net.minecraft.class_243 method_19326() { return null; }
    public net.minecraft.class_5636 method_19334() { return null; }
    public org.joml.Vector3f method_19335() { return null; }
    public float method_19330() { return 0.0F; }
    public float method_19329() { return 0.0F; }
}
