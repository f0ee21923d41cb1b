// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The snow layer's properties. */
public class class_2488 {
    public class_2488() {}
    /** Layers, 1 to 8. */
    public static net.minecraft.class_2758 field_11518 = new class_2758("layers");
}
