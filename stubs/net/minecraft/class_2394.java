// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_2394 {
    default net.minecraft.class_2396<?> method_10295() { return null; }
}
