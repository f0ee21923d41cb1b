// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_4068 {
    default void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
}
