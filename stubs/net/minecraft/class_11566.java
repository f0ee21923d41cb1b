// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What holds an item being resolved: a living entity. */
public interface class_11566 {
    net.minecraft.class_1297 method_72393();
}
