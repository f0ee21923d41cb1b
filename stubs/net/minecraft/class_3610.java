// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3610 {
    public class_3610() {}
    public boolean method_15767(java.lang.Object a0) { return false; }
    public boolean method_28498(java.lang.Object a0) { return false; }
    public boolean method_11654(java.lang.Object a0) { return false; }
    public double method_15763(net.minecraft.class_638 a0, net.minecraft.class_2338 a1) { return 0.0D; }
    public boolean method_15769() { return false; }
    public boolean method_15771() { return false; }
}
