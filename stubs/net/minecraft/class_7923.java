// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7923 {
    public class_7923() {}
    public static java.lang.Object field_41180;
    public static net.minecraft.class_7922<net.minecraft.class_1792> field_41178;
    public static net.minecraft.class_7922<net.minecraft.class_2248> field_41175;
}
