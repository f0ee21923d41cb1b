// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8685 {
    public class_8685() {}
    public class_8685(net.minecraft.class_12079.class_12081 a0, java.lang.Object a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4) {}
    public net.minecraft.class_12079.class_12081 comp_1626() { return null; }
    public net.minecraft.class_12079.class_12081 comp_1627() { return null; }
    public net.minecraft.class_12079.class_12081 comp_1628() { return null; }
    public net.minecraft.class_7920 comp_1629() { return null; }
    public boolean comp_1630() { return false; }
}
