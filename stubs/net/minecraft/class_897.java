// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * An entity renderer: fills a render state from its entity each frame (distance, light, outline,
 * name label), then submits the state's drawing to the frame's queue.
 */
public class class_897<T, U> {
    public class_897() {}
    public class_897(net.minecraft.class_5617.class_5618 a0) {}
    /** A fresh render state of this renderer's kind. */
    @SuppressWarnings("unchecked")
    public U state() { return (U) new class_10017(); }
    /** The shadow radius: half the entity's width. */
    public float method_55831(net.minecraft.class_10017 a0) { return a0.width / 2.0F; }
    /**
     * The squared distance to the camera, full sky light, the outline colour while it glows, whether
     * it shows its hurt, and its name as a label above it: players other than the camera's within 64
     * blocks (32 while sneaking).
     */
    public void method_62354(net.minecraft.class_1297 a0, net.minecraft.class_10017 a1, float a2) {
        class_310 client = class_310.method_1551();
        a1.width = a0.method_17681();
        a1.field_53332 = (int) Math.min(Integer.MAX_VALUE, a0.method_30950(a2).method_1025(client.field_1773.method_19418().method_19326()));
        // Always full light in this stub; the game reads the block and sky light where the entity
        // stands.
        a1.field_61820 = 15728880;
        a1.field_61821 = a0.method_5851() ? a0.method_22861() : 0;
        a1.onFire = a0.fireTicks > 0;
        a1.hurt = a0 instanceof class_1309 living && (living.field_6235 > 0 || living.field_6213 > 0);
        boolean label = a0 instanceof class_1657 && a0 != client.method_1560() && a1.field_53332 < (a0.method_21751() ? 1024 : 4096);
        a1.field_53337 = label ? a0.method_5476() : null;
        a1.field_53338 = label ? new class_243(0, a0.method_17682() + 0.5, 0) : null;
        // The game's renderers choose the texture by the entity's type, not, as this stub does,
        // from the entity's displayed name.
        a1.texture = a0 instanceof class_1309 ? class_2960.method_60656("textures/entity/" + a0.method_5477().getString().toLowerCase(java.util.Locale.ROOT).replace(' ', '_') + ".png") : null;
    }
    /** Submits the state's drawing: a living entity's model with its texture, tinted while hurt, outlined while it glows; then its label. */
    public void method_3936(net.minecraft.class_10017 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {
        if (a0.texture != null) a2.method_73490(new class_3879<>(), a0, a1, class_12249.method_75966(a0.texture), a0.field_61820, overlay(a0), -1, null, a0.field_61821, null);
        label(a0, a1, a2);
    }
    /** The packed overlay UV: the hurt band's (row 3) while hurt, else the plain one. */
    protected static int overlay(class_10017 state) { return state.hurt ? 3 << 16 : class_4608.field_21444; }
    /** The name label, if the state has one, at its place above the entity. */
    protected static void label(class_10017 state, class_4587 matrices, class_11659 queue) {
        if (state.field_53337 == null || state.field_53338 == null) return;
        matrices.method_22903();
        matrices.method_22904(state.field_53338.field_1352, state.field_53338.field_1351, state.field_53338.field_1350);
        queue.label(matrices, state.field_53337);
        matrices.method_22909();
    }
}
