// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A layout that places its children in a row (method_52742) or a column, with spacing between them. */
public class class_8667 implements net.minecraft.class_8021 {
    private final boolean row;
    private final java.util.List<class_8021> children = new java.util.ArrayList<>();
    private int x, y, width, height, spacing;

    private class_8667(boolean row) { this.row = row; }
    /** A column (the disconnect screen's own layout). */
    static class_8667 column() { return new class_8667(false); }
    public static net.minecraft.class_8667 method_52742() { return new class_8667(true); }
    public net.minecraft.class_8667 method_52735(int a0) { spacing = a0; return this; }
    /** Adds the child and returns it. */
    public <T extends net.minecraft.class_8021> T method_52736(T a0) { children.add(a0); return a0; }
    /** Places the children from the layout's corner, one after another, and takes their span as its size. */
    public void method_48222() {
        int along = 0, across = 0;
        for (class_8021 child : children) {
            if (along > 0) along += spacing;
            move(child, row ? x + along : x, row ? y : y + along);
            along += row ? child.method_25368() : child.method_25364();
            across = Math.max(across, row ? child.method_25364() : child.method_25368());
        }
        width = row ? along : across;
        height = row ? across : along;
    }
    private static void move(class_8021 child, int x, int y) {
        if (child instanceof class_339 widget) { widget.method_46421(x); widget.method_46419(y); }
        else if (child instanceof class_8667 layout) { layout.x = x; layout.y = y; layout.method_48222(); }
    }
    @Override public int method_46426() { return x; }
    @Override public int method_46427() { return y; }
    @Override public int method_25368() { return width; }
    @Override public int method_25364() { return height; }
}
