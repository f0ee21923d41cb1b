// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_465<T> extends net.minecraft.class_437 {
    public class_465() {}
    public net.minecraft.class_1735 field_2787;
    public void method_2380(net.minecraft.class_332 a0, int a1, int a2) {}
    /** Draws the screen, then the tooltip of the slot under the pointer. */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) { super.method_25394(a0, a1, a2, a3); method_2380(a0, a1, a2); }
    private final class_1703 handler = new class_1703() {};
    public net.minecraft.class_1703 method_17577() { return handler; }
    @Override public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { return super.method_25402(a0, a1); }
    @Override public boolean method_25403(net.minecraft.class_11909 a0, double a1, double a2) { return super.method_25403(a0, a1, a2); }
    @Override public boolean method_25406(net.minecraft.class_11909 a0) { return super.method_25406(a0); }
    @Override public boolean method_25401(double a0, double a1, double a2, double a3) { return super.method_25401(a0, a1, a2, a3); }
    @Override public boolean method_25404(net.minecraft.class_11908 a0) { return super.method_25404(a0); }
}
