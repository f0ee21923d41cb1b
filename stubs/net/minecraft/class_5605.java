// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5605 {
    public class_5605() {}
    public static net.minecraft.class_5605 field_27715;
}
