// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2498 {
    public class_2498() {}
    public net.minecraft.class_3414 method_10593() { return null; }
}
