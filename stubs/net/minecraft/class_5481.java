// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_5481 {
    boolean accept(net.minecraft.class_5224 a0);
}
