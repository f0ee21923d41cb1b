// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1657 {
    public class_1657() {}
    public int method_5628() { return 0; }
}
