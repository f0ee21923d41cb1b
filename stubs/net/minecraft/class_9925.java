// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9925<T> {
    public class_9925() {}
    public net.minecraft.class_1799 get() { return null; }
}
