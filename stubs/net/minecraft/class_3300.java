// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_3300 extends net.minecraft.class_5912 {
    default java.util.Optional<net.minecraft.class_3298> method_14486(net.minecraft.class_2960 a0) { return null; }
}
