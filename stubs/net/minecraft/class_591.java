// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The player model: its parts taken by name from the root part it is built on. */
public class class_591 extends net.minecraft.class_3879<net.minecraft.class_10055> {
    private final class_630[] parts;
    public class_591() { this(null, false); }
    public class_591(java.lang.Object a0, boolean a1) {
        class_630 root = a0 instanceof class_630 part ? part : new class_630(java.util.List.of(), java.util.Map.of());
        field_3398 = part(root, "head"); field_3394 = part(root, "hat"); field_3391 = part(root, "body"); field_3483 = part(root, "jacket");
        field_3401 = part(root, "right_arm"); field_27433 = part(root, "left_arm"); field_3486 = part(root, "right_sleeve"); field_3484 = part(root, "left_sleeve");
        field_3392 = part(root, "right_leg"); field_3397 = part(root, "left_leg"); field_3479 = part(root, "right_pants"); field_3482 = part(root, "left_pants");
        parts = new class_630[] {field_3398, field_3394, field_3391, field_3483, field_3401, field_27433, field_3486, field_3484, field_3392, field_3397, field_3479, field_3482};
    }
    /** The named part of the tree (searched depth first); an empty part where the tree has none. */
    private static class_630 part(class_630 root, String name) {
        class_630 found = find(root, name);
        return found != null ? found : new class_630(java.util.List.of(), java.util.Map.of());
    }
    private static class_630 find(class_630 root, String name) {
        if (root.field_3661.containsKey(name)) return root.field_3661.get(name);
        for (class_630 child : root.field_3661.values()) { class_630 found = find(child, name); if (found != null) return found; }
        return null;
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
    public void method_62100(net.minecraft.class_4587 a0, net.minecraft.class_4588 a1, int a2, int a3, int a4) {}
    public static net.minecraft.class_5609 method_32028(net.minecraft.class_5605 a0, boolean a1) { return null; }
}
