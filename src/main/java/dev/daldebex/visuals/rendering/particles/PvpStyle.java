/*
 * Turns a theme name into per-particle animation values for fifteen named styles. `index` resolves
 * the name to a slot in `STYLES`, and the animation methods switch on that slot to pick particle
 * counts, opacity, size, rotation, sprite frame and orbit position as functions of time and
 * particle number. No state is kept, so callers get consistent values for one particle by passing
 * the same time and particle number to each method.
 */
package dev.daldebex.visuals.rendering.particles;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.class_2960;

public final class PvpStyle {
    /**
     * Order matters: the numeric cases in count, opacity, size, angle and point refer to positions
     * in this array, so inserting or reordering entries changes how existing styles move.
     */
    public static final String[] STYLES = { "Phoenix Feathers", "Frost Lotus", "Lunar Moths", "Sakura Waltz", "Astral Shards", "Solar Scarabs", "Void Butterflies", "Storm Koi", "Emerald Leaves", "Clockwork Sparks", "Seraph Plumes", "Crimson Roses", "Celestial Sigils", "Ocean Spirits", "Prism Dragonflies" };
    /**
     * Texture path derived from the style name, e.g. "Frost Lotus" becomes
     * visualbyaxolbtc:textures/player_effects/frost_lotus.png.
     */
    private static final class_2960[] TEXTURES = Arrays.stream(PvpStyle.STYLES).map(s -> class_2960.method_60655("visualbyaxolbtc", "textures/player_effects/" + s.toLowerCase(Locale.ROOT).replace(' ', '_') + ".png")).toArray((class_2960[]::new));

    private PvpStyle() {
    }

    /**
     * indexOf gives -1 for an unmatched or null name, which Math.max turns into 0, so any unknown
     * theme behaves as the first style; matching is exact and case-sensitive.
     */
    public static int index(String theme) {
        return Math.max(0, Arrays.asList(STYLES).indexOf(theme));
    }

