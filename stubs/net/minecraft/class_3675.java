// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3675 {
    public class_3675() {}
    public static net.minecraft.class_3675.class_306 method_15981(java.lang.String a0) { return null; }
    public static net.minecraft.class_3675.class_306 field_16237;
    public static class class_306 {
        public class_306() {}
        public java.lang.String method_1441() { return null; }
        public int method_1444() { return 0; }
        public net.minecraft.class_2561 method_27445() { return null; }
        public net.minecraft.class_3675.class_307 method_1442() { return null; }
    }
    public static enum class_307 {
        field_1668, field_1672;
        public net.minecraft.class_3675.class_306 method_1447(int a0) { return null; }
    }
}
