// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block position; immutable but for the mutable subclass. */
public class class_2338 extends net.minecraft.class_2382 {
    public static final net.minecraft.class_2338 field_10980 = new class_2338(0, 0, 0);
    public class_2338(int a0, int a1, int a2) { super(a0, a1, a2); }
    /**
     * Always returns a new object here, while the game returns the same position when it is
     * already immutable.
     */
    public net.minecraft.class_2338 method_10062() { return new class_2338(x, y, z); }
    /** Packs x and z in 26 bits each and y in 12 bits, as the game does. */
    public static long method_10064(int a0, int a1, int a2) {
        return ((long) a0 & 0x3FFFFFFL) << 38 | ((long) a2 & 0x3FFFFFFL) << 12 | ((long) a1 & 0xFFFL);
    }
    public net.minecraft.class_2338 method_10087(int a0) { return method_10069(0, -a0, 0); }
    public net.minecraft.class_2338 method_10078() { return method_10069(1, 0, 0); }
    public net.minecraft.class_2338 method_10072() { return method_10069(0, 0, 1); }
    public static net.minecraft.class_2338 method_49638(net.minecraft.class_2374 a0) { return method_49637(a0.method_10216(), a0.method_10214(), a0.method_10215()); }
    public static net.minecraft.class_2338 method_49637(double a0, double a1, double a2) { return new class_2338((int) Math.floor(a0), (int) Math.floor(a1), (int) Math.floor(a2)); }
    public net.minecraft.class_2338 method_10069(int a0, int a1, int a2) { return new class_2338(x + a0, y + a1, z + a2); }
    public net.minecraft.class_2338 method_10084() { return method_10069(0, 1, 0); }
    public net.minecraft.class_2338 method_10074() { return method_10069(0, -1, 0); }
    public net.minecraft.class_2338 method_10093(net.minecraft.class_2350 a0) { return method_10069(a0.method_10148(), a0.method_10164(), a0.method_10165()); }
    public long method_10063() { return method_10064(x, y, z); }
    public net.minecraft.class_2338 method_10086(int a0) { return method_10069(0, a0, 0); }
    public net.minecraft.class_2338 method_10067() { return method_10069(-1, 0, 0); }
    public net.minecraft.class_2338 method_10095() { return method_10069(0, 0, -1); }
    public static class class_2339 extends net.minecraft.class_2338 {
        public class_2339() { super(0, 0, 0); }
        public class_2338.class_2339 method_10103(int a0, int a1, int a2) { x = a0; y = a1; z = a2; return this; }
    }
}
