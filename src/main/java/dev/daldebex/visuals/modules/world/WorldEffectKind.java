/*
 * Describes the selectable ambient world effects, each with an id, display text, two hex colours,
 * a grounded flag, a default count and a size, and provides shared helpers for effect rendering.
 * budget turns a requested count into the number actually drawn, using a quality setting, a
 * per-kind cap and a shared total split across the enabled kinds. fade and smooth give an eased
 * alpha that ramps in at the start of an effect's life and out at its end.
 */
package dev.daldebex.visuals.modules.world;

public enum WorldEffectKind {
    PETALS("petaldrift", "Cherry Petals", "Soft heart-shaped petals tumble on a wandering breeze.", "#FFB7DA", "#FFF1F8", false, 24, 0.18),
    LEAVES("autumnleaves", "Autumn Leaves", "Veined leaves sway and turn as they fall.", "#EFA348", "#B94C36", false, 80, 0.24),
    FROST("frostflakes", "Frost Flakes", "Six-branched snow crystals rotate gently through the air.", "#C2E9FF", "#FFFFFF", false, 24, 0.16),
    EMBERS("emberdrift", "Ember Drift", "Warm cinders rise in loose spirals with glowing tails.", "#FF8A45", "#FFE5A0", false, 24, 0.12),
    BUBBLES("prismbubbles", "Prismatic Bubbles", "Transparent bubbles rise with coloured rims and pearly reflections.", "#BDA1FF", "#A6F8EE", false, 18, 0.32),
    DUST("astraldust", "Astral Dust", "Tiny points of starlight breathe inside drifting constellations.", "#C4AAFF", "#FFFFFF", false, 28, 0.13),
    SHARDS("prismshards", "Prism Shards", "Faceted floating crystals turn above the landscape.", "#A893FF", "#D9F6FF", false, 12, 0.32),
    MOTHS("lunarmoths", "Lunar Moths", "Paired luminous wings flutter along looping flight paths.", "#E8DDFF", "#B88CFF", false, 12, 0.25),
    SOULS("wanderingsouls", "Wandering Souls", "Soft spirit lights wander with tapering, curved wakes.", "#99F4EC", "#D8C0FF", false, 14, 0.20),
    RUNES("runeblooms", "Rune Blooms", "Rotating sigils bloom on the ground, traced by orbiting marks.", "#B88CFF", "#F4DDFF", true, 5, 1.15),
    GARDENS("crystalgardens", "Crystal Gardens", "Clusters of shaded crystal spires emerge from nearby surfaces.", "#9F85EA", "#DDE8FF", true, 5, 0.90),
    LEY("leylines", "Ley Lines", "Moving light travels through branching paths etched across the ground.", "#BBA0FF", "#9ADFEF", true, 5, 1.25),
    PILLARS("lightpillars", "Light Pillars", "Tapered shafts of light rise from animated ground seals.", "#C4A0FF", "#FFFFFF", true, 4, 0.85),
    RIFTS("riftsparks", "Rift Sparks", "Forked violet fissures flicker briefly in the air above the ground.", "#B984FF", "#FFFFFF", true, 5, 0.85);

    public final String id, label, description, primary, secondary;
    public final boolean grounded;
    public final int count;
    public final double size;
    WorldEffectKind(String id, String label, String description, String primary, String secondary, boolean grounded, int count, double size) {
        this.id = id; this.label = label; this.description = description; this.primary = primary; this.secondary = secondary;
        this.grounded = grounded; this.count = count; this.size = size;
    }

    public static int budget(int requested, double quality, int enabled) {
        return budget(requested, quality, enabled, 32);
    }

    /**
     * Scales requested by quality clamped to 0..1 and rounds up. Whenever quality is above zero it
     * then raises the result to at least min(requested, 4), so low quality never hides a kind
     * entirely. The result is capped by perKindCap and by 288 shared among the enabled kinds.
     * Example: requested 24, quality 0.1, enabled 10 gives ceil(2.4) = 3, raised to 4, then
     * min(32, 4, 288/10 = 28) = 4.
     */
    public static int budget(int requested, double quality, int enabled, int perKindCap) {
        int scaled = (int) Math.ceil(requested * Math.clamp(quality, 0.0, 1.0));
        if (quality > 0.0) scaled = Math.max(scaled, Math.min(requested, 4));
        // Math.max(1, enabled) avoids dividing by zero when no kind is enabled, which leaves the
        // full 288. A negative requested ends as 0.
        return Math.max(0, Math.min(perKindCap, Math.min(scaled, 288 / Math.max(1, enabled))));
    }

    /**
     * Multiplies an eased fade-in over the first 1.2 units of age by an eased fade-out over the
     * last 1.8 units before life. Example: age 0.6 and life 10 give smooth(0.5) * smooth(5.4) =
     * 0.5 * 1 = 0.5. Any age at or past life gives 0.
     */
    public static double fade(double age, double life) {
        return smooth(age / 1.2) * smooth((life - age) / 1.8);
    }

    /**
     * Smoothstep: clamps t to 0..1 and returns 3t^2 - 2t^3, so 0 maps to 0, 0.5 to 0.5 and 1 to 1,
     * with zero slope at both ends.
     */
    public static double smooth(double t) {
        t = Math.clamp(t, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }
}
