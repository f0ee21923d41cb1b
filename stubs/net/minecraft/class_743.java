// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The keyboard's movement input: read each tick from the options' movement key bindings. */
public class class_743 extends net.minecraft.class_744 {
    public class_743() {}
    public void method_3129() {
        class_315 o = class_310.method_1551().field_1690;
        field_54155 = new class_10185(o.field_1894.method_1434(), o.field_1881.method_1434(), o.field_1913.method_1434(),
                o.field_1849.method_1434(), o.field_1903.method_1434(), o.field_1832.method_1434(), o.sprint.method_1434());
        float forward = (field_54155.forward() ? 1 : 0) - (field_54155.backward() ? 1 : 0);
        float sideways = (field_54155.left() ? 1 : 0) - (field_54155.right() ? 1 : 0);
        float length = (float) Math.sqrt(forward * forward + sideways * sideways);
        field_55868 = length == 0 ? class_241.field_1340 : new class_241(sideways / length, forward / length);
    }
}
