// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_1920 extends net.minecraft.class_1922 {
    net.minecraft.class_2680 method_8320(net.minecraft.class_2338 a0);
    net.minecraft.class_3610 method_8316(net.minecraft.class_2338 a0);
}
