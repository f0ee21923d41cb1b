// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_892 {
    public class_892() {}
    private static final net.minecraft.class_1921 field_21736 = class_12249.method_75966(class_2960.method_60656("textures/entity/end_crystal/end_crystal.png"));
    public void method_3908(net.minecraft.class_10014 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) { a2.method_73490(null, a0, a1, field_21736, 0, 0, -1, null, 0, null); }
}
