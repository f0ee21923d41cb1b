/*
 * Pure placement helpers. scale caps a requested scale so a widget at (x, y) fits the space to its
 * right and below. position clamps a coordinate into the viewport, optionally snapping it to a
 * grid and then to the centre.
 */
package dev.daldebex.visuals.hud;

public final class HudPlacement {
    public static double scale(double requested, double x, double y, double width, double height,
            double screenWidth, double screenHeight) {
        // A 400-wide screen with x at 300 and a widget 80 wide gives a horizontal fit of 1.25.
        // Because fit is applied after the 0.25 floor, the result can fall below 0.25.
        double fit = Math.min(Math.max(0, screenWidth - x) / width, Math.max(0, screenHeight - y) / height);
        return Math.min(fit, Math.clamp(Double.isFinite(requested) ? requested : 1.0, 0.25, 2.5));
    }

    public static double position(double value, double extent, double viewport, boolean snap, double grid) {
        double max = Math.max(0, viewport - extent);
        if (!Double.isFinite(value)) return 0;
        if (snap) {
            // A non-finite grid falls back to 8. After rounding, values within 3 px of the centre
            // snap exactly to it.
            double step = Double.isFinite(grid) ? Math.max(1.0, grid) : 8.0;
            value = Math.round(value / step) * step;
            double center = max / 2.0;
            if (Math.abs(value - center) <= 3.0) value = center;
        }
        return Math.clamp(value, 0, max);
    }

    private HudPlacement() {}
}
