// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1664 {
    public class_1664() {}
    public static java.lang.Object field_7570;
    public static java.lang.Object field_7568;
}
