// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The cape feature: draws the skin's cape (when it has one) on the body unless a worn elytra hides it. */
public class class_972 extends net.minecraft.class_3887<net.minecraft.class_10055,net.minecraft.class_591> {
    public class_972() {}
    public class_972(net.minecraft.class_3883<net.minecraft.class_10055,net.minecraft.class_591> a0) { super(a0); }
    public void method_4177(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_10055 a3, float a4, float a5) {
        if (!a3.field_53532 || a3.field_53520.comp_1627() == null || method_64257(a3.field_53418, class_10186.class_10190.field_54127)) return;
        class_591 model = (class_591) method_17165();
        a1.method_73494(model.field_3391, a0, class_12249.method_75982(a3.field_53520.comp_1627().comp_3627()), a2, class_4608.field_21444, null, false, false, -1, null, a3.field_61821);
    }
    /** Whether the worn stack draws a layer of that type: wings for an elytra, the other layers for equippable armour. */
    public boolean method_64257(net.minecraft.class_1799 a0, net.minecraft.class_10186.class_10190 a1) {
        if (a1 == class_10186.class_10190.field_54127) return a0.method_31574(class_1802.field_8833);
        class_10192 equippable = a0.method_58694(class_9334.field_54196);
        return equippable != null && equippable.comp_3176() != null && equippable.comp_3176().isPresent();
    }
}
