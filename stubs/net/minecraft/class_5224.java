// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_5224 {
    boolean accept(int a0, net.minecraft.class_2583 a1, int a2);
}
