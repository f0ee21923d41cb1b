/*
 * Maps a style name and a progress value from 0 to 1 to a Pose of offsets and angles for the sword
 * inspection. Showcase, Flourish and Reverse Grip interpolate shared key times with a quintic
 * ease. STYLES entries 3 to 12 are closed-form loops faded in and out, and Ground Plunge has its
 * own key table. select chooses the style to play, and support gives the plunge's separate
 * envelope.
 */
package dev.daldebex.visuals.modules.motion;

import java.util.List;
import java.util.random.RandomGenerator;

public final class SwordInspectMotion {
    public static final List<String> STYLES = List.of("Showcase", "Flourish", "Reverse Grip", "Wrist Spin", "Double Spin", "Backspin",
        "Figure Eight", "Blade Salute", "Edge Check", "Cross Sweep", "Guard Roll", "Orbit", "Draw and Return", "Ground Plunge");

    public static String select(String configured, String previous, RandomGenerator random) {
        // A fixed style is returned only when STYLES contains it; null or an unknown name falls
        // back to Showcase.
        if (!"Random".equals(configured)) return configured != null && STYLES.contains(configured) ? configured : "Showcase";
        int expected = previous == null ? -1 : STYLES.indexOf(previous);
        // Random draws from one fewer slot and steps over the previous index, so it never repeats.
        // Example: a previous of Backspin (index 5) draws 0–12, and draws of 5–12 become 6–13.
        int selected = random.nextInt(STYLES.size() - (expected >= 0 ? 1 : 0));
        if (expected >= 0 && selected >= expected) ++selected;
        return STYLES.get(selected);
    }

    /**
     * A quintic smoothstep, 6t⁵ − 15t⁴ + 10t³, with zero slope at both ends; out-of-range input
     * clamps, and ease(0.5) = 0.5.
     */
    private static double ease(double value) {
        value = Math.clamp(value, 0, 1);
        return value * value * value * (value * (value * 6 - 15) + 10);
    }

    public record Pose(double x, double y, double z, double pitch, double yaw, double roll) {}

    /**
     * Each key table has one row per time here, giving five segments.
     */
    private static final double[] TIMES = {0.0, 0.18, 0.4, 0.66, 0.84, 1.0};
    private static final double[][] SHOWCASE = {
        {0.0, 0.0, 0.0, 0.0, 0.0, 0.0}, {-0.20, 0.06, -0.12, -12.0, -35.0, -18.0},
        {-0.26, 0.10, -0.16, 16.0, 38.0, -25.0}, {-0.20, 0.07, -0.14, -9.0, -30.0, 14.0},
        {-0.12, 0.04, -0.06, 5.0, 12.0, 7.0}, {0.0, 0.0, 0.0, 0.0, 0.0, 0.0}};
    /**
     * Roll ends at -360, one full turn, so the final orientation matches the starting one.
     */
    private static final double[][] FLOURISH = {
        {0.0, 0.0, 0.0, 0.0, 0.0, 0.0}, {-0.18, 0.09, -0.15, -15.0, -28.0, -22.0},
        {-0.28, 0.13, -0.24, 30.0, 65.0, -135.0}, {-0.20, 0.08, -0.22, -20.0, -35.0, -300.0},
        {-0.09, 0.025, -0.08, 4.0, 12.0, -360.0}, {0.0, 0.0, 0.0, 0.0, 0.0, -360.0}};
    private static final double[][] REVERSE = {
        {0.0, 0.0, 0.0, 0.0, 0.0, 0.0}, {-0.16, 0.08, -0.16, -10.0, -22.0, -20.0},
        {-0.24, 0.14, -0.25, 25.0, 38.0, -175.0}, {-0.24, 0.14, -0.25, -15.0, -35.0, -185.0},
        {-0.12, 0.06, -0.12, 7.0, 15.0, -340.0}, {0.0, 0.0, 0.0, 0.0, 0.0, -360.0}};

    public static Pose pose(String style, double value) {
        value = Math.clamp(value, 0, 1);
        // Ground Plunge is checked first because its index 13 would otherwise reach extended's
        // throwing default.
        if ("Ground Plunge".equals(style)) return plunge(value);
        int id = STYLES.indexOf(style);
        // Indices 3–12 are procedural; a name not in STYLES (index -1) falls through to the
        // SHOWCASE table.
        if (id >= 3) return extended(id, value);
        int segment = 0;
        while (segment < TIMES.length - 2 && value > TIMES[segment + 1]) ++segment;
        double raw = (value - TIMES[segment]) / (TIMES[segment + 1] - TIMES[segment]);
        double fraction = ease(raw);
        double[][] keys = style.equals("Flourish") ? FLOURISH : style.equals("Reverse Grip") ? REVERSE : SHOWCASE;
        double[] out = new double[6];
        for (int index = 0; index < 6; ++index) out[index] = keys[segment][index] + (keys[segment + 1][index] - keys[segment][index]) * fraction;
        return new Pose(out[0], out[1], out[2], out[3], out[4], out[5]);
    }

