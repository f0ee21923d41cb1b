// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4011 {
    public class_4011() {}
    public float method_18229() { return 0.0F; }
    public boolean method_18787() { return false; }
}
