// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12202 {
    public class_12202() {}
    public <T> T method_75689(net.minecraft.class_12197<T> a0, float a1) { return null; }
}