    /**
     * Applies the same lowercase and underscore transform as TEXTURES, e.g. "Storm Koi" gives
     * "storm_koi", and an unknown theme gives "phoenix_feathers".
     */
    public static String asset(String theme) {
        return STYLES[PvpStyle.index(theme)].toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    public static class_2960 texture(String theme) {
        return TEXTURES[PvpStyle.index(theme)];
    }

    public static int material(String theme) {
        return 0;
    }

    public static boolean compact(String theme) {
        return true;
    }

    public static int shape(String theme) {
        return 0;
    }

    public static boolean lines(String theme) {
        return false;
    }

    public static boolean connected(String theme, int particle) {
        return false;
    }

    /**
     * Group size used by opacity and point to spread particles evenly over one cycle, e.g. slot 1
     * ("Frost Lotus") uses 5.
     */
    public static int count(String theme) {
        return switch (PvpStyle.index(theme)) {
            case 1, 5, 7, 11, 13 -> 5;
            case 3, 8, 10 -> 10;
            default -> 7;
        };
    }

    /**
     * Picks one of 24 frames: time wraps every 1.2, so the time part spans 0 to 24, and each
     * particle is offset by 3.1 frames; e.g. time 0.5 and particle 2 give floor((10 + 6.2) % 24) =
     * 16. Negative time counts as 0 and non-finite time gives frame 0.
     */
    public static int frame(double time, int particle) {
        return !Double.isFinite(time) ? 0 : (int) Math.floor((Math.max(0.0, time) % 1.2 * 20.0 + particle * 3.1) % 24.0);
    }

    public static double opacity(String theme, double time, int particle) {
        // sin squared lies in [0, 1], so the base alpha swings between 0.68 and 0.92.
        var alpha = 0.68 + 0.24 * Math.sin(time * 0.8 + particle) * Math.sin(time * 0.8 + particle);
        // Only slots 0, 3, 8 and 10 get a speed, and each matches the vertical cycle speed used
        // for that slot in point; the sin squared of the shared phase is 0 where the height wraps
        // and 1 halfway, so the jump is invisible.
        var speed = switch (PvpStyle.index(theme)) {
            case 0 -> 0.13;
            case 3 -> 0.12;
            case 8 -> 0.15;
            case 10 -> 0.10;
            default -> 0.0;
        };
        return speed == 0.0 ? alpha : alpha * Math.pow(Math.sin(Math.PI * ((time * speed + particle / (double) PvpStyle.count(theme)) % 1.0)), 2);
    }

    public static double size(String theme, double time, int particle) {
        var base = switch (PvpStyle.index(theme)) {
            case 1, 7, 11, 13 -> 0.65;
            case 3, 8 -> 0.36;
            default -> 0.50;
        };
        // Pulses within 7% of the base, e.g. a 0.65 base ranges from 0.6045 to 0.6955.
        return base * (0.93 + 0.07 * Math.sin(time * 2.0 + particle));
    }

    /**
     * Three behaviours: a small sway of up to 0.18 rad, a steady spin wrapped at TAU, or a 0.55
     * rad sway plus a fixed 0.7 rad step per particle.
     */
    public static double angle(String theme, double time, int particle) {
        return switch (PvpStyle.index(theme)) {
            case 2, 5, 6, 7, 13, 14 -> 0.18 * Math.sin(time * 2.0 + particle);
            case 4, 9, 12 -> (time * 0.6 + particle) % Math.TAU;
            default -> 0.55 * Math.sin(time + particle) + particle * 0.7;
        };
    }

    /**
     * Places a particle on a circle: p is its fraction of the group, a advances with time faster
     * for higher slots (0.22 + index * 0.025), and each case overrides radius and height. The
     * returned height is clamped to size * 0.72 + 0.08, e.g. 0.44 at size 0.5; shape is always 0.
     */
    public static Point point(String theme, double time, int particle) {
        var index = PvpStyle.index(theme);
        var group = PvpStyle.count(theme);
        var p = particle / (double) group;
        var a = p * Math.PI * 2.0 + time * (0.22 + index * 0.025);
        var r = 0.62;
        var y = 0.30 + p * 1.35;
        switch (index) {
            case 0 -> {
                r = 0.50 + 0.15 * Math.sin(time * 0.7 + particle);
                // The phase wraps from 1 back to 0, so the particle climbs from 0.30 to 1.80 and
                // restarts at the bottom.
                y = 0.30 + 1.5 * ((time * 0.13 + p) % 1.0);
            }
            case 1 -> {
                r = 0.70;
                y = 0.12 + 0.1 * Math.sin(time + particle);
            }
            case 2 -> {
                r = 0.63 + 0.14 * Math.sin(time + particle);
                y = 1.2 + 0.5 * Math.sin(time * 0.6 + particle);
            }
            case 3 -> {
                r = 0.65 + 0.2 * Math.sin(time * 0.4 + particle);
                // Falls from 1.85 to 0.25, then restarts at the top.
                y = 1.85 - 1.6 * ((time * 0.12 + p) % 1.0);
            }
            case 4 -> {
                r = 0.70;
                y = 0.9 + 0.55 * Math.sin(a * 2.0);
            }
            case 5 -> {
                // Negating the angle reverses the orbit direction, and the height follows the
                // reversed angle.
                a = -a;
                r = 0.68;
                y = 0.9 + 0.35 * Math.sin(a);
            }
            case 6 -> {
                r = 0.65 + 0.18 * Math.cos(time * 0.6 + particle);
                y = 0.8 + 0.55 * Math.sin(time * 0.8 + particle);
            }
            case 7 -> {
                r = 0.78;
                y = 0.75 + 0.3 * Math.sin(a * 2.0);
            }
            case 8 -> {
                r = 0.70 + 0.12 * Math.cos(time + particle);
                y = 0.25 + 1.5 * ((time * 0.15 + p) % 1.0);
            }
            case 9 -> {
                r = 0.68;
                // particle % 3 stacks particles on three bobbing tiers centred on 0.4, 0.85 and
                // 1.3.
                y = 0.4 + particle % 3 * 0.45 + 0.12 * Math.sin(time * 2.0 + particle);
            }
            case 10 -> {
                // Replaces the slot-dependent rotation speed with a slower fixed 0.18.
                a = p * Math.PI * 2.0 + time * 0.18;
                r = 0.65;
                y = 1.75 - 1.5 * ((time * 0.1 + p) % 1.0);
            }
            case 11 -> {
                r = 0.68;
                y = 0.35 + 0.12 * Math.sin(time * 0.8 + particle);
            }
            case 12 -> {
                r = 0.72;
                // Three fixed tiers at 0.6, 0.95 and 1.3, with no vertical motion.
                y = 0.6 + particle % 3 * 0.35;
            }
            case 13 -> {
                r = 0.72;
                y = 0.6 + 0.65 * Math.sin(time * 0.45 + particle);
                // The sine can reach 0.6 - 0.65 = -0.05, so the low end of the swing flattens at
                // 0.25.
                y = Math.max(0.25, y);
            }
            case 14 -> {
                r = 0.78 + 0.13 * Math.sin(time + particle);
                y = 1.1 + 0.5 * Math.sin(time * 1.1 + particle);
            }
            default -> {
            }
        }
        return new Point(Math.cos(a) * r, Math.max(size(theme, time, particle) * 0.72 + 0.08, y), Math.sin(a) * r, 0);
    }

    public record Point(double x, double y, double z, int shape) {
    }
}
