// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9288 {
    public class_9288() {}
    public void method_57492(net.minecraft.class_2371 a0) {}
}
