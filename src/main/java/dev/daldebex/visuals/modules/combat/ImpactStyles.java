/*
 * Maps style names to indices and textures and computes an impact's pose from its progress t in 0
 * to 1: satellite positions, extra spin, opacity and the sprite frame. A style is its position in
 * HITS; unknown names fall back to index 0, and the crit list is the same list.
 */
package dev.daldebex.visuals.modules.combat;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;

/** Hit effect styles, their textures and procedural particle motion. */
public final class ImpactStyles {
    public record Point(double x, double y, double z) {}

    public static final List<String> HITS = List.of("Ember Bloom", "Glacier Break", "Sakura Snap",
            "Violet Rift", "Golden Comet", "Tidal Crash", "Ruby Shatter",
            "Spectral Wings", "Storm Burst", "Roseflare", "Prism Pop", "Moonfall");
    public static final List<String> CRITS = HITS;
    /**
     * One texture per name in list order, so TEXTURES[i] matches style i; asset turns "Ember
     * Bloom" into "ember_bloom".
     */
    private static final class_2960[] TEXTURES = HITS.stream()
            .map(name -> class_2960.method_60655("visualbyaxolbtc",
                    "textures/hit_effects/" + asset(name) + ".png"))
            .toArray(class_2960[]::new);

    private ImpactStyles() {}

    /**
     * indexOf returns -1 for unknown names, which max turns into the first style.
     */
    public static int hit(String name) { return Math.max(0, HITS.indexOf(name)); }
    public static int crit(String name) { return Math.max(0, CRITS.indexOf(name)); }

    public static String asset(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    public static class_2960 texture(String name) {
        return TEXTURES[hit(name)];
    }

    /** Progress 1.0 maps to the last of 24 frames; flooring progress*24 would yield 24. */
    public static int frame(double t) {
        // The 0.62 exponent front-loads frames: t = 0.5 gives 0.5^0.62 ≈ 0.65, frame 15;
        // non-finite t counts as 0.
        return (int) Math.floor(Math.pow(Math.clamp(Double.isFinite(t) ? t : 0, 0, 1), 0.62)
                * 23.999);
    }

    /** Fades in over the first 2.5% and out over roughly the last 29%; zero outside (0, 1). */
    public static double opacity(double t) {
        // At t = 0.9 this gives min(1, 36) * 0.35 = 0.35.
        return t <= 0 || t >= 1 ? 0 : Math.min(1, t * 40) * Math.min(1, (1 - t) * 3.5);
    }

    /**
     * Extra spin by progress: styles 2, 7 and 9 wobble, 3, 4 and 10 turn forward, 5 and 11 turn
     * backward, and the rest drift slowly forward.
     */
    public static double rotation(int style, double t) {
        return switch (style) {
            case 2,7,9 -> Math.sin(t * 4) * 0.30;
            case 3,4,10 -> t * 0.65;
            case 5,11 -> -t * 0.30;
            default -> t * 0.12;
        };
    }

    public static Point particle(int style, int i, int count, double t) {
        t = Math.clamp(t, 0, 1);
        // The main sprite only rises 0.05 over its life.
        if (i == 0) return new Point(0, t * 0.05, 0);
        // Satellites are spread by the golden angle per index plus a per-style offset and ease out
        // to radius 0.22 + 0.06 i; i = 1 at t = 0.5 sits at 0.75 * 0.28 = 0.21.
        double a = i * 2.399963 + style * 0.31, r = (1 - Math.pow(1 - t, 2)) * (0.22 + i * 0.06);
        double x = Math.cos(a) * r, y = Math.sin(a) * r, z = Math.sin(a * 1.7) * r * 0.45;
        // Each style layers its own drift on the shared eased ring.
        switch (style) {
            case 0 -> y += t * 0.24;
            case 1 -> y -= t * t * 0.30;
            case 2 -> { x += Math.sin(t * 5 + a) * t * 0.12; y -= t * 0.15; }
            case 3 -> { x *= 1 - t * 0.5; z += t * 0.15; }
            case 4 -> { x += t * 0.25; y += t * 0.20; }
            case 5 -> { x *= 1.25; y -= t * t * 0.20; }
            case 6 -> { x *= 0.8; y -= t * t * 0.40; }
            case 7 -> { x += Math.sin(t * 7 + a) * 0.08 * t; y += t * 0.32; }
            case 8 -> { y *= 1.4; z *= 0.5; }
            case 9 -> { x += Math.sin(t * 3 + a) * t * 0.10; y += Math.sin(t * Math.PI) * 0.12; }
            case 10 -> { z *= 1.8; y += t * 0.12; }
            case 11 -> { x -= t * 0.12; y -= t * 0.22; }
        }
        return new Point(x, y, z);
    }

    public static Point criticalParticle(int style, int i, int count, double t) {
        Point p = particle(style, i, count, t);
        // Critical impacts spread 40% wider horizontally and 30% taller.
        return new Point(p.x() * 1.4, p.y() * 1.3, p.z() * 1.4);
    }
}
