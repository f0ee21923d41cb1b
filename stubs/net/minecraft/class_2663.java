// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2663 {
    public class_2663() {}
    public net.minecraft.class_1297 method_11469(net.minecraft.class_638 a0) { return null; }
    public byte method_11470() { return 0; }
}
