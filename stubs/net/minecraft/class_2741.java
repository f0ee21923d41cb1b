// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2741 {
    public class_2741() {}
    public static java.lang.Object field_12480;
    public static java.lang.Object field_12533;
    public static java.lang.Object field_12548;
}
