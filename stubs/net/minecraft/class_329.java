// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_329 {
    public class_329() {}
    public void method_72738() {}
    /** Draws the crosshair sprite in the middle of the screen. */
    public void method_1736(net.minecraft.class_332 a0, net.minecraft.class_9779 a1) {
        a0.method_52706(class_10799.field_56883, class_2960.method_60656("hud/crosshair"), (a0.method_51421() - 15) / 2, (a0.method_51443() - 15) / 2, 15, 15);
    }
    public void method_1753(net.minecraft.class_332 a0, net.minecraft.class_9779 a1) {}
}
