// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Keys of the registries the mod looks into. */
public class class_7924 {
    public static final net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_7375>> field_41259 = class_5321.registry("cat_variant");
    public static final net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_9169>> field_49772 = class_5321.registry("wolf_variant");
    public static final net.minecraft.class_5321<net.minecraft.class_2378<java.lang.Object>> field_56596 = class_5321.registry("chicken_variant");
}
