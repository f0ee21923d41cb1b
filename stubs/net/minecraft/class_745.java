// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_745 extends net.minecraft.class_742 {
    public class_745() {}
    public class_745(net.minecraft.class_638 a0, com.mojang.authlib.GameProfile a1) {}
    public void method_18800(double a0, double a1, double a2) {}
    public boolean method_5810() { return false; }
    public void method_5697(net.minecraft.class_1297 a0) {}
    public void method_5838(int a0) {}
    public boolean field_5960;
    public void method_60949(net.minecraft.class_243 a0, double a1, float a2) {}
    public void method_5879(double a0) {}
    public int field_6254;
    public void method_5673(net.minecraft.class_1304 a0, net.minecraft.class_1799 a1) {}
}
