/*
 * Spaces trail points along each movement step and carries the leftover distance into the next
 * step; it also shapes each point's fade and size over its life.
 */
package dev.daldebex.visuals.modules.motion;

public final class TrailMotion {
    public record Emission(int count, double remainder) {}

    public static Emission emit(double distance, double accumulated, double spacing, int budget) {
        // Example: distance 1.0, accumulated 0.15 and spacing 0.4 give total 1.15, count 2 and
        // remainder 0.35; a rejected step resets the remainder to 0.
        if (!Double.isFinite(distance) || distance < 0.0 || distance > 4.0 || spacing <= 0.0) return new Emission(0, 0.0);
        double total = distance + Math.max(0.0, accumulated);
        int count = Math.min(Math.max(0, budget), (int) (total / spacing));
        return new Emission(count, total % spacing);
    }

    public static double fade(double age, double lifetime) {
        if (lifetime <= 0.0 || age < 0.0 || age >= lifetime) return 0.0;
        double raw = age / lifetime;
        double tail = Math.clamp((raw - 0.2) / 0.8, 0.0, 1.0);
        double smooth = tail * tail * (3.0 - 2.0 * tail);
        return Math.min(1.0, raw * 12.0) * (1.0 - smooth);
    }

    public static double fraction(double distance, double accumulated, double spacing, int index, int count) {
        if (distance <= 0.0 || count <= 0) return 0.0;
        int visible = (int) ((distance + Math.max(0.0, accumulated)) / spacing);
        // When fewer points are allowed than fit, this spreads the chosen slots evenly. With the
        // example above, index 0 lands at 0.25 and index 1 at 0.65 of the distance.
        int selected = visible > count ? (int) Math.floor((index + 0.5) * visible / count) : index;
        double offset = spacing - Math.max(0.0, accumulated) + selected * spacing;
        return Math.clamp(offset / distance, 0.0, 1.0);
    }

    public static double expansion(double progress) { return 0.6 + Math.clamp(progress, 0.0, 1.0) * 1.6; }

    private TrailMotion() {}
}
