// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1309 {
    public class_1309() {}
    public int method_6028() { return 0; }
    public int field_6235;
    public double method_6032() { return 0.0D; }
    public double method_6067() { return 0.0D; }
    public net.minecraft.class_243 method_73189() { return null; }
    public double method_17682() { return 0.0D; }
    public boolean method_5805() { return false; }
    public int method_5628() { return 0; }
    public void method_5803(boolean a0) {}
    public void method_5875(boolean a0) {}
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public void method_18799(net.minecraft.class_243 a0) {}
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public void method_33574(net.minecraft.class_243 a0) {}
    public float field_5982;
    public float method_36454() { return 0.0F; }
    public float field_6259;
    public float method_5791() { return 0.0F; }
    public float field_6220;
    public float field_6283;
    public void method_36456(float a0) {}
    public void method_5847(float a0) {}
    public void method_24830(boolean a0) {}
    public int field_6012;
    public float method_17681() { return 0.0F; }
    public java.lang.Object method_23318() { return null; }
    public java.lang.Object field_42108;
    public void method_66653(java.lang.Object a0, java.lang.Object a1) {}
    public java.lang.Object method_73183() { return null; }
    public double method_6063() { return 0.0D; }
    public java.lang.Object method_6118(net.minecraft.class_1304 a0) { return null; }
    public net.minecraft.class_1799 method_6047() { return null; }
    public java.lang.Object method_6026() { return null; }
    public int field_6213;
}
