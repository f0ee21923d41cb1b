// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public enum class_1304 {
    field_6173, field_6171, field_6169, field_6174, field_6172, field_6166;
}
