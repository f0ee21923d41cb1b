// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10059 extends net.minecraft.class_10017 {
    public class_10059() {}
    public float field_53552;
}
