// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_290 {
    public class_290() {}
    public static java.lang.Object field_1575;
    public static java.lang.Object field_1580;
    public static java.lang.Object field_1590;
    public static java.lang.Object field_1576;
}
