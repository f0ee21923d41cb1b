// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_3726 {
    static net.minecraft.class_3726 method_16195(net.minecraft.class_1297 a0) { return new class_3726() {}; }
}
