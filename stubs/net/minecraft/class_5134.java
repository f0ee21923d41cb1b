// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5134 {
    public class_5134() {}
    public static net.minecraft.class_6880<net.minecraft.class_1320> field_23716;
}
