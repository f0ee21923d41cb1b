// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4608 {
    public class_4608() {}
    public net.minecraft.class_1043 field_21013;
    public static int field_21444;
}
