// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Overlays drawn over the view: the fire in front of a burning player and the floating item of a totem pop. */
public class class_4603 {
    public class_4603() { this(class_310.method_1551()); }
    public class_4603(net.minecraft.class_310 client) { field_59970 = client; }
    public net.minecraft.class_310 field_59970;
    /** The floating item, the ticks it has left, and its drift to the side and up. */
    public net.minecraft.class_1799 field_59972;
    public int field_59973;
    public float field_59974;
    public float field_59975;
    /** The fire overlay: two quads of the fire sprite at the sides of the view, low and a little see-through. */
    public static void method_23070(net.minecraft.class_4587 a0, net.minecraft.class_4597 a1, net.minecraft.class_1058 a2) {
        class_4588 buffer = a1.method_73477(class_12249.method_75994(a2.method_45852()));
        for (int side = 0; side < 2; side++) {
            a0.method_22903();
            a0.method_46416(-(side * 2 - 1) * 0.24F, -0.3F, 0.0F);
            a0.method_22907(class_7833.field_40716.rotationDegrees((side * 2 - 1) * 10.0F));
            org.joml.Matrix4f matrix = a0.method_23760().method_23761();
            float[][] corners = {{-0.5F, -0.5F, a2.method_4577(), a2.method_4575()}, {0.5F, -0.5F, a2.method_4594(), a2.method_4575()},
                {0.5F, 0.5F, a2.method_4594(), a2.method_4593()}, {-0.5F, 0.5F, a2.method_4577(), a2.method_4593()}};
            for (float[] c : corners) buffer.method_22918(matrix, c[0], c[1], -0.5F).method_22915(1.0F, 1.0F, 1.0F, 0.9F).method_22913(c[2], c[3]);
            a0.method_22909();
        }
    }
    /** Starts the floating item (a totem pop): 40 ticks, drifting a random way. */
    public void method_70938(net.minecraft.class_1799 a0, net.minecraft.class_5819 a1) {
        field_59972 = a0;
        field_59973 = 40;
        field_59974 = a1.method_43057() * 2.0F - 1.0F;
        field_59975 = a1.method_43057() * 2.0F - 1.0F;
    }
    /** One tick of the floating item: counts its ticks down and drops it when they run out. */
    public void tickFloatingItem() {
        if (field_59973 > 0 && --field_59973 == 0) field_59972 = null;
    }
    /** Draws the floating item: it flies out toward the view, spins and shrinks back. */
    public void method_70939(net.minecraft.class_4587 a0, float a1, net.minecraft.class_11659 a2) {
        if (field_59972 == null || field_59973 <= 0) return;
        float progress = (40 - field_59973 + a1) / 40.0F;
        float out = (float) Math.sin(progress * Math.PI);
        double aspect = (double) field_59970.method_22683().method_4489() / Math.max(1, field_59970.method_22683().method_4506());
        a0.method_22903();
        a0.method_22904(field_59974 * out * aspect * 0.5, field_59975 * out * 0.5, -10.0F + 9.0F * out);
        a0.method_22905(0.8F, 0.8F, 0.8F);
        a0.method_22907(class_7833.field_40716.rotationDegrees(720.0F * progress));
        class_10444 state = new class_10444();
        field_59970.method_65386().method_65596(state, field_59972, class_811.field_4319, field_59970.field_1687, null, 0);
        state.method_65604(a0, a2, 15728880, class_4608.field_21444, 0);
        a0.method_22909();
    }
}
