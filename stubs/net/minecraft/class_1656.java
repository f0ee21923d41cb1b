// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A player's abilities: whether flying. */
public class class_1656 {
    public class_1656() {}
    public boolean field_7479;
}
