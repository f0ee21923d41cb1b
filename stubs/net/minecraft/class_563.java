// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_563 {
    public class_563() {}
    public net.minecraft.class_630 field_27412;
    public net.minecraft.class_630 field_3365;
    public void method_17079(net.minecraft.class_10034 a0) {}
}
