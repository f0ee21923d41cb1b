// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The client's chunks: the flat world is loaded everywhere. */
public class class_631 extends net.minecraft.class_2802 {
    public class_631() {}
    /**
     * The game answers false for chunks it has not received.
     */
    @Override public boolean method_12123(int a0, int a1) { return true; }
}
