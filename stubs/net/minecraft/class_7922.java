// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7922<T> extends net.minecraft.class_2378<T> {
    public class_7922() {}
}
