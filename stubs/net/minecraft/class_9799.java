// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9799 {
    public class_9799() {}
    public class_9799(int a0) {}
    public void close() {}
}
