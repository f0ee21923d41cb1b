// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2350 {
    public class_2350() {}
    public static java.lang.Iterable<net.minecraft.class_2350> values() { return null; }
    public net.minecraft.class_243 method_62676() { return null; }
    public java.lang.Object method_10166() { return null; }
    public static java.lang.Object field_11036;
    public double method_10148() { return 0.0D; }
    public double method_10165() { return 0.0D; }
    public double method_10164() { return 0.0D; }
    public java.lang.Object method_62675() { return null; }
    public static class class_2351 {
        public class_2351() {}
        public static java.lang.Object field_11052;
    }
    public static class class_2353 {
        public class_2353() {}
        public static java.lang.Iterable<net.minecraft.class_2350> field_11062;
    }
}
