// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11653 {
    public class_11653() {}
    public boolean method_72906() { return false; }
    public float method_72905() { return 0.0F; }
}
