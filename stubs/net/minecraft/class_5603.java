// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5603 {
    public class_5603() {}
    public float comp_2997() { return 0.0F; }
    public float comp_2998() { return 0.0F; }
    public float comp_2999() { return 0.0F; }
    public static net.minecraft.class_5603 field_27701;
}
