// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_703 {
    public class_703() {}
    public void method_34753(double a0, double a1, double a2) {}
    public void method_3087(float a0) {}
    public net.minecraft.class_5819 field_3840 = class_5819.method_43047();
}
