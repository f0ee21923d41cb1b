// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An overlay drawn over the screen (the loading overlay is one). */
public abstract class class_4071 {
}
