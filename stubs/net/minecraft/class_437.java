// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_437 implements net.minecraft.class_364, net.minecraft.class_4068 {
    private final java.util.List<class_364> children = new java.util.ArrayList<>();
    private final java.util.List<class_4068> drawables = new java.util.ArrayList<>();
    private class_364 focused;
    public class_437() { this(class_2561.method_43473()); }
    public class_437(net.minecraft.class_2561 a0) { field_22785 = a0; field_22787 = class_310.method_1551(); field_22793 = field_22787.field_1772; }
    /** The background: the menu blur, then the menu background texture over the whole screen. */
    public void method_25420(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        method_57734(a0);
        method_57737(a0, class_2960.method_60656("textures/gui/menu_background.png"), 0, 0, 0, 0, field_22789, field_22790);
    }
    /** Draws the background, then the widgets added to be drawn, in the order added. */
    public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        method_25420(a0, a1, a2, a3);
        for (class_4068 drawable : java.util.List.copyOf(drawables)) drawable.method_25394(a0, a1, a2, a3);
    }
    /** Adds a child that takes input but isn't drawn by the screen. */
    public <T extends net.minecraft.class_364> T method_25429(T a0) { children.add(a0); return a0; }
    /** Draws the texture (32 x 32, repeated) over the box. */
    public static void method_57737(net.minecraft.class_332 a0, net.minecraft.class_2960 a1, int a2, int a3, float a4, float a5, int a6, int a7) { a0.method_25290(class_10799.field_56883, a1, a2, a3, (int) a4, (int) a5, a6, a7, 32, 32); }
    protected void method_25426() {}
    public boolean method_25421() { return true; }
    /**
     * Only children that are class_339 get the click here, and no drag is started; the game's
     * version offers the click to every child in turn and focuses the one that takes it.
     */
    public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) {
        for (class_364 child : java.util.List.copyOf(children))
            if (child instanceof class_339 widget && widget.method_25402(a0, a1)) { method_25395(child); return true; }
        return false;
    }
    public boolean method_25403(net.minecraft.class_11909 a0, double a1, double a2) { return focused instanceof class_339 widget && widget.method_25403(a0, a1, a2); }
    /**
     * Always false here; the game's version ends any drag and passes the release on to the element
     * under the pointer.
     */
    public boolean method_25406(net.minecraft.class_11909 a0) { return false; }
    /** The wheel scrolls the list under the pointer. */
    public boolean method_25401(double a0, double a1, double a2, double a3) {
        // Only class_350 children get the wheel here; the game's version gives it to whichever
        // element is under the pointer.
        for (class_364 child : java.util.List.copyOf(children)) if (child instanceof class_350<?> list && list.method_25405(a0, a1)) return list.method_25401(a0, a1, a2, a3);
        return false;
    }
    public void method_25419() { field_22787.method_1507(null); }
    public void method_25432() {}
    public boolean method_25400(net.minecraft.class_11905 a0) { return focused instanceof class_339 widget && widget.method_25400(a0); }
    public boolean method_25404(net.minecraft.class_11908 a0) {
        if (a0.comp_4795() == 256 && method_25422()) { method_25419(); return true; }
        return focused instanceof class_339 widget && widget.method_25404(a0);
    }
    public void method_25423(int a0, int a1) {
        field_22787 = class_310.method_1551();
        field_22793 = field_22787.field_1772;
        field_22789 = a0;
        field_22790 = a1;
        method_37067();
        focused = null;
        method_25426();
    }
    public void method_25393() {}
    protected void method_48640() {}
    public void method_37067() { children.clear(); drawables.clear(); }
    public boolean method_25422() { return true; }
    public void method_37064(boolean a0) {}
    public net.minecraft.class_2561 method_25440() { return field_22785; }
    public static void landscape(net.minecraft.class_332 a0, double a1, double a2) {}
    /** Draws the screen (it has no tooltips). */
    public void method_47413(net.minecraft.class_332 a0, int a1, int a2, float a3) { method_25394(a0, a1, a2, a3); }
    /**
     * Empty here, so nothing is blurred; the game's version blurs what lies behind the screen.
     */
    public void method_57734(net.minecraft.class_332 a0) {}
    public void method_41843() { method_25423(field_22789, field_22790); }
    public void method_73369(int a0, int a1, int a2, int a3) {}
    public void method_44382(double a0) {}
    public void method_20125(net.minecraft.class_641 a0) {}
    public void method_20122(net.minecraft.class_364 a0) {}
    public void method_25314(java.util.List a0) {}
    /** Adds a child that takes input and is drawn. */
    public <T extends net.minecraft.class_364> T method_37063(T a0) { children.add(a0); if (a0 instanceof class_4068 drawable) drawables.add(drawable); return a0; }
    public net.minecraft.class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public net.minecraft.class_327 field_22793;
    public net.minecraft.class_2561 field_22785;
    public java.util.List<? extends net.minecraft.class_364> method_25396() { return children; }
    public void method_25395(net.minecraft.class_364 a0) {
        if (focused instanceof class_339 old && old != a0) old.method_25365(false);
        focused = a0;
        if (a0 instanceof class_339 widget) widget.method_25365(true);
    }
    public void method_48265(net.minecraft.class_364 a0) { method_25395(a0); }
    public net.minecraft.class_364 method_25399() { return focused; }
    public void method_29638(java.util.List<java.nio.file.Path> a0) {}
}
