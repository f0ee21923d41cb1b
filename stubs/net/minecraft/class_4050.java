// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4050 {
    public class_4050() {}
    public static final net.minecraft.class_4050 field_18076 = new class_4050();
}
