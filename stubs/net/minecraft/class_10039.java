// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10039 extends net.minecraft.class_10017 {
    public class_10039() {}
    public net.minecraft.class_10444 field_55310;
    public int field_55311;
    /** Ticks the item has existed, with the frame's fraction. */
    public float age;
}
