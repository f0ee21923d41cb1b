// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The entity model layers: the player's, wide (field_61701) and slim (field_61697). */
public class class_5602 {
    public class_5602() {}
    public static net.minecraft.class_11677<net.minecraft.class_5601> field_61697 = new class_11677<>(
            new class_5601("player_slim", () -> class_5607.method_32110(class_591.method_32028(class_5605.field_27715, true), 64, 64)));
    public static net.minecraft.class_11677<net.minecraft.class_5601> field_61701 = new class_11677<>(
            new class_5601("player", () -> class_5607.method_32110(class_591.method_32028(class_5605.field_27715, false), 64, 64)));
}