    private static Pose extended(int id, double value) {
        // fade eases in over 0–0.2 and out over 0.8–1, while progress runs from 0.18 to 0.82, so
        // each loop completes inside the faded window.
        double fade = ease(value / 0.2) * (1 - ease((value - 0.8) / 0.2));
        double progress = ease((value - 0.18) / 0.64), phase = progress * Math.PI * 2.0;
        double x = -0.20, y = 0.08, z = -0.17, pitch = 0.0, yaw = 0.0, roll = 0.0, spin = 0.0;
        switch (id) {
            case 3 -> { spin = -360.0 * progress; pitch = 18.0 * Math.sin(phase); yaw = 32.0 * Math.cos(phase); }
            case 4 -> { spin = -720.0 * progress; pitch = 24.0 * Math.sin(phase); yaw = 38.0 * Math.sin(phase + 0.6); z = -0.23; }
            case 5 -> { spin = 360.0 * progress; pitch = -25.0 * Math.sin(phase); yaw = -40.0 * Math.cos(phase); x = -0.24; }
            case 6 -> { x += 0.10 * Math.sin(phase); y += 0.08 * Math.sin(2.0 * phase); pitch = 28.0 * Math.sin(2.0 * phase); yaw = 48.0 * Math.sin(phase); roll = 65.0 * Math.sin(phase); }
            case 7 -> { y = 0.20; z = -0.22; pitch = -38.0 + 12.0 * Math.sin(phase); yaw = 30.0 * Math.sin(phase + 0.8); roll = -18.0; }
            case 8 -> { x = -0.28; z = -0.12; pitch = 12.0 * Math.sin(phase); yaw = 65.0 * Math.cos(phase); roll = -50.0; }
            case 9 -> { x += 0.12 * Math.cos(phase); y += 0.08 * Math.sin(phase); pitch = 32.0 * Math.sin(phase); yaw = 60.0 * Math.cos(phase); roll = 70.0 * Math.sin(phase); }
            case 10 -> { spin = -360.0 * progress; pitch = 38.0 * Math.cos(phase); yaw = 45.0 * Math.sin(phase); y = 0.13; }
            case 11 -> { x += 0.10 * Math.cos(phase); y += 0.10 * Math.sin(phase); z -= 0.06 * Math.sin(phase); pitch = 25.0 * Math.cos(phase); yaw = 50.0 * Math.sin(phase); spin = -360.0 * progress; }
            case 12 -> { x = -0.28 * Math.sin(Math.PI * progress); y = 0.12 * Math.sin(Math.PI * progress); z = -0.26; pitch = -30.0 * Math.sin(Math.PI * progress); yaw = 55.0 * Math.cos(Math.PI * progress); roll = -65.0 * Math.sin(Math.PI * progress); }
            default -> throw new IllegalArgumentException("Unknown inspect gesture");
        }
        // spin is added after fading, so the spinning styles finish on whole turns (-360, -720 or
        // 360 degrees) rather than returning to 0.
        return new Pose(x * fade, y * fade, z * fade, pitch * fade, yaw * fade, roll * fade + spin);
    }

    /**
     * Rises between 0.06 and 0.20 and falls between 0.80 and 0.94; SwordInspect hides the other
     * hand while this is above 0.
     */
    public static double support(double progress) {
        return ease((progress - 0.06) / 0.14) * (1 - ease((progress - 0.80) / 0.14));
    }

    private static Pose plunge(double value) {
        double[] times = {0.0, 0.20, 0.43, 0.49, 0.525, 0.70, 0.86, 1.0};
        double[][] keys = {
            {0.0, 0.0, 0.0, 0.0, 0.0, 0.0}, {-0.32, 0.12, -0.18, -12.0, 30.0, 155.0},
            {-0.32, 0.42, -0.20, -15.0, 0.0, 180.0}, {-0.32, -0.92, -0.30, -15.0, 0.0, 180.0},
            {-0.32, -0.80, -0.30, -15.0, 0.0, 180.0}, {-0.32, -0.80, -0.30, -15.0, 0.0, 180.0},
            {-0.25, 0.02, -0.16, -12.0, -25.0, 335.0}, {0.0, 0.0, 0.0, 0.0, 0.0, 360.0}};
        int segment = 0;
        while (segment < times.length - 2 && value > times[segment + 1]) ++segment;
        double raw = (value - times[segment]) / (times[segment + 1] - times[segment]);
        // Segment 2 (0.43–0.49), the drop from y 0.42 to -0.92, accelerates with raw² instead of
        // easing; the pose then rebounds to -0.80 and holds there until 0.70.
        double fraction = segment == 2 ? raw * raw : ease(raw);
        double[] out = new double[6];
        for (int index = 0; index < 6; ++index) out[index] = keys[segment][index] + (keys[segment + 1][index] - keys[segment][index]) * fraction;
        return new Pose(out[0], out[1], out[2], out[3], out[4], out[5]);
    }

    private SwordInspectMotion() {
    }
}
