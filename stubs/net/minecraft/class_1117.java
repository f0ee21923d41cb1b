// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_1117 extends net.minecraft.class_1113 {
    /**
     * Empty default; in the game each tickable sound must implement it.
     */
    default void method_16896() {}
}
