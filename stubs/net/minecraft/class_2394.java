// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What a particle is made from: its type and the type's data. */
public interface class_2394 {
    net.minecraft.class_2396<?> method_10295();
}
