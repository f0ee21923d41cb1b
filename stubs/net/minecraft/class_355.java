// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_355 {
    public class_355() {}
    public net.minecraft.class_2561 field_2153;
    public net.minecraft.class_2561 field_2154;
    /** Draws the player list: the header above it, the footer below, centred in the width. */
    public void method_1919(net.minecraft.class_332 a0, int a1) {
        class_327 font = class_310.method_1551().field_1772;
        int y = 10;
        class_2561 header = field_2153;
        if (header != null) {
            a0.method_27534(font, header, a1 / 2, y, -1);
            y += 9;
        }
        class_2561 footer = field_2154;
        if (footer != null) a0.method_27534(font, footer, a1 / 2, y + 2, -1);
    }
    public net.minecraft.class_2561 method_1918(net.minecraft.class_640 a0) { return null; }
}
