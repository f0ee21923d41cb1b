// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public enum class_2756 {
    field_12609, field_12607;
}
