// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9791<T> {
    public class_9791() {}
    public class_9791(net.minecraft.class_5321<T> a0) {}
}
