// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1294 {
    public class_1294() {}
    public static java.lang.Object field_5919;
    public static java.lang.Object field_5904;
}
