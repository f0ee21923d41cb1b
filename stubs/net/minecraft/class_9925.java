// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A handle to a frame-graph resource. */
public interface class_9925<T> {
    T get();
}
