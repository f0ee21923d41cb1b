// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8021 {
    public class_8021() {}
    public float method_46426() { return 0.0F; }
    public float method_25368() { return 0.0F; }
    public float method_46427() { return 0.0F; }
    public float method_25364() { return 0.0F; }
}
