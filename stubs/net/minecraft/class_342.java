// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_342 extends net.minecraft.class_339 {
    public class_342() {}
    public class_342(java.lang.Object a0, int a1, int a2, int a3, int a4, net.minecraft.class_5250 a5) {}
    public void method_1880(int a0) {}
    public void method_25365(boolean a0) {}
    public void method_1888(boolean a0) {}
    public void method_1868(int a0) {}
    public void method_1858(boolean a0) {}
    public void method_71503(boolean a0) {}
    public void method_47404(net.minecraft.class_2561 a0) {}
    public void method_1863(java.util.function.Consumer<java.lang.String> a0) {}
    public java.lang.String method_1882() { return null; }
    public void method_1852(java.lang.String a0) {}
}
