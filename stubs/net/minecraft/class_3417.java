// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3417 {
    public class_3417() {}
    public static net.minecraft.class_3414 field_15020;
    public static net.minecraft.class_3414 field_14946;
    public static net.minecraft.class_3414 field_14865;
    public static java.lang.Object field_14572;
}
