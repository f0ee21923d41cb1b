// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1664 {
    public class_1664() {}
    public static final net.minecraft.class_1664 field_7570 = new class_1664();
    public static final net.minecraft.class_1664 field_7568 = new class_1664();
}
