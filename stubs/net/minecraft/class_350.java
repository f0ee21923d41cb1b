// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_350<T extends net.minecraft.class_350.class_351<T>> extends net.minecraft.class_339 {
    private final java.util.List<T> entries = new java.util.ArrayList<>();
    private T selected;
    private final int itemHeight;
    private double scroll;
    public class_350(int itemHeight) { this.itemHeight = itemHeight; }
    public void method_57713(net.minecraft.class_332 a0) {}
    public void method_57715(net.minecraft.class_332 a0) {}
    public java.util.List<T> method_25396() { return entries; }
    public T method_25334() { return selected; }
    public void method_20122(T a0) { selected = a0; }
    public void method_25314(java.util.Collection<T> a0) { entries.clear(); entries.addAll(a0); }
    public int method_25322() { return 220; }
    /** How far the rows are scrolled up, in GUI pixels. */
    public double method_44387() { return scroll; }
    /** Scrolls to the amount, kept between the top and the last row's bottom at the list's bottom. */
    public void method_44382(double a0) { scroll = Math.clamp(a0, 0, Math.max(0, entries.size() * itemHeight + 4 - method_25364())); }
    /** The wheel scrolls the rows, half a row a notch. */
    public boolean method_25401(double a0, double a1, double a2, double a3) { method_44382(method_44387() - a3 * itemHeight / 2.0); return true; }
    /** The widget's render: the list background, each row stacked from the top, then the edges. */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) { method_48579(a0, a1, a2, a3); }
    @Override protected void method_48579(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        method_57715(a0);
        // Every row is drawn, even rows scrolled out of view; Minecraft draws only the rows inside
        // the list, clipped to it.
        for (int i = 0; i < entries.size(); i++) {
            T entry = entries.get(i);
            entry.x = method_46426() + method_25368() / 2 - method_25322() / 2; entry.y = method_46427() + 4 + i * itemHeight - (int) scroll;
            entry.width = method_25322(); entry.height = itemHeight;
            method_44397(a0, a1, a2, a3, entry);
        }
        method_57713(a0);
    }
    protected void method_44397(net.minecraft.class_332 a0, int a1, int a2, float a3, T a4) {
        if (a4 == selected) method_44398(a0, a4, -1);
        a4.method_25343(a0, a1, a2, a4.method_25405(a1, a2), a3);
    }
    /**
     * Draws no highlight here; Minecraft marks the selected row.
     */
    protected void method_44398(net.minecraft.class_332 a0, T a1, int a2) {}
    /** A click on a row selects it and hands the click to the row. */
    @Override public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) {
        for (T entry : entries) if (entry.method_25405(a0.comp_4798(), a0.comp_4799())) { method_20122(entry); return entry.method_25402(a0, a1); }
        return super.method_25402(a0, a1);
    }
    public abstract static class class_351<E extends net.minecraft.class_350.class_351<E>> implements net.minecraft.class_364, net.minecraft.class_8021 {
        int x, y, width, height;
        public abstract void method_25343(net.minecraft.class_332 a0, int a1, int a2, boolean a3, float a4);
        @Override public int method_46426() { return x; }
        @Override public int method_46427() { return y; }
        @Override public int method_25368() { return width; }
        @Override public int method_25364() { return height; }
        public boolean method_25405(double a0, double a1) { return a0 >= x && a1 >= y && a0 < x + width && a1 < y + height; }
        public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { return false; }
    }
}
