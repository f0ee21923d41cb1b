// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A text's style: its colour (none by default) and font (the default font unless set). */
public class class_2583 {
    private static final class_11719 DEFAULT_FONT = new class_11719.class_11721(class_2960.method_60656("default"));
    /**
     * Keeps only colour and font, while the game's style also keeps formatting, events and
     * insertion.
     */
    private final class_5251 color;
    private final class_11719 font;
    public class_2583() { this(null, null); }
    private class_2583(class_5251 color, class_11719 font) { this.color = color; this.font = font; }
    public static net.minecraft.class_2583 field_24360 = new class_2583();
    public net.minecraft.class_2583 method_36139(int a0) { return new class_2583(new class_5251(a0 & 0xFFFFFF), font); }
    public net.minecraft.class_2583 method_27704(net.minecraft.class_11719 a0) { return new class_2583(color, a0); }
    public net.minecraft.class_5251 method_10973() { return color; }
    public net.minecraft.class_11719 method_27708() { return font == null ? DEFAULT_FONT : font; }
}
