// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An immutable 3D vector of doubles. */
public class class_243 implements net.minecraft.class_2374 {
    public static final net.minecraft.class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double a0, double a1, double a2) { field_1352 = a0; field_1351 = a1; field_1350 = a2; }
    public double method_10216() { return field_1352; }
    public double method_10214() { return field_1351; }
    public double method_10215() { return field_1350; }
    public net.minecraft.class_243 method_1036(net.minecraft.class_243 a0) {
        return new class_243(field_1351 * a0.field_1350 - field_1350 * a0.field_1351, field_1350 * a0.field_1352 - field_1352 * a0.field_1350, field_1352 * a0.field_1351 - field_1351 * a0.field_1352);
    }
    public net.minecraft.class_243 method_1031(double a0, double a1, double a2) { return new class_243(field_1352 + a0, field_1351 + a1, field_1350 + a2); }
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
    public net.minecraft.class_243 method_1029() {
        double length = method_1033();
        return length < 1.0E-5 ? field_1353 : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
    }
    public static net.minecraft.class_243 method_24953(net.minecraft.class_2382 a0) { return new class_243(a0.method_10263() + 0.5, a0.method_10264() + 0.5, a0.method_10260() + 0.5); }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public net.minecraft.class_243 method_35590(net.minecraft.class_243 a0, double a1) {
        return new class_243(field_1352 + (a0.field_1352 - field_1352) * a1, field_1351 + (a0.field_1351 - field_1351) * a1, field_1350 + (a0.field_1350 - field_1350) * a1);
    }
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }
    public double method_37267() { return Math.sqrt(method_37268()); }
    /** The vector of a block offset (a Direction's vector). */
    public static net.minecraft.class_243 method_24954(net.minecraft.class_2382 a0) {
        class_2382 v = (class_2382) a0;
        return new class_243(v.method_10263(), v.method_10264(), v.method_10260());
    }
    public double method_1028(double a0, double a1, double a2) {
        double dx = a0 - field_1352, dy = a1 - field_1351, dz = a2 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
    public net.minecraft.class_243 method_18805(double a0, double a1, double a2) { return new class_243(field_1352 * a0, field_1351 * a1, field_1350 * a2); }
    public double method_1025(net.minecraft.class_243 a0) { return method_1028(a0.field_1352, a0.field_1351, a0.field_1350); }
    public double method_1026(net.minecraft.class_243 a0) { return field_1352 * a0.field_1352 + field_1351 * a0.field_1351 + field_1350 * a0.field_1350; }
    public net.minecraft.class_243 method_1020(net.minecraft.class_243 a0) { return method_1031(-a0.field_1352, -a0.field_1351, -a0.field_1350); }
    public net.minecraft.class_243 method_1019(net.minecraft.class_243 a0) { return method_1031(a0.field_1352, a0.field_1351, a0.field_1350); }
    public net.minecraft.class_243 method_1021(double a0) { return method_18805(a0, a0, a0); }
    public double method_1022(net.minecraft.class_243 a0) { return Math.sqrt(method_1025(a0)); }
    /** Rotated about the X axis by the angle in radians. */
    public net.minecraft.class_243 method_1037(float a0) {
        // Uses double Math.cos and Math.sin, while the game uses its float MathHelper versions, so
        // results differ in the low digits.
        double cos = Math.cos(a0), sin = Math.sin(a0);
        return new class_243(field_1352, field_1351 * cos + field_1350 * sin, field_1350 * cos - field_1351 * sin);
    }
    /** Rotated about the Y axis by the angle in radians. */
    public net.minecraft.class_243 method_1024(float a0) {
        // Uses double Math.cos and Math.sin, while the game uses its float MathHelper versions, so
        // results differ in the low digits.
        double cos = Math.cos(a0), sin = Math.sin(a0);
        return new class_243(field_1352 * cos + field_1350 * sin, field_1351, field_1350 * cos - field_1352 * sin);
    }
    @Override public boolean equals(Object o) {
        return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0 && Double.compare(v.field_1351, field_1351) == 0 && Double.compare(v.field_1350, field_1350) == 0;
    }
    @Override public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
