// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_418 extends net.minecraft.class_437 {
    public class_418() {}
    public net.minecraft.class_2561 field_2450;
}
