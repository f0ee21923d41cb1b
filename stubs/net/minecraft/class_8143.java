// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8143 {
    public class_8143() {}
    public int comp_1267() { return 0; }
    public int comp_1269() { return 0; }
}
