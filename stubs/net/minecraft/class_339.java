// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_339 implements net.minecraft.class_364, net.minecraft.class_4068, net.minecraft.class_8021 {
    private int x, y;
    private class_2561 message;
    private boolean focused, hovered;
    public class_339() { this(0, 0, 0, 0, class_2561.method_43473()); }
    public class_339(int a0, int a1, int a2, int a3, net.minecraft.class_2561 a4) { x = a0; y = a1; field_22758 = a2; field_22759 = a3; message = a4; }
    @Override public int method_46426() { return x; }
    @Override public int method_46427() { return y; }
    @Override public int method_25368() { return field_22758; }
    @Override public int method_25364() { return field_22759; }
    public boolean method_25403(class_11909 a0, double a1, double a2) { return false; }
    public boolean method_25400(class_11905 a0) { return false; }
    public void method_25365(boolean a0) { focused = a0; }
    public void method_25355(class_2561 a0) { message = a0; }
    protected void method_48579(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
    public void method_25348(net.minecraft.class_11909 a0, boolean a1) {}
    public void method_25354(net.minecraft.class_1144 a0) {}
    protected void method_47399(net.minecraft.class_6382 a0) {}
    public boolean method_25404(net.minecraft.class_11908 a0) { return false; }
    public void method_37021(net.minecraft.class_6382 a0) {}
    public boolean method_25405(double a0, double a1) { return field_22764 && a0 >= x && a1 >= y && a0 < x + field_22758 && a1 < y + field_22759; }
    public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) {
        // No button check and no click sound here; Minecraft's widget plays its press sound when
        // clicked.
        if (!field_22763 || !method_25405(a0.comp_4798(), a0.comp_4799())) return false;
        method_25348(a0, a1);
        return true;
    }
    /** Draws the widget while it is visible, hovered while the pointer is over it. */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        if (!field_22764) return;
        hovered = a1 >= x && a2 >= y && a1 < x + field_22758 && a2 < y + field_22759;
        method_48579(a0, a1, a2, a3);
    }
    public boolean method_49606() { return hovered; }
    public boolean method_25370() { return focused; }
    public net.minecraft.class_2561 method_25369() { return message; }
    public boolean field_22764 = true;
    public void method_46421(int a0) { x = a0; }
    public void method_46419(int a0) { y = a0; }
    public boolean field_22763 = true;
    public int field_22758;
    public int field_22759;
    public float field_22765 = 1.0F;
}
