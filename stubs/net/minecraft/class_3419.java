// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Sound categories. */
public enum class_3419 {
    /**
     * Minecraft's enum has more categories than these four.
     */
    field_15248, field_15245, field_15252, field_15256
}
