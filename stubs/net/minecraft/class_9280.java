// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9280 {
    public class_9280() {}
    public class_9280(java.util.List<java.lang.Float> a0, java.util.List<java.lang.Boolean> a1, java.util.List<java.lang.String> a2, java.util.List<java.lang.Integer> a3) {}
    public java.util.List<java.lang.Float> comp_3354() { return null; }
    public java.util.List<java.lang.Boolean> comp_3355() { return null; }
    public java.util.List<java.lang.String> comp_3356() { return null; }
    public java.util.List<java.lang.Integer> comp_3357() { return null; }
    public static net.minecraft.class_9280 field_55212;
}
