// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_10889 {
    default java.util.List<net.minecraft.class_777> method_68509(net.minecraft.class_2350 a0) { return null; }
}
