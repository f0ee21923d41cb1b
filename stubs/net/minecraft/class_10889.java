// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One part of a block model: its quads on each face, and (for a null face) those tied to none. */
public interface class_10889 {
    java.util.List<net.minecraft.class_777> method_68509(net.minecraft.class_2350 a0);
}
