// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12206 {
    public class_12206() {}
    public static net.minecraft.class_12197 field_63746;
    public static net.minecraft.class_12197 field_64126;
    public static net.minecraft.class_12197 field_63742;
    public static net.minecraft.class_12197 field_64120;
    public static net.minecraft.class_12197 field_64121;
    public static net.minecraft.class_12197 field_63744;
    public static net.minecraft.class_12197 field_64124;
    public static net.minecraft.class_12197 field_64125;
    public static net.minecraft.class_12197 field_64344;
    public static net.minecraft.class_12197 field_63748;
    public static net.minecraft.class_12197 field_64339;
    public static net.minecraft.class_12197 field_64346;
    public static net.minecraft.class_12197 field_64340;
    public static net.minecraft.class_12197 field_64341;
    public static net.minecraft.class_12197<java.lang.Float> field_64342;
}
