// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public enum class_1767 {
    ;
    public int method_7787() { return 0; }
}
