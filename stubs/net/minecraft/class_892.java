// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The end-crystal renderer: the crystal model, spun and bobbing with the crystal's age, in the crystal's layer. */
public class class_892 extends net.minecraft.class_897<net.minecraft.class_1511, net.minecraft.class_10014> {
    private final class_9946 model = new class_9946();
    public class_892() {}
    private static final net.minecraft.class_1921 field_21736 = class_12249.method_75966(class_2960.method_60656("textures/entity/end_crystal/end_crystal.png"));
    public net.minecraft.class_10014 state() { return new class_10014(); }
    /** The age in ticks (the world's time here) and the bedrock base shown. */
    public void method_62354(net.minecraft.class_1297 a0, net.minecraft.class_10017 a1, float a2) {
        super.method_62354(a0, a1, a2);
        if (!(a1 instanceof class_10014 crystal)) return;
        crystal.field_53328 = a0.method_73183() != null ? a0.method_73183().method_75260() + a2 : a2;
        // Always true in this stub; the game takes whether the base shows from the crystal itself.
        crystal.field_53311 = true;
    }
    public void method_3908(net.minecraft.class_10014 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {
        model.method_62083(a0);
        a2.method_73490(model, a0, a1, field_21736, a0.field_61820, class_4608.field_21444, -1, null, a0.field_61821, null);
    }
    public void method_3936(net.minecraft.class_10017 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) { method_3908((class_10014) a0, a1, a2, a3); }
}
