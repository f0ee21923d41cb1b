// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A hand: main or off. */
public enum class_1268 {
    field_5808, field_5810;
}
