// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2246 {
    public class_2246() {}
    public static net.minecraft.class_2248 field_10340;
    public static net.minecraft.class_2248 field_23152;
    public static net.minecraft.class_2248 field_10477;
    public static net.minecraft.class_2248 field_10479;
    public static net.minecraft.class_2248 field_10214;
    public static net.minecraft.class_2248 field_10112;
    public static net.minecraft.class_2248 field_10313;
    public static net.minecraft.class_2248 field_10382;
    public static net.minecraft.class_2248 field_10316;
}
