/*
 * Quality-dependent grid sizes and scan radius, plus the per-vertex alpha used by the water
 * overlay.
 */
package dev.daldebex.visuals.rendering;

public final class WaterSurfaceMath {
    public static int subdivisions(String quality) { return quality.equals("High") ? 3 : quality.equals("Low") ? 1 : 2; }
    public static int radius(double requested, String quality) { return (int)Math.max(4, Math.min(requested, quality.equals("High") ? 24 : quality.equals("Low") ? 12 : 18)); }
    public static double cornerWeight(double x, double z, boolean nw, boolean ne, boolean sw, boolean se) {
        var north = (nw ? 1 : 0) * (1D - x) + (ne ? 1 : 0) * x;
        var south = (sw ? 1 : 0) * (1D - x) + (se ? 1 : 0) * x;
        var patch = 4.8D * x * (1D - x) * z * (1D - z);
        // Blends the four corner flags bilinearly, but never returns less than a centre bump that
        // peaks at 0.3 when x and z are both 0.5.
        return Math.max(north * (1D - z) + south * z, patch);
    }
    private WaterSurfaceMath() {}
}
