// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The respawn anchor's properties. */
public class class_4969 {
    public class_4969() {}
    /** Charges, 0 to 4. */
    public static net.minecraft.class_2758 field_23153 = new class_2758("charges");
}
