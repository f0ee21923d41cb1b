// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An entity's animation from the server: the animation (4 critical hit) and the entity's id. */
public class class_2616 {
    private final int id, animation;
    public class_2616() { this(0, 0); }
    public class_2616(int id, int animation) { this.id = id; this.animation = animation; }
    public int method_11267() { return animation; }
    public int method_11269() { return id; }
}
