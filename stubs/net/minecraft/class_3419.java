// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3419 {
    public class_3419() {}
    public static net.minecraft.class_3419 field_15248;
    public static java.lang.Object field_15245;
    public static net.minecraft.class_3419 field_15252;
    public static java.lang.Object field_15256;
}
