// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_339 implements net.minecraft.class_364, net.minecraft.class_4068, net.minecraft.class_8021 {
    public class_339() {}
    public class_339(int a0, int a1, int a2, int a3, net.minecraft.class_2561 a4) {}
    protected void method_48579(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
    public void method_25348(net.minecraft.class_11909 a0, boolean a1) {}
    public void method_25354(net.minecraft.class_1144 a0) {}
    protected void method_47399(net.minecraft.class_6382 a0) {}
    public boolean method_25404(net.minecraft.class_11908 a0) { return false; }
    public void method_37021(java.lang.Object a0) {}
    public boolean method_25405(java.lang.Object a0, java.lang.Object a1) { return false; }
    public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { return false; }
    public boolean method_49606() { return false; }
    public boolean method_25370() { return false; }
    public net.minecraft.class_2561 method_25369() { return null; }
    public boolean field_22764;
    public void method_46421(int a0) {}
    public void method_46419(int a0) {}
    public boolean field_22763;
    public int field_22758;
    public int field_22759;
    public float field_22765;
}
