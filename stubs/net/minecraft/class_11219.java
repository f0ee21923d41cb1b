// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A scissor rectangle, or none. */
public class class_11219 {
    private final boolean enabled;
    private final int x, y, width, height;

    /** No scissor. */
    public class_11219() { this(false, 0, 0, 0, 0); }
    public class_11219(int x, int y, int width, int height) { this(true, x, y, width, height); }
    private class_11219(boolean enabled, int x, int y, int width, int height) {
        this.enabled = enabled;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    public boolean method_72091() { return enabled; }
    public int method_72092() { return x; }
    public int method_72093() { return y; }
    public int method_72094() { return width; }
    public int method_72095() { return height; }
}
