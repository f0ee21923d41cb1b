// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A particle type with no data: the type is its own effect. */
public class class_2400 extends net.minecraft.class_2396<net.minecraft.class_2400> implements net.minecraft.class_2394 {
    public class_2400() {}
    /**
     * The flag is ignored, while the game keeps it.
     */
    public class_2400(boolean a0) {}
    public net.minecraft.class_2396<?> method_10295() { return this; }
}
