// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public enum class_2350 {
    field_11036, field_11033, field_11043, field_11035, field_11039, field_11034;
    public net.minecraft.class_243 method_62676() { return null; }
    public java.lang.Object method_62675() { return null; }
    public net.minecraft.class_2350.class_2351 method_10166() { return null; }
    public java.lang.String method_15434() { return null; }
    public int method_10148() { return 0; }
    public int method_10164() { return 0; }
    public int method_10165() { return 0; }
    public static enum class_2351 {
        field_11052, field_11048, field_11051;
    }
    public static enum class_2353 implements java.lang.Iterable<net.minecraft.class_2350> {
        field_11062, field_11064;
        public java.util.Iterator<net.minecraft.class_2350> iterator() { return null; }
    }
}
