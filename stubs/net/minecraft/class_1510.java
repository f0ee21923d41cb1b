// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1510 extends net.minecraft.class_1308 {
    public class_1510() {}
    public float field_7019;
    public float field_7030;
    public net.minecraft.class_9816 field_52493 = new class_9816();
}
