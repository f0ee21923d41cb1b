// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2756 {
    public class_2756() {}
    public static double field_12609;
}
