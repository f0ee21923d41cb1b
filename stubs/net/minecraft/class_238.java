// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An axis-aligned box; the constructors sort the corners into min and max. */
public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;
    public class_238(net.minecraft.class_243 a0, net.minecraft.class_243 a1) { this(a0.field_1352, a0.field_1351, a0.field_1350, a1.field_1352, a1.field_1351, a1.field_1350); }
    public class_238(double a0, double a1, double a2, double a3, double a4, double a5) {
        field_1323 = Math.min(a0, a3); field_1322 = Math.min(a1, a4); field_1321 = Math.min(a2, a5);
        field_1320 = Math.max(a0, a3); field_1325 = Math.max(a1, a4); field_1324 = Math.max(a2, a5);
    }
    /** The smallest box holding both. */
    public net.minecraft.class_238 method_991(net.minecraft.class_238 a0) {
        return new class_238(Math.min(field_1323, a0.field_1323), Math.min(field_1322, a0.field_1322), Math.min(field_1321, a0.field_1321), Math.max(field_1320, a0.field_1320), Math.max(field_1325, a0.field_1325), Math.max(field_1324, a0.field_1324));
    }
    /** Length along z. */
    public double method_17941() { return field_1324 - field_1321; }
    /** Grown by the amount on every side. */
    public net.minecraft.class_238 method_1014(double a0) { return new class_238(field_1323 - a0, field_1322 - a0, field_1321 - a0, field_1320 + a0, field_1325 + a0, field_1324 + a0); }
    /** Where the segment from a0 to a1 first enters the box, empty when it misses. */
    public java.util.Optional<net.minecraft.class_243> method_992(net.minecraft.class_243 a0, net.minecraft.class_243 a1) {
        // A segment that starts inside the box returns its start here (fraction 0), while the
        // game's raycast only finds entries through a face and returns empty.
        double t = intersect(a0, a1);
        return t < 0 ? java.util.Optional.empty() : java.util.Optional.of(a0.method_35590(a1, t));
    }
    /** True when the boxes overlap (touching faces do not count). */
    boolean overlaps(net.minecraft.class_238 a0) {
        return field_1323 < a0.field_1320 && field_1320 > a0.field_1323 && field_1322 < a0.field_1325 && field_1325 > a0.field_1322 && field_1321 < a0.field_1324 && field_1324 > a0.field_1321;
    }
    /** Slab test: the fraction along the segment where it enters the box (0 if it starts inside), or -1. */
    double intersect(class_243 from, class_243 to) {
        double[] o = {from.field_1352, from.field_1351, from.field_1350};
        double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
        double[] lo = {field_1323, field_1322, field_1321}, hi = {field_1320, field_1325, field_1324};
        double enter = 0, exit = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return -1;
                continue;
            }
            double a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
            if (enter > exit) return -1;
        }
        return enter;
    }
    @Override public boolean equals(Object o) {
        return o instanceof class_238 b && b.field_1323 == field_1323 && b.field_1322 == field_1322 && b.field_1321 == field_1321 && b.field_1320 == field_1320 && b.field_1325 == field_1325 && b.field_1324 == field_1324;
    }
    @Override public int hashCode() { return java.util.Objects.hash(field_1323, field_1322, field_1321, field_1320, field_1325, field_1324); }
    /**
     * Prints AABB[...] where the game prints Box[...].
     */
    @Override public String toString() { return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]"; }
}
