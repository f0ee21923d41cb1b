// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1309 extends net.minecraft.class_1297 {
    public class_1309() {}
    public int method_6028() { return 0; }
    public int field_6235;
    public double method_6067() { return 0.0D; }
    public boolean method_5805() { return false; }
    public void method_5803(boolean a0) {}
    public void method_5875(boolean a0) {}
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public void method_18799(net.minecraft.class_243 a0) {}
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public float field_5982;
    public float field_6259;
    public float method_5791() { return 0.0F; }
    public float field_6220;
    public float field_6283;
    public void method_36456(float a0) {}
    public void method_5847(float a0) {}
    public void method_24830(boolean a0) {}
    public int field_6012;
    public net.minecraft.class_1799 method_6047() { return null; }
    public int field_6213;
    public java.util.Collection<net.minecraft.class_1293> method_6026() { return null; }
    public double method_23318() { return 0.0D; }
    public boolean method_6101() { return false; }
    public boolean method_6128() { return false; }
    public net.minecraft.class_1799 method_6118(net.minecraft.class_1304 a0) { return null; }
    public net.minecraft.class_1324 method_5996(net.minecraft.class_6880<net.minecraft.class_1320> a0) { return null; }
    public net.minecraft.class_8080 field_42108;
    public boolean method_6059(net.minecraft.class_6880<net.minecraft.class_1291> a0) { return false; }
    public float method_6032() { return 0.0F; }
    public float method_6063() { return 0.0F; }
    public void method_6033(float a0) {}
}
