// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_1087 {
    default java.util.List<net.minecraft.class_10889> method_68512(net.minecraft.class_5819 a0) { return null; }
}
