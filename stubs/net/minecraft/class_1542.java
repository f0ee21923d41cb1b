// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1542 {
    public class_1542() {}
    public boolean method_31481() { return false; }
    public net.minecraft.class_1799 method_6983() { return null; }
    public net.minecraft.class_243 method_30950(float a0) { return null; }
    public float field_6012;
    public boolean method_24828() { return false; }
    public boolean method_5799() { return false; }
    public int method_5628() { return 0; }
}
