// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The item-entity renderer: resolves the dropped stack's model, draws it bobbing and turning above the ground, lifted by its box's bottom. */
public class class_916 extends net.minecraft.class_897<net.minecraft.class_1542,net.minecraft.class_10039> {
    public class_916() {}
    public net.minecraft.class_10039 state() { return new class_10039(); }
    public void method_62470(net.minecraft.class_1542 a0, net.minecraft.class_10039 a1, float a2) {
        method_62354(a0, a1, a2);
        if (a1.field_55310 == null) a1.field_55310 = new class_10444();
        class_310.method_1551().method_65386().method_65596(a1.field_55310, a0.method_6983(), class_811.field_4319, a0.method_73183(), null, a0.method_5628());
        a1.field_55311 = a0.method_6983().method_7947();
        a1.age = a0.field_6012 + a2;
    }
    public void method_3996(net.minecraft.class_10039 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {
        a1.method_22903();
        // The bob here has no phase of its own for each entity, unlike the game's, where each
        // dropped item bobs out of step with the others.
        a1.method_22904(0, class_3532.method_15374(a0.age / 10.0F) * 0.1F + 0.1F - a0.field_55310.method_72173().field_1322, 0);
        a1.method_22907(class_7833.field_40716.rotation(a0.age / 20.0F));
        // Draws one model whatever the stack's count; the game draws extra copies for larger
        // stacks.
        a0.field_55310.method_65604(a1, a2, a0.field_61820, class_4608.field_21444, a0.field_61821);
        a1.method_22909();
        super.method_3936(a0, a1, a2, a3);
    }
    public void method_3936(net.minecraft.class_10017 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {
        if (a0 instanceof class_10039 item && item.field_55310 != null) method_3996(item, a1, a2, a3);
        else super.method_3936(a0, a1, a2, a3);
    }
}
