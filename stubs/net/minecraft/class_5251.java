// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A text colour, 0xRRGGBB. */
public class class_5251 {
    private final int rgb;
    public class_5251() { this(0); }
    class_5251(int rgb) { this.rgb = rgb; }
    public int method_27716() { return rgb; }
}
