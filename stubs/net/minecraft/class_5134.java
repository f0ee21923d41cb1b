// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The entity attributes the mod reads: maximum health. */
public class class_5134 {
    public class_5134() {}
    public static final net.minecraft.class_6880<net.minecraft.class_1320> field_23716 = new class_6880.class_6883<>(
            class_5321.method_29179(class_5321.<class_1320>registry("attribute"), class_2960.method_60656("max_health")), new class_1320(20.0), java.util.Set.of());
}
