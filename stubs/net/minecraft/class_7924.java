// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7924 {
    public class_7924() {}
    public static net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_7375>> field_41259;
    public static net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_9169>> field_49772;
    public static net.minecraft.class_5321<net.minecraft.class_2378<java.lang.Object>> field_56596;
}
