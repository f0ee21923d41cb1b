// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What a feature renderer draws on: its renderer's model. */
public interface class_3883<T, U> {
    U method_4038();
}
