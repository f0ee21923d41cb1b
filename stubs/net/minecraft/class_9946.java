// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The end-crystal model: base, outer glass, inner glass and cube, turned by the crystal's age. */
public class class_9946 extends net.minecraft.class_3879<net.minecraft.class_10014> {
    public class_9946() {}
    public net.minecraft.class_630 field_52899 = new class_630(java.util.List.of(), java.util.Map.of());
    public net.minecraft.class_630 field_52900 = new class_630(java.util.List.of(), java.util.Map.of());
    public net.minecraft.class_630 field_52901 = new class_630(java.util.List.of(), java.util.Map.of());
    public net.minecraft.class_630 field_52902 = new class_630(java.util.List.of(), java.util.Map.of());
    public void method_62083(net.minecraft.class_10014 a0) {
        for (class_630 part : new class_630[] {field_52899, field_52900, field_52901, field_52902}) part.method_41923();
        float spin = a0.field_53328 * 3.0F * (float) (Math.PI / 180);
        field_52900.field_3675 = spin;
        field_52901.field_3675 = -spin;
        field_52899.field_3665 = a0.field_53311;
    }
}
