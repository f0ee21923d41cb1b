// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block's shape as boxes in block-local coordinates: empty or the full cube. */
public class class_265 {
    static final class_265 EMPTY = new class_265(java.util.List.of());
    static final class_265 FULL = new class_265(java.util.List.of(new class_238(0, 0, 0, 1, 1, 1)));
    private final java.util.List<class_238> boxes;
    public class_265() { this(java.util.List.of()); }
    class_265(java.util.List<class_238> boxes) { this.boxes = boxes; }
    public boolean method_1110() { return boxes.isEmpty(); }
    public double method_1105(java.lang.Object a0) { return 0.0D; }
    /** The box around every part; throws for an empty shape, as the game does. */
    public net.minecraft.class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return boxes.stream().reduce(class_238::method_991).get();
    }
    public double method_1102(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) { return 0.0D; }
    public double method_1091(java.lang.Object a0) { return 0.0D; }
    public java.util.List<net.minecraft.class_238> method_1090() { return boxes; }
}
