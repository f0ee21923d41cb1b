// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_742 {
    public class_742() {}
    public boolean method_5767() { return false; }
    public boolean method_7325() { return false; }
    public boolean method_5805() { return false; }
    public double method_5858(net.minecraft.class_746 a0) { return 0.0D; }
    public net.minecraft.class_243 method_30950(float a0) { return null; }
    public net.minecraft.class_1306 method_6068() { return null; }
    public java.lang.Object method_5667() { return null; }
    public net.minecraft.class_243 method_73189() { return null; }
    public boolean method_5765() { return false; }
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_6101() { return false; }
    public boolean method_6128() { return false; }
    public java.lang.Object method_31549() { return null; }
    public boolean method_24828() { return false; }
    public net.minecraft.class_243 method_18798() { return null; }
    public double field_6283;
    public int field_6213;
    public java.lang.Object method_74091(java.lang.Object a0) { return null; }
    public boolean method_5681() { return false; }
    public net.minecraft.class_8685 method_52814() { return null; }
}
