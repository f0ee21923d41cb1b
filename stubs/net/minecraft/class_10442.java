// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The item model manager: resolves a stack's item model (its item_model component, else its item's id: a flat item a sixteenth thick) into a render state. */
public class class_10442 {
    public class_10442() {}
    public void method_65596(net.minecraft.class_10444 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_1937 a3, net.minecraft.class_11566 a4, int a5) { method_65598(a0, a1, a2, a3, a4, a5); }
    public void method_65598(net.minecraft.class_10444 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_1937 a3, net.minecraft.class_11566 a4, int a5) {
        a0.method_65605();
        if (a1.method_7960()) return;
        class_2960 model = a1.method_58694(class_9334.field_54199);
        a0.model = model != null ? model : class_7923.field_41178.method_10221(a1.method_7909());
        a0.display = a2;
        a0.layer(new class_238(0, 0, 0.46875, 1, 1, 0.53125));
        a0.glint = Boolean.TRUE.equals(a1.method_58694(class_9334.field_49641));
    }
}
