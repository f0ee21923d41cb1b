// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The elytra model: a left and a right wing, spread or folded by the state. */
public class class_563 extends net.minecraft.class_3879<net.minecraft.class_10034> {
    public class_563() {}
    public net.minecraft.class_630 field_27412 = new class_630(java.util.List.of(), java.util.Map.of());
    public net.minecraft.class_630 field_3365 = new class_630(java.util.List.of(), java.util.Map.of());
    /** Spreads the wings wider while gliding, folds them down while sneaking. */
    public void method_17079(net.minecraft.class_10034 a0) {
        // These are fixed angles here; the game takes each wing's angles from the state.
        float spread = a0.field_53411 ? 1.5F : 0.26F;
        field_3365.field_3674 = -spread;
        field_27412.field_3674 = spread;
        field_3365.field_3654 = field_27412.field_3654 = a0 instanceof class_10055 p && p.field_53410 ? 0.7F : 0.26F;
    }
}
