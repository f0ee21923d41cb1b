// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A render target of a fixed size. */
public class class_6367 extends net.minecraft.class_276 {
    public class_6367(java.lang.String name, int width, int height, boolean useDepth) { super(name, width, height, useDepth); }
}
