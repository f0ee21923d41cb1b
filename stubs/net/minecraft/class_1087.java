// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block state's model: the parts picked for a random source. */
public interface class_1087 {
    java.util.List<net.minecraft.class_10889> method_68512(net.minecraft.class_5819 a0);
}
