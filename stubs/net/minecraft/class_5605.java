// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** How far a cuboid grows past its size on each side. */
public class class_5605 {
    final float x, y, z;

    public class_5605(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public static final net.minecraft.class_5605 field_27715 = new class_5605(0, 0, 0);
}
