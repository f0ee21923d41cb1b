// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1306 {
    public class_1306() {}
    public static net.minecraft.class_1306 field_6183;
    public static net.minecraft.class_1306 field_6182;
    public net.minecraft.class_1306 method_5928() { return this; }
}
