// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_1102 implements net.minecraft.class_1113 {
    public class_1102() {}
    public float field_5442;
    public float field_5441;
    public boolean field_5446;
    public int field_5451;
    public boolean field_18936;
    public net.minecraft.class_1113.class_1114 field_5440;
    public float method_4781() { return 0.0F; }
}
