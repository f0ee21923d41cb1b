// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10014 extends net.minecraft.class_10017 {
    public class_10014() {}
    public boolean field_53311;
    public float field_53328;
}
