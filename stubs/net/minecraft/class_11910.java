// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Mouse button input: button and modifiers. */
public record class_11910(int comp_4801, int modifiers) {
}
