// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The items the mod names. */
public class class_1802 {
    static final net.minecraft.class_1792 AIR = new class_1792("air");
    public static final net.minecraft.class_1792 field_8600 = new class_1792("stick");
    public static final net.minecraft.class_1792 field_8833 = new class_1792("elytra", 432);
    public static final net.minecraft.class_1792 field_8407 = new class_1792("paper");
    public static final net.minecraft.class_1792 field_8802 = new class_1792("diamond_sword", 1561);
    /**
     * Only this item starts with a component here; in Minecraft every item carries defaults such
     * as max stack size.
     */
    public static final net.minecraft.class_1792 field_22028 = new class_1792("netherite_chestplate", 592).with(class_9334.field_54196, class_10192.worn(class_1304.field_6174, "netherite"));
    public static final net.minecraft.class_1792 field_8102 = new class_1792("bow", 384).uses(72000);
    static final net.minecraft.class_1792 BREAD = new class_1792("bread").uses(32);
    public static final net.minecraft.class_1792 field_8288 = new class_1792("totem_of_undying");
    public static final net.minecraft.class_1792 field_8255 = new class_1792("shield", 336).uses(72000);
}
