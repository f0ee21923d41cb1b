// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11224 {
    public class_11224() {}
    public void method_70865(net.minecraft.class_332 a0, net.minecraft.class_9779 a1) {}
}
