// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A fluid's state: the fluid, and whether it is falling (fluids other than empty). */
public class class_3610 extends net.minecraft.class_2688<net.minecraft.class_3611,net.minecraft.class_3610> {
    private final class_3611 fluid;
    /** The empty fluid's state. */
    public class_3610() { this(class_3611.EMPTY, false); }
    class_3610(class_3611 fluid, boolean falling) {
        super(fluid.path.equals("empty") ? java.util.Map.of() : java.util.Map.of(class_2741.field_12480, falling));
        this.fluid = fluid;
    }
    public boolean method_15769() { return fluid.path.equals("empty"); }
    /** A still source of its fluid. */
    public boolean method_15771() { return !method_15769() && !method_11654(class_2741.field_12480); }
    public boolean method_15767(net.minecraft.class_6862<net.minecraft.class_3611> a0) { return a0.contains(fluid.path); }
    /** The surface height in its block: full under the same fluid, a source's eight ninths in the open. */
    public float method_15763(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) {
        if (method_15769()) return 0.0F;
        // Flowing states also get eight ninths here, and only a class_1937 is checked above; in
        // Minecraft the height follows the fluid's level.
        return a0 instanceof class_1937 world && world.method_8316(a1.method_10084()).fluid == fluid ? 1.0F : 8.0F / 9.0F;
    }
}
