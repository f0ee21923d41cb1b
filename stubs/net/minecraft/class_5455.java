// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A world's data-driven registries, by registry key. */
public interface class_5455 {
    <T> net.minecraft.class_2378<T> method_30530(net.minecraft.class_5321<? extends net.minecraft.class_2378<? extends T>> a0);
}
