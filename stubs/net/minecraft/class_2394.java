// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_2394 {
    default java.lang.Object method_10295() { return null; }
}
