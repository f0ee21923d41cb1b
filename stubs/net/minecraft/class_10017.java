// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10017 {
    public class_10017() {}
    public int field_53332;
    public net.minecraft.class_2561 field_53337;
    public int field_61820;
    public int field_61821;
    public net.minecraft.class_243 field_53338;
    /** The entity's width (for its shadow). */
    public float width;
    /** Whether the entity burns. */
    public boolean onFire;
    /** A living entity's texture (its type's), null for entities drawn without a model here. */
    public net.minecraft.class_2960 texture;
    /** Whether a living entity shows its hurt (hurt or dying): drawn with the overlay's hurt band. */
    public boolean hurt;
}
