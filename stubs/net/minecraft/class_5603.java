// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A model part's pivot (in sixteenths of a block) and rotation (radians). */
public class class_5603 {
    private final float x, y, z, pitch, yaw, roll;

    public class_5603(float x, float y, float z, float pitch, float yaw, float roll) {
        this.x = x; this.y = y; this.z = z;
        this.pitch = pitch; this.yaw = yaw; this.roll = roll;
    }
    public float comp_2997() { return x; }
    public float comp_2998() { return y; }
    public float comp_2999() { return z; }
    float pitch() { return pitch; }
    float yaw() { return yaw; }
    float roll() { return roll; }
    public static final net.minecraft.class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);
}
