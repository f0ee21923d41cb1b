// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10197 {
    public class_10197() {}
    public void method_64077(net.minecraft.class_10186.class_10190 a0, net.minecraft.class_5321 a1, net.minecraft.class_3879 a2, java.lang.Object a3, net.minecraft.class_1799 a4, net.minecraft.class_4587 a5, net.minecraft.class_11659 a6, int a7, int a8) { method_64078(a0, a1, a2, a3, a4, a5, a6, a7, null, a8, 0); }
    /** Submits the armour layer, then the glint where the stack has one, then the trim where it has one. */
    public void method_64078(net.minecraft.class_10186.class_10190 a0, net.minecraft.class_5321 a1, net.minecraft.class_3879 a2, java.lang.Object a3, net.minecraft.class_1799 a4, net.minecraft.class_4587 a5, net.minecraft.class_11659 a6, int a7, net.minecraft.class_2960 a8, int a9, int a10) {
        class_11785 queue = a6;
        // The layer type is ignored and the key's own id serves as the texture; Minecraft draws
        // each layer the asset defines for that type.
        queue.method_73490(a2, a3, a5, class_12249.method_75990(a8 != null ? a8 : a1.method_29177()), a7, 0, -1, null, a9, null);
        if (Boolean.TRUE.equals(a4.method_58694(class_9334.field_49641)))
            queue.method_73490(a2, a3, a5, class_12249.method_75990(class_2960.method_60656("textures/misc/enchanted_glint_armor.png")), a7, 0, -1, null, a9, null);
        class_2960 trim = a4.method_58694(class_9334.TRIM);
        if (trim != null) queue.method_73490(a2, a3, a5, class_12249.method_75990(trim), a7, 0, -1, null, a9, null);
    }
}
