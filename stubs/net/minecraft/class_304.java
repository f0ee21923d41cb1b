// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_304 {
    public class_304() {}
    public class_304(java.lang.String a0, int a1, java.lang.Object a2) {}
    public class_304(java.lang.String a0, java.lang.Object a1, int a2, java.lang.Object a3) {}
    public boolean method_1436() { return false; }
    public boolean method_1415() { return false; }
    public java.lang.String method_1428() { return null; }
    public net.minecraft.class_2561 method_16007() { return null; }
    public static void method_1426() {}
    public boolean method_1417(net.minecraft.class_11908 a0) { return false; }
    public static void method_1437() {}
    public boolean method_1434() { return false; }
    public void method_23481(boolean a0) {}
    public java.lang.String method_1431() { return null; }
    public void method_1422(net.minecraft.class_3675.class_306 a0) {}
    public static class class_11900 {
        public class_11900() {}
        public static net.minecraft.class_304.class_11900 method_74698(java.lang.Object a0) { return null; }
    }
}
