// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_265 {
    public class_265() {}
    public boolean method_1110() { return false; }
    public double method_1105(java.lang.Object a0) { return 0.0D; }
    public net.minecraft.class_238 method_1107() { return null; }
    public double method_1102(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) { return 0.0D; }
    public double method_1091(java.lang.Object a0) { return 0.0D; }
    public java.util.List<net.minecraft.class_238> method_1090() { return null; }
}
