// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10055 extends net.minecraft.class_10034 {
    public class_10055() {}
    public net.minecraft.class_1299<?> field_58171;
    public net.minecraft.class_8685 field_53520;
    public float field_53454;
    public float field_53453;
    public float field_53330;
    public float field_53329;
    public net.minecraft.class_4050 field_53465;
    public float field_53446;
    public boolean field_53546;
    public boolean field_53545;
    public int field_53405;
    public boolean field_53532;
    public float field_53415;
    public float field_53417;
    public net.minecraft.class_1799 field_53418;
    public boolean field_53333;
    public boolean field_53542;
    public net.minecraft.class_1306 field_55303;
    /**
     * In the game's class every field carries an intermediary name, so there is no field there
     * named pose, typed Object or otherwise.
     */
    public java.lang.Object pose;
    public boolean field_53410;
    public float field_53537;
    public float field_53536;
    public float field_53538;
    public int field_53449;
    public boolean field_53543;
    public boolean field_53544;
    public boolean field_53530;
    public boolean field_53531;
    public int field_53528;
    /** The worn head, chest, legs and feet stacks, for the armour feature. */
    public net.minecraft.class_1799[] stacks = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};
}
