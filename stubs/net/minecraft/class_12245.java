// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12245 {
    public class_12245() {}
    public static java.lang.Object field_63976;
}
