// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1588 extends net.minecraft.class_1314 implements net.minecraft.class_1569 {
    public class_1588() {}
}
