// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Another player as the client sees it: a profile in a world. */
public class class_745 extends net.minecraft.class_742 {
    public class_745(net.minecraft.class_638 a0, com.mojang.authlib.GameProfile a1) { super(a1); world = a0; }
    public void method_18800(double a0, double a1, double a2) { method_18799(new class_243(a0, a1, a2)); }
    public boolean method_5810() { return true; }
    public void method_5697(net.minecraft.class_1297 a0) {}
    public boolean field_5960;
    /** Places it at a0 facing yaw a1 and pitch a2. */
    public void method_60949(net.minecraft.class_243 a0, double a1, float a2) { method_33574(a0); yaw = (float) a1; pitch = a2; }
    public void method_5879(double a0) {}
    public int field_6254;
}
