// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9998 extends net.minecraft.class_10034 {
    public class_9998() {}
}
