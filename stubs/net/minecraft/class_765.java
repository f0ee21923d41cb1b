// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The lightmap: updated once a frame, before the world is drawn. */
public class class_765 {
    public class_765() {}
    public void method_3313(float a0) {}
}
