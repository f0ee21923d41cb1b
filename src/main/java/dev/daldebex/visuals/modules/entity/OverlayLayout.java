/*
 * Screen-space helpers for overlay labels: collision, visibility, distance fading, scaling and
 * placement.
 */
package dev.daldebex.visuals.modules.entity;

public final class OverlayLayout {
    public record Rect(float x, float y, float width, float height) {
        public boolean overlaps(Rect other) {
            // The overlap test is widened by 3 px on each axis, so labels closer than that also
            // count as overlapping.
            return x < other.x + other.width + 3 && x + width + 3 > other.x && y < other.y + other.height + 3 && y + height + 3 > other.y;
        }
    }

    public static boolean usable(double x, double y, double w, double h, int screenW, int screenH) {
        return Double.isFinite(x + y + w + h) && w >= 2 && h >= 4 && w < screenW * 0.9 && h < screenH * 1.6 && x < screenW && x + w > 0 && y < screenH && y + h > 0;
    }

    public static double fade(double distance, double range) {
        // Smoothstep that fades from 1 at 70% of range down to 0 at range; range 100 and distance
        // 85 give t = 0.5 and a result of 0.5.
        double t = Math.clamp((distance / Math.max(1.0, range) - 0.7) / 0.3, 0.0, 1.0);
        return 1.0 - t * t * (3.0 - 2.0 * t);
    }

    public static float labelScale(double requested, double distance) {
        return (float) (Math.clamp(requested, 0.55, 1.1) * (1.0 - 0.16 * Math.clamp(distance / 96.0, 0.0, 1.0)));
    }

    public static float health(double value, double max) {
        return Double.isFinite(value) && Double.isFinite(max) && max > 0.0 ? (float) Math.clamp(value / max, 0.0, 1.0) : 0.0f;
    }

    public static Rect label(float center, float top, float width, float height, int screenWidth) {
        // Centres the rectangle on center, keeps it 3 px from the screen edges, and puts it 6 px
        // above top.
        return new Rect(Math.clamp(center - width / 2f, 3, Math.max(3, screenWidth - width - 3)), top - height - 6, width, height);
    }

    private OverlayLayout() {}
}
