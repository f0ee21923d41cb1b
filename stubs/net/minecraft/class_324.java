// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_324 {
    public class_324() {}
    public int method_1697(net.minecraft.class_2680 a0, net.minecraft.class_1920 a1, net.minecraft.class_2338 a2, int a3) { return 0; }
}
