// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_583<T> extends net.minecraft.class_3879<T> {
    public class_583() {}
}
