// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12077 {
    public class_12077() {}
    public float field_63103;
    public java.util.List<java.lang.Object> field_63101 = new java.util.ArrayList<>();
    public java.util.List<java.lang.Object> field_63102 = new java.util.ArrayList<>();
}
