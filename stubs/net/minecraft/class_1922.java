// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_1922 {
    net.minecraft.class_3965 method_17742(net.minecraft.class_3959 a0);
}
