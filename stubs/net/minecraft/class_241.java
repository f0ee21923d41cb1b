// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_241 {
    public class_241() {}
    public static net.minecraft.class_241 field_1340;
}
