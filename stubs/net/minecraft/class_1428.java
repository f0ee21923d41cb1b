// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1428 extends net.minecraft.class_1429 {
    public class_1428() {}
    public float field_6736;
    public float field_6741;
    public float field_6738;
    public float field_6743;
}
