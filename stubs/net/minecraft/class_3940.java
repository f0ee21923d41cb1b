// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3940 extends net.minecraft.class_703 {
    public class_3940() {}
    public class_3940(net.minecraft.class_638 a0, double a1, double a2, double a3, net.minecraft.class_1058 a4) {}
    public float field_17867;
    public float field_28786;
    public boolean field_3862;
    public float field_62636;
    public void method_74305(float a0, float a1, float a2) {}
    public float field_3844;
    public int field_3847;
    public void method_3070() {}
    public void method_3085() {}
    public float field_3866;
    public void method_3074(net.minecraft.class_11944 a0, net.minecraft.class_4184 a1, float a2) {}
    public float method_18132(float a0) { return 0.0F; }
    protected int method_3068(float a0) { return 0; }
    public float field_62637;
    public float field_62638;
    public float field_62633;
    public void method_74307(net.minecraft.class_1058 a0) {}
    protected net.minecraft.class_3940.class_11941 method_74255() { return null; }
    public static class class_11941 {
        public class_11941() {}
        public static net.minecraft.class_3940.class_11941 field_62641;
    }
}
