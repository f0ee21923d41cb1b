// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A vector of three ints, compared by value. */
public class class_2382 {
    protected int x, y, z;
    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public double method_10262(net.minecraft.class_2382 a0) {
        double dx = x - a0.x, dy = y - a0.y, dz = z - a0.z;
        return dx * dx + dy * dy + dz * dz;
    }
    /**
     * Measures from the point itself, unlike Minecraft, which measures from its block's centre
     * (each coordinate plus 0.5).
     */
    public double method_19770(net.minecraft.class_2374 a0) {
        double dx = x - a0.method_10216(), dy = y - a0.method_10214(), dz = z - a0.method_10215();
        return dx * dx + dy * dy + dz * dz;
    }
    @Override public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
