// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1088 {
    public class_1088() {}
    public static java.util.List<net.minecraft.class_1921> field_21772;
}
