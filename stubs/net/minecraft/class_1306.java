// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An arm: left or right. */
public enum class_1306 {
    field_6182, field_6183;
    public net.minecraft.class_1306 method_5928() { return this == field_6182 ? field_6183 : field_6182; }
}
