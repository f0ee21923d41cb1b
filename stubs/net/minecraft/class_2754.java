// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2754<T> extends net.minecraft.class_2769<T> {
    class_2754(String name) { super(name); }
}
