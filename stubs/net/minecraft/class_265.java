// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block's shape as boxes in block-local coordinates: empty or the full cube. */
public class class_265 {
    static final class_265 EMPTY = new class_265(java.util.List.of());
    static final class_265 FULL = new class_265(java.util.List.of(new class_238(0, 0, 0, 1, 1, 1)));
    private final java.util.List<class_238> boxes;
    /**
     * This constructor is public and gives an empty shape, while the game's shape class is
     * abstract.
     */
    public class_265() { this(java.util.List.of()); }
    class_265(java.util.List<class_238> boxes) { this.boxes = boxes; }
    public boolean method_1110() { return boxes.isEmpty(); }
    /** The highest point of any part along the axis; negative infinity for an empty shape. */
    public double method_1105(net.minecraft.class_2350.class_2351 a0) { return boxes.stream().mapToDouble(b -> high(b, a0)).max().orElse(Double.NEGATIVE_INFINITY); }
    /** The box around every part; throws for an empty shape, as the game does. */
    public net.minecraft.class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return boxes.stream().reduce(class_238::method_991).get();
    }
    /** The highest point along the axis over the point (a1, a2) of the other two axes in order; negative infinity where no part covers it. */
    public double method_1102(net.minecraft.class_2350.class_2351 a0, double a1, double a2) {
        double top = Double.NEGATIVE_INFINITY;
        for (class_238 b : boxes) {
            double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
            int u = a0 == class_2350.class_2351.field_11048 ? 1 : 0, v = a0 == class_2350.class_2351.field_11051 ? 1 : 2;
            if (a1 >= lo[u] && a1 <= hi[u] && a2 >= lo[v] && a2 <= hi[v]) top = Math.max(top, high(b, a0));
        }
        return top;
    }
    /** The lowest point of any part along the axis; positive infinity for an empty shape. */
    public double method_1091(net.minecraft.class_2350.class_2351 a0) {
        return boxes.stream().mapToDouble(b -> a0 == class_2350.class_2351.field_11048 ? b.field_1323 : a0 == class_2350.class_2351.field_11052 ? b.field_1322 : b.field_1321).min().orElse(Double.POSITIVE_INFINITY);
    }
    private static double high(class_238 b, class_2350.class_2351 axis) {
        return axis == class_2350.class_2351.field_11048 ? b.field_1320 : axis == class_2350.class_2351.field_11052 ? b.field_1325 : b.field_1324;
    }
    public java.util.List<net.minecraft.class_238> method_1090() { return boxes; }
}
