// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_591 {
    public class_591() {}
    public class_591(net.minecraft.class_630 a0, boolean a1) {}
    public void method_62110(net.minecraft.class_10055 a0) {}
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
