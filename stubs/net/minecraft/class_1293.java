// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1293 {
    public class_1293() {}
    public boolean method_48559() { return false; }
    public net.minecraft.class_6880<net.minecraft.class_1291> method_5579() { return null; }
    public int method_5584() { return 0; }
}
