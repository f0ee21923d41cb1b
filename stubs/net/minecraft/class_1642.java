// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A zombie. */
public class class_1642 extends net.minecraft.class_1588 {
    public class_1642() { type("Zombie", 0.6F, 1.95F, 1.74F); }
    public class_1642(net.minecraft.class_1937 a0) { this(); world = a0; }
}
