// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1011 implements java.lang.AutoCloseable {
    public class_1011() {}
    public class_1011(double a0, double a1, boolean a2) {}
    public int method_61940(int a0, int a1) { return 0; }
    public void method_61941(int a0, int a1, int a2) {}
    public void close() {}
    public void method_4300(int a0, int a1, int a2, int a3, net.minecraft.class_1011 a4) {}
    public int method_4307() { return 0; }
    public int method_4323() { return 0; }
    public int[] method_61942() { return null; }
    public static net.minecraft.class_1011 method_4309(java.io.InputStream a0) throws java.io.IOException { return null; }
}
