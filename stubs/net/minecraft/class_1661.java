// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1661 {
    public class_1661() {}
    public int method_5439() { return 0; }
    public net.minecraft.class_1799 method_5438(int a0) { return null; }
    public int method_67532() { return 0; }
}
