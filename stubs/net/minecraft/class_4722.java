// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Layers for textures drawn from the block atlas. */
public class class_4722 {
    private static final class_1921 CUTOUT = class_1921.method_75940("entity_cutout", class_12247.method_75927(class_10799.field_56904)
            .method_75934("Sampler0", class_1059.field_5275).method_75935().method_75928().method_75938());

    public class_4722() {}
    public static net.minecraft.class_1921 method_24074() { return CUTOUT; }
}
