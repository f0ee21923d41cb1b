// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_745 {
    public class_745() {}
    public class_745(net.minecraft.class_638 a0, com.mojang.authlib.GameProfile a1) {}
    public boolean method_5805() { return false; }
    public boolean method_31481() { return false; }
    public int method_5628() { return 0; }
    public void method_5784(java.lang.Object a0, net.minecraft.class_243 a1) {}
    public boolean method_24828() { return false; }
    public void method_18800(double a0, double a1, double a2) {}
    public net.minecraft.class_243 method_73189() { return null; }
    public void method_36456(float a0) {}
    public void method_5847(float a0) {}
    public float field_6283;
    public net.minecraft.class_8685 method_52814() { return null; }
    public boolean method_5810() { return false; }
    public void method_5697(net.minecraft.class_1297 a0) {}
    public void method_5838(int a0) {}
    public boolean field_5960;
    public void method_60949(net.minecraft.class_243 a0, double a1, float a2) {}
    public java.lang.Object method_5996(java.lang.Object a0) { return null; }
    public void method_6033(java.lang.Object a0) {}
    public void method_24830(boolean a0) {}
    public void method_5879(double a0) {}
    public int field_6254;
    public int field_6235;
    public java.lang.Object method_6032() { return null; }
    public java.lang.Object method_6063() { return null; }
    public int field_6213;
    public java.lang.Object method_6118(net.minecraft.class_1304 a0) { return null; }
    public void method_5673(net.minecraft.class_1304 a0, net.minecraft.class_1799 a1) {}
}
