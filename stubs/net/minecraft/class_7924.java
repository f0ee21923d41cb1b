// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7924 {
    public class_7924() {}
    public static java.lang.Object field_41259;
    public static java.lang.Object field_49772;
    public static java.lang.Object field_56596;
}
