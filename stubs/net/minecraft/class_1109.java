// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1109 extends net.minecraft.class_1102 implements net.minecraft.class_1113 {
    /**
     * Category, position and relative flag are ignored here, unlike Minecraft.
     */
    public class_1109(class_2960 a0, class_3419 a1, float a2, float a3, class_5819 a4, boolean a5, int a6, class_1113.class_1114 a7, double a8, double a9, double a10, boolean a11) { super(a0); field_5442 = a2; field_5441 = a3; field_5446 = a5; field_5451 = a6; }
    public static net.minecraft.class_1109 method_4757(net.minecraft.class_3414 a0, float a1, float a2) { return new class_1109(a0.comp_3319(), null, a2, a1, null, false, 0, class_1113.class_1114.field_5478, 0, 0, 0, true); }
}
