// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3959 {
    public class_3959() {}
    public class_3959(net.minecraft.class_243 a0, net.minecraft.class_243 a1, java.lang.Object a2, java.lang.Object a3, net.minecraft.class_742 a4) {}
    public static class class_242 {
        public class_242() {}
        public static java.lang.Object field_1348;
        public static java.lang.Object field_1347;
    }
    public static class class_3960 {
        public class_3960() {}
        public static java.lang.Object field_17558;
        public static java.lang.Object field_23142;
        public static java.lang.Object field_17559;
    }
}
