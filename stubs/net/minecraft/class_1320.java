// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An entity attribute: its default value. */
public class class_1320 {
    final double fallback;
    class_1320(double fallback) { this.fallback = fallback; }
}
