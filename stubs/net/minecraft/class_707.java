// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_707<T> {
    net.minecraft.class_703 method_3090(T a0, net.minecraft.class_638 a1, double a2, double a3, double a4, double a5, double a6, double a7, net.minecraft.class_5819 a8);
}
