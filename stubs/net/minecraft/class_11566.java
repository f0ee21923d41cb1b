// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What holds an item being resolved: a living entity. */
public interface class_11566 {
    java.lang.Object method_72393();
}
