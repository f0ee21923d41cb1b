// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8002 {
    public class_8002() {}
    /**
     * Draws nothing in this stub; the game draws the tooltip's background and frame here.
     */
    public static void method_47946(net.minecraft.class_332 a0, int a1, int a2, int a3, int a4, net.minecraft.class_2960 a5) {}
}
