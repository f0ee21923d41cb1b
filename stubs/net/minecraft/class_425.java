// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The loading overlay: shown over the screen while a resource reload runs, until the reload is done. */
public class class_425 extends net.minecraft.class_4071 {
    private final class_310 field_18217;
    private final class_4011 field_17767;
    /** A reload after the start (it fades in), not the start's own. */
    private final boolean field_18219;
    /** The progress shown, 0 to 1. */
    private float field_17770;
    /** When the reload completed, and when this reload was first drawn (-1: not yet). */
    private long field_17771 = -1L, field_18220 = -1L;
    public class_425(class_310 client, class_4011 reload, boolean reloading) { field_18217 = client; field_17767 = reload; field_18219 = reloading; }
    /** Each tick the reload runs a step. */
    @Override public void tick() { field_17767.step(); }
    /** The progress bar; the first frame after all steps ran stamps the reload complete, then the screen behind shows and the overlay goes. */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        if (field_18219 && field_18220 == -1L) field_18220 = class_156.method_658();
        if (field_17771 == -1L && field_17767.method_18787()) field_17771 = class_156.method_658();
        field_17770 = field_17767.method_18229();
        a0.method_25294(0, a0.method_51443() / 2 - 1, a0.method_51421() * field_17770, a0.method_51443() / 2 + 1, -1);
        if (field_17771 < 0L) return;
        if (field_18217.field_1755 != null) field_18217.field_1755.method_47413(a0, a1, a2, a3);
        // Clearing the overlay here means a finished reload never draws a second frame.
        field_18217.method_18502(null);
    }
}
