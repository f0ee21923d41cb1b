// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A particle type; each is its own object, compared by identity. */
public class class_2396<T> {
    public class_2396() {}
}
