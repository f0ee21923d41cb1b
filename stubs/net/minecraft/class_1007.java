// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The player renderer: fills a player's render state, poses the player model, submits it with the
 * skin, then its features in order: armour, held items, elytra, cape.
 */
public class class_1007<T> extends net.minecraft.class_897<T, net.minecraft.class_10055> implements net.minecraft.class_3883<net.minecraft.class_10055, net.minecraft.class_591> {
    private final class_591 model;
    private final class_10197 equipment;
    private final class_989 held = new class_989();
    private final class_979 elytra = new class_979();
    private final class_972 cape;
    public class_1007(net.minecraft.class_5617.class_5618 a0, boolean a1) {
        super(a0);
        model = new class_591(a0.method_32167((class_5601) (a1 ? class_5602.field_61697 : class_5602.field_61701).comp_4543()), a1);
        equipment = a0.method_64072();
        cape = new class_972(this);
    }
    public class_591 method_4038() { return model; }
    public net.minecraft.class_10055 state() { return method_62608(); }
    public net.minecraft.class_10055 method_62608() { return new class_10055(); }
    /** Fills the state from the player: id, skin, sneaking, gliding, worn chest stack, main arm, invisible/spectator, cape shown. */
    public void method_62604(net.minecraft.class_742 a0, net.minecraft.class_10055 a1, float a2) {
        method_62354(a0, a1, a2);
        a1.field_53528 = a0.method_5628();
        a1.field_53520 = a0.method_52814();
        a1.field_53410 = a0.method_21751();
        a1.field_53411 = a0.method_6128();
        a1.field_53418 = a0.method_6118(class_1304.field_6174);
        a1.field_55303 = a0.method_6068();
        a1.field_53333 = a0.method_5767();
        a1.field_53542 = a0.method_7325();
        a1.field_53532 = !a0.method_5767();
        a1.stacks = new class_1799[] {a0.method_6118(class_1304.field_6169), a0.method_6118(class_1304.field_6174), a0.method_6118(class_1304.field_6172), a0.method_6118(class_1304.field_6166)};
    }
    /** Poses the model, submits it with the skin (tinted while hurt), then the features, then the name label. */
    public void method_3936(net.minecraft.class_10017 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {
        class_10055 state = (class_10055) a0;
        model.method_62110(state);
        a2.method_73490(model, state, a1, class_12249.method_75966(state.field_53520.comp_1626().comp_3627()), state.field_61820, overlay(state), -1, null, state.field_61821, null);
        class_10186.class_10190[] layers = {class_10186.class_10190.field_54125, class_10186.class_10190.field_54125, class_10186.class_10190.field_54126, class_10186.class_10190.field_54125};
        for (int i = 0; i < state.stacks.length; i++) {
            class_10192 equippable = state.stacks[i].method_58694(class_9334.field_54196);
            if (equippable != null && equippable.comp_3176() != null && equippable.comp_3176().isPresent())
                equipment.method_64077(layers[i], equippable.comp_3176().get(), model, state, state.stacks[i], a1, a2, state.field_61820, state.field_61821);
        }
        // Only these features are submitted here; Minecraft's player renderer adds more, such as
        // stuck arrows, bee stingers and shoulder parrots.
        held.method_17162(a1, a2, state.field_61820, state, 0, 0);
        elytra.method_17161(a1, a2, state.field_61820, state, 0, 0);
        cape.method_4177(a1, a2, state.field_61820, state, 0, 0);
        label(state, a1, a2);
    }
    /** The first-person arm: the arm part (and its sleeve) posed by default, submitted with the skin. */
    public void method_23205(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_2960 a3, net.minecraft.class_630 a4, boolean a5) {
        // The last argument is ignored here; in Minecraft it sets whether the sleeves show, and
        // the arms get a slight roll before the arm is drawn.
        a4.method_41923();
        a1.method_73494(a4, a0, class_12249.method_75966(a3), a2, class_4608.field_21444, null, false, false, -1, null, 0);
    }
    public void method_4220(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_2960 a3, boolean a4) { method_23205(a0, a1, a2, a3, model.field_3401, a4); }
    public void method_4221(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_2960 a3, boolean a4) { method_23205(a0, a1, a2, a3, model.field_27433, a4); }
    /** How far the model is moved from the player's position: an eighth of a block down while sneaking, else not at all. */
    public net.minecraft.class_243 method_23206(net.minecraft.class_10055 a0) { return a0.field_53410 ? new class_243(0, -0.125, 0) : class_243.field_1353; }
}
