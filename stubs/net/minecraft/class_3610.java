// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A fluid's state; the stand-in world holds only still source fluids, one state a fluid. */
public class class_3610 extends net.minecraft.class_2688<net.minecraft.class_3611,net.minecraft.class_3610> {
    private final class_3611 fluid;
    public class_3610() { this(class_3612.EMPTY); }
    class_3610(class_3611 fluid) { this.fluid = fluid; }
    public boolean method_15769() { return fluid == class_3612.EMPTY; }
    public boolean method_15771() { return !method_15769(); }
    public boolean method_15767(net.minecraft.class_6862<net.minecraft.class_3611> a0) { return false; }
    /** The surface height in its block: full under the same fluid, a source's eight ninths in the open. */
    public float method_15763(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) {
        if (method_15769()) return 0.0F;
        return a0 instanceof class_1937 world && world.method_8316(a1.method_10084()).fluid == fluid ? 1.0F : 8.0F / 9.0F;
    }
}
