// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_743 extends net.minecraft.class_744 {
    public class_743() {}
    public void method_3129() {}
}
