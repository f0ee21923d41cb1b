// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The sprites of a particle type, in the order its particle JSON lists them. */
public class class_4002 {
    private final java.util.List<class_1058> sprites;
    public class_4002(java.util.List<class_1058> sprites) { this.sprites = sprites; }
    /** The sprite for the age within the lifetime: the first at 0, the last at the lifetime. */
    public net.minecraft.class_1058 method_18138(int a0, int a1) { return sprites.get(a0 * (sprites.size() - 1) / Math.max(1, a1)); }
}
