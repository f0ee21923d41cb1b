// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_6908 {
    public class_6908() {}
    public static net.minecraft.class_6862<net.minecraft.class_1959> field_36517 = new class_6862<>();
    public static net.minecraft.class_6862<net.minecraft.class_1959> field_36516 = new class_6862<>();
    public static net.minecraft.class_6862<net.minecraft.class_1959> field_36515 = new class_6862<>();
}
