// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1959 {
    public class_1959() {}
    public java.lang.Object method_48162(net.minecraft.class_2338 a0, java.lang.Object a1) { return null; }
    public static class class_1963 {
        public class_1963() {}
        public static java.lang.Object field_9382;
        public static java.lang.Object field_9384;
        public static java.lang.Object field_9383;
    }
}
