// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3264 {
    public class_3264() {}
    /** The client's resources. */
    public static net.minecraft.class_3264 field_14188 = new class_3264();
}
