// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_631 extends net.minecraft.class_2802 {
    public class_631() {}
}
