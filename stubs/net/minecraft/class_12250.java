// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12250 {
    public class_12250() {}
    public static org.joml.Matrix4f method_76031(float a0) { return null; }
}
