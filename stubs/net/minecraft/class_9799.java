// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Memory for building vertices; the stand-in keeps none. */
public class class_9799 implements java.lang.AutoCloseable {
    public class_9799(int size) {}
    public void close() {}
}
