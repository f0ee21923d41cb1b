// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A rectangle on the GUI: left, top, width and height in GUI pixels. */
public class class_8030 {
    private final int x, y, width, height;
    public class_8030() { this(0, 0, 0, 0); }
    public class_8030(int a0, int a1, int a2, int a3) { x = a0; y = a1; width = a2; height = a3; }
    /** The overlap of the two rectangles, or null where they don't overlap. */
    public net.minecraft.class_8030 method_49701(net.minecraft.class_8030 a0) {
        int left = Math.max(x, a0.x), top = Math.max(y, a0.y), right = Math.min(method_49621(), a0.method_49621()), bottom = Math.min(method_49619(), a0.method_49619());
        return left < right && top < bottom ? new class_8030(left, top, right - left, bottom - top) : null;
    }
    public static net.minecraft.class_8030 method_48248() { return new class_8030(); }
    /** The smallest rectangle holding the four corners moved by the matrix. */
    public net.minecraft.class_8030 method_71523(org.joml.Matrix3x2f a0) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int corner = 0; corner < 4; corner++) {
            org.joml.Vector2f p = a0.transformPosition(corner % 2 == 0 ? x : x + width, corner < 2 ? y : y + height, new org.joml.Vector2f());
            left = Math.min(left, p.x); top = Math.min(top, p.y); right = Math.max(right, p.x); bottom = Math.max(bottom, p.y);
        }
        int l = (int) Math.floor(left), t = (int) Math.floor(top);
        return new class_8030(l, t, (int) Math.ceil(right) - l, (int) Math.ceil(bottom) - t);
    }
    public int comp_1196() { return width; }
    public int comp_1197() { return height; }
    public int method_49620() { return x; }
    public int method_49618() { return y; }
    public int method_49621() { return x + width; }
    public int method_49619() { return y + height; }
}
