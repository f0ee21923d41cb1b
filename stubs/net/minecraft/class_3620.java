// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block's colour on maps: 0xRRGGBB in field_16011. */
public class class_3620 {
    public class_3620() {}
    class_3620(int rgb) { field_16011 = rgb; }
    public int field_16011;
}
