// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The player model: the parts of its part tree, posed for a player's render state. */
public class class_591 extends net.minecraft.class_3879<net.minecraft.class_10055> {
    private final class_630[] parts;
    public class_591() { parts = new class_630[0]; }
    /** Binds the parts of a player model tree (see method_32028). */
    public class_591(net.minecraft.class_630 a0, boolean a1) {
        field_54014 = a0;
        field_3398 = a0.method_32086("head"); field_3394 = field_3398.method_32086("hat");
        field_3391 = a0.method_32086("body"); field_3483 = field_3391.method_32086("jacket");
        field_3401 = a0.method_32086("right_arm"); field_3486 = field_3401.method_32086("right_sleeve");
        field_27433 = a0.method_32086("left_arm"); field_3484 = field_27433.method_32086("left_sleeve");
        field_3392 = a0.method_32086("right_leg"); field_3479 = field_3392.method_32086("right_pants");
        field_3397 = a0.method_32086("left_leg"); field_3482 = field_3397.method_32086("left_pants");
        parts = new class_630[] {field_3398, field_3394, field_3391, field_3483, field_3401, field_27433, field_3486, field_3484, field_3392, field_3397, field_3479, field_3482};
    }
    /** Poses the model for the state: every part back to its default pose, shown unless the player is invisible. */
    public void method_62110(net.minecraft.class_10055 a0) {
        for (class_630 part : parts) { part.method_41923(); part.field_3665 = !a0.field_53333; }
    }
    public net.minecraft.class_630 field_3398;
    public net.minecraft.class_630 field_3391;
    public net.minecraft.class_630 field_3401;
    public net.minecraft.class_630 field_27433;
    public net.minecraft.class_630 field_3392;
    public net.minecraft.class_630 field_3397;
    public net.minecraft.class_630 field_3394;
    public net.minecraft.class_630 field_3483;
    public net.minecraft.class_630 field_3484;
    public net.minecraft.class_630 field_3486;
    public net.minecraft.class_630 field_3482;
    public net.minecraft.class_630 field_3479;
    public void method_72859(net.minecraft.class_10055 a0, net.minecraft.class_1306 a1, net.minecraft.class_4587 a2) {}
    /**
     * A player model on a 64 x 64 skin, grown by a0: head, body, two arms (3 pixels wide when slim,
     * a1) and two legs, each with its outer layer (hat, jacket, sleeves, pants) as a child.
     */
    public static net.minecraft.class_5609 method_32028(net.minecraft.class_5605 a0, boolean a1) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        float arm = a1 ? 3 : 4;
        part(root, "head", "hat", 0, 0, 32, 0, -4, -8, -4, 8, 8, 8, 0.5F, a0, class_5603.field_27701);
        part(root, "body", "jacket", 16, 16, 16, 32, -4, 0, -2, 8, 12, 4, 0.25F, a0, class_5603.field_27701);
        part(root, "right_arm", "right_sleeve", 40, 16, 40, 32, 1 - arm, -2, -2, arm, 12, 4, 0.25F, a0, new class_5603(-5, a1 ? 2.5F : 2, 0, 0, 0, 0));
        part(root, "left_arm", "left_sleeve", 32, 48, 48, 48, -1, -2, -2, arm, 12, 4, 0.25F, a0, new class_5603(5, a1 ? 2.5F : 2, 0, 0, 0, 0));
        part(root, "right_leg", "right_pants", 0, 16, 0, 32, -2, 0, -2, 4, 12, 4, 0.25F, a0, new class_5603(-1.9F, 12, 0, 0, 0, 0));
        part(root, "left_leg", "left_pants", 16, 48, 0, 48, -2, 0, -2, 4, 12, 4, 0.25F, a0, new class_5603(1.9F, 12, 0, 0, 0, 0));
        return data;
    }
    private static void part(class_5610 root, String name, String outer, int u, int v, int outerU, int outerV,
                             float x, float y, float z, float w, float h, float d, float extra, class_5605 grow, class_5603 pivot) {
        class_5610 inner = root.method_32117(name, class_5606.method_32108().method_32101(u, v).grown(x, y, z, w, h, d, grow), pivot);
        class_5605 outerGrow = new class_5605(grow.x + extra, grow.y + extra, grow.z + extra);
        inner.method_32117(outer, class_5606.method_32108().method_32101(outerU, outerV).grown(x, y, z, w, h, d, outerGrow), class_5603.field_27701);
    }
}
