// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7920 {
    public class_7920() {}
    public static java.lang.Object field_41122;
    public static java.lang.Object field_41123;
}
