// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_742 extends net.minecraft.class_1657 {
    public class_742() {}
    public net.minecraft.class_1306 method_6068() { return null; }
    public java.lang.Object method_74091(java.lang.Object a0) { return null; }
    public net.minecraft.class_8685 method_52814() { return null; }
}
