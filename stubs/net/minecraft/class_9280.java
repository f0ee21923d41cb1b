// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9280 {
    public class_9280() {}
    public class_9280(java.util.List a0, java.util.List a1, java.util.List a2, java.util.List a3) {}
    public static java.lang.Object field_55212;
    public java.lang.Object comp_3357() { return null; }
    public java.util.List comp_3354() { return null; }
    public java.util.List comp_3355() { return null; }
    public java.util.List comp_3356() { return null; }
}
