// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A sprite's size in pixels. */
public class class_7771 {
    final int width, height;

    public class_7771(int width, int height) { this.width = width; this.height = height; }
}
