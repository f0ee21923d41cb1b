// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block entity: the block at a position that keeps more than its state. */
public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;
    public class_2586(class_2338 pos, class_2680 state) { this.pos = pos; this.state = state; }
    public net.minecraft.class_2338 method_11016() { return pos; }
    public net.minecraft.class_2680 method_11010() { return state; }
}
