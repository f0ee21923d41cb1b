// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_811 {
    public class_811() {}
    public static net.minecraft.class_811 field_4322;
    public static net.minecraft.class_811 field_4321;
    public static java.lang.Object field_4319;
    public static net.minecraft.class_811 field_4317;
    public static net.minecraft.class_811 field_4315;
    public static net.minecraft.class_811 field_4320;
    public static net.minecraft.class_811 field_4323;
}
