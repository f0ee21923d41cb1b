// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The dragon's animation state: the height and yaw it had over its last 64 ticks, newest first. */
public class class_9816 {
    private final double[] heights = new double[64];
    private final float[] yaws = new float[64];
    private int newest = -1;
    public class_9816() {}
    /** Records this tick's height and yaw, dropping the oldest. */
    public void method_61483(double a0, float a1) {
        newest = (newest + 1) % heights.length;
        heights[newest] = a0;
        yaws[newest] = a1;
    }
}
