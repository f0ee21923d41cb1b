// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public enum class_5636 {
    field_27885, field_27886, field_27888;
}
