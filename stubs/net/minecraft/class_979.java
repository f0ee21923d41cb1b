// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The elytra feature: draws the wings model, posed for the state, when an elytra is worn on the chest. */
public class class_979 {
    private final class_563 model = new class_563();
    public class_979() {}
    public void method_17161(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_10034 a3, float a4, float a5) {
        if (!(a3 instanceof class_10055 player) || !player.field_53418.method_31574(class_1802.field_8833)) return;
        model.method_17079(a3);
        a1.method_73490(model, a3, a0, class_12249.method_75990(method_64084(a3)), a2, class_4608.field_21444, -1, null, a3.field_61821, null);
    }
    /** The wings' texture: the skin's elytra texture, else its cape, else the default elytra. */
    public static net.minecraft.class_2960 method_64084(net.minecraft.class_10034 a0) {
        if (a0 instanceof class_10055 player && player.field_53520 != null) {
            if (player.field_53520.comp_1628() != null) return player.field_53520.comp_1628().comp_3627();
            if (player.field_53520.comp_1627() != null) return player.field_53520.comp_1627().comp_3627();
        }
        return class_2960.method_60656("textures/entity/equipment/wings/elytra.png");
    }
}
