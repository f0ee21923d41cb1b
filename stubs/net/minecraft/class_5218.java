// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5218 {
    public class_5218() {}
    public static net.minecraft.class_5218 field_24188;
}
