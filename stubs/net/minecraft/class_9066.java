// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Where things attach to an entity, relative to its feet: the name tag (field_47745) floats half a block above its box. */
public class class_9066 {
    private final float height;

    public class_9066(float height) { this.height = height; }
    /** The attachment point, turned by the yaw (degrees) about the vertical axis. */
    public net.minecraft.class_243 method_55675(net.minecraft.class_9064 a0, int a1, float a2) {
        // The type and index are ignored in this stub, which always gives the name-tag point; the
        // game looks up the point for the type and index asked for.
        return new class_243(0, height + 0.5, 0).method_1024((float) Math.toRadians(-a2));
    }
}
