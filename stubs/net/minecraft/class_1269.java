// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1269 {
    public class_1269() {}
    public static net.minecraft.class_1269 field_5814;
    public static net.minecraft.class_1269 field_5811;
}
