// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_442 extends net.minecraft.class_437 {
    public class_442() {}
}
