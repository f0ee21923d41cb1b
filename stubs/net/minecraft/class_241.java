// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A pair of floats (x, y). */
public class class_241 {
    private final float x, y;
    public class_241(float x, float y) { this.x = x; this.y = y; }
    /** (0, 0). */
    public static net.minecraft.class_241 field_1340 = new class_241(0, 0);
    @Override public String toString() { return "(" + x + ", " + y + ")"; }
}
