// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10185 {
    public class_10185() {}
    public static net.minecraft.class_10185 field_54098;
}
