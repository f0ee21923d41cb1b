// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1113 {
    public class_1113() {}
    public static java.lang.Object method_43221() { return null; }
    public static class class_1114 {
        public class_1114() {}
        public static java.lang.Object field_5478;
        public static java.lang.Object field_5476;
    }
}
