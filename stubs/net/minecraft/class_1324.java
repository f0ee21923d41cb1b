// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One entity's value of an attribute: the base value (no modifiers in the stand-in). */
public class class_1324 {
    private double base;
    class_1324(double base) { this.base = base; }
    /**
     * The base is kept unclamped, while the game's value clamps to the attribute's range.
     */
    public void method_6192(double a0) { base = a0; }
    /** The value: the base, with no modifiers. */
    double value() { return base; }
}
