// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2338 extends net.minecraft.class_2382 {
    public class_2338() {}
    public class_2338(double a0, double a1, double a2) {}
    public net.minecraft.class_2338 method_10062() { return this; }
    public static net.minecraft.class_2338 field_10980;
    public static long method_10064(int a0, int a1, int a2) { return 0; }
    public net.minecraft.class_2338 method_10087(int a0) { return this; }
    public net.minecraft.class_2338 method_10078() { return this; }
    public net.minecraft.class_2338 method_10072() { return this; }
    public static net.minecraft.class_2338 method_49638(net.minecraft.class_2374 a0) { return null; }
    public static net.minecraft.class_2338 method_49637(double a0, double a1, double a2) { return null; }
    public net.minecraft.class_2338 method_10069(int a0, int a1, int a2) { return this; }
    public net.minecraft.class_2338 method_10084() { return this; }
    public net.minecraft.class_2338 method_10074() { return this; }
    public net.minecraft.class_2338 method_10093(net.minecraft.class_2350 a0) { return this; }
    public long method_10063() { return 0; }
    public net.minecraft.class_2338 method_10086(int a0) { return this; }
    public net.minecraft.class_2338 method_10067() { return this; }
    public net.minecraft.class_2338 method_10095() { return this; }
    public static class class_2339 extends net.minecraft.class_2338 {
        public class_2339() {}
        public void method_10103(double a0, double a1, double a2) {}
    }
}
