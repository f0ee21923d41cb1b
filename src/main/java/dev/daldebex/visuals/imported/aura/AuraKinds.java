package dev.daldebex.visuals.imported.aura;

import java.util.ArrayList;
import java.util.List;

/** The aura catalog, expressed as data plus one shared motion engine. It is pure logic with
 *  no GL state. */
public final class AuraKinds {

    /** How a layer's particles move. Each is one closed-form function of (seed, age, clock). */
    public enum Motion {
        TORNADO,   // a widening vortex column winding up the body (money)
        ORBIT,     // body orbit: one or several inclined rings, optional reversed spin (atom)
        RISE,      // ascent from the legs; spiral adds a wind-around (souls)
        FALL,      // fresh descent from overhead down through and past the legs (snow, leaves, feathers)
        HELIX,     // two strands braided into one tapering column (flames)
        SWARM,     // meandering circles with jitter (butterflies)
        DISC,      // a thin tilted disk of logarithmic spiral arms with differential spin (galaxy)
        TWINKLE,   // short-lived sparkles in a body-shaped volume (stars)
        STRIKE,    // brief flickering bursts at seeded body points (lightning)
        HALO       // a persistent ring floating above the head (angel)
    }

    /** One particle species: its sprites plus motion parameters. */
    public static final class Layer {
        public final Motion motion;
        public final String[] sprites; // atlas entries; multi-sprite picks per life (or animates)
        public final int count;
        public final float size;       // world units
        public final float radius;     // horizontal spread (scaled by spread)
        public final float height;     // vertical anchor: 0 = legs .. 1.2 = above the head
        public final boolean glow;     // additive blend
        /** Orbit: number of rings, each tilted by {@link #tilt} off horizontal. */
        int rings = 1;
        float tilt;
        /** Orbit: speed factor (negative reverses spin). */
        float spin = 1f;
        /** Sprites flip over: width scales with the cosine of a spin angle. */
        boolean tumble;
        /** Coin-style: the sprite frame follows a spinning-coin profile. */
        boolean coin;
        /** Sprite-loop fps (0 = seeded pick); ignored for coin layers. */
        float fps;
        /** Rise: wind around while climbing. */
        boolean spiral;
        /** Per-particle tints; null = white. */
        int[] tints;
        /** Life multiplier. */
        float lifeScale = 1f;

        Layer(Motion motion, int count, float size, float radius, float height, boolean glow, String... sprites) {
            this.motion = motion; this.count = count; this.size = size;
            this.radius = radius; this.height = height; this.glow = glow; this.sprites = sprites;
        }

        /**
         * tilt is stored in radians. A ring count of 0 would make ORBIT poses divide by zero.
         */
        Layer rings(int n, float tiltDeg) { rings = n; tilt = (float) Math.toRadians(tiltDeg); return this; }
        Layer spin(float s) { spin = s; return this; }
        Layer tumble() { tumble = true; return this; }
        Layer coin() { coin = true; return this; }
        Layer frames(float f) { fps = f; return this; }
        Layer spiral() { spiral = true; return this; }
        Layer tints(int... t) { tints = t; return this; }
        Layer longer(float k) { lifeScale = k; return this; }

        /** Motions whose particles never expire. */
        public boolean persistent() {
            // This must match the default branch of {@link #life}, which gives these motions
            // unbounded life.
            return motion == Motion.ORBIT || motion == Motion.SWARM || motion == Motion.DISC || motion == Motion.HALO;
        }

        /** Life (seconds) for a particle with random seed r. */
        public float life(float r) {
            float base;
            switch (motion) {
                case TORNADO -> base = 3.4f + r * 0.8f;
                case RISE -> base = 2.4f + r * 1.0f;
                case FALL -> base = 3.6f + r * 1.4f;
                case HELIX -> base = 1.7f + r * 0.3f;
                case TWINKLE -> base = 0.7f + r * 0.6f;
                case STRIKE -> base = 0.22f + r * 0.18f;
                default -> base = Float.MAX_VALUE; // orbit/swarm/disc/halo never die
            }
            return base * lifeScale;
        }

        /**
         * life is linear in r, so r = 0.5 gives the mean. Persistent layers return MAX_VALUE or
         * infinity.
         */
        public float meanLife() { return life(0.5f); }
    }

    /** Catalog entry: a name, a one-line description, and the layers it applies all at once. */
    public record Aura(String name, String description, List<Layer> layers) {}

    /** Per-particle output filled by {@link #pose}. */
    public static final class Pose {
        public float x, y, z;
        public float size, alpha, roll;
        public float flip;      // tumble width scale (0..1)
        public int sprite;      // atlas entry for this particle this frame
        public int tint;
    }

    /**
     * This list is filled once by the static block below, in catalog order. It stays publicly
     * mutable.
     */
    public static final List<Aura> ALL = new ArrayList<>();

    private static void add(String name, String description, Layer... layers) {
        // List.of makes the layer list unmodifiable and throws on a null layer.
        ALL.add(new Aura(name, description, List.of(layers)));
    }

    public static Aura byName(String name) {
        // Exact, case-sensitive match. The first entry wins on duplicate names, and null is
        // returned when none match.
        for (Aura a : ALL) if (a.name.equals(name)) return a;
        return null;
    }

    // ---- Motion engine --------------------------------------------------------------------

    private static float smooth(float e0, float e1, float x) {
        // e1 must differ from e0. The clamp holds x outside the edges at 0 or 1 before the cubic
        // ease.
        float t = Math.max(0f, Math.min(1f, (x - e0) / (e1 - e0)));
        return t * t * (3f - 2f * t);
    }

    /** Dome fade: smooth fade in over {@code in}, smooth fade out over the last {@code out}. */
    private static float fade(float u, float in, float out) {
        // Alpha is the lower of the rise and fall ramps. Example: fade(u, 0.12, 0.2) is fully
        // opaque only for u in [0.12, 0.8]. If in + out > 1 the peak stays below 1.
        return Math.min(smooth(0f, in, u), 1f - smooth(1f - out, 1f, u));
    }

    /**
     * Places one particle. {@code seed} = five randoms fixed at birth; {@code age} seconds old
     * at render time; {@code clock} = continuous world seconds; {@code spread} scales XZ
     * (body/wingspan); {@code tall} stretches vertical anchors for bodies above authoring height.
     */
    public static void pose(Layer l, int slot, int count, float[] seed, float age, float clock, float spread, float tall, Pose p) {
        // The seed array must hold at least five values. Each is expected in [0, 1), as {@link
        // #hash} yields, since several indices and fractions below assume that range.
        float r0 = seed[0], r1 = seed[1], r2 = seed[2], r3 = seed[3], r4 = seed[4];
        float R = l.radius * spread;
        final float tau = (float) (Math.PI * 2.0);

        p.size = l.size * (0.85f + 0.3f * r2);
        p.alpha = 1f;
        p.roll = 0f;
        p.flip = 1f;
        // With no tints, p.tint stays 0. The DISC case may override this pick with its radial
        // ramp.
        p.tint = l.tints == null ? 0 : l.tints[(int) (r4 * l.tints.length) % l.tints.length];
        // The layer needs at least one sprite: with an empty array the integer modulo divides by
        // zero. The modulo also keeps a seed of exactly 1 inside the array.
        p.sprite = (int) (r3 * l.sprites.length) % l.sprites.length;

        float life = l.life(r1);
        // For persistent motions life is Float.MAX_VALUE times lifeScale, or infinity if lifeScale
        // > 1, so u stays at 0. Those cases animate from clock instead. lifeScale must be
        // positive, or u becomes NaN or jumps straight to 1.
        float u = Math.min(1f, age / life); // normalized lifetime (1 = gone)

        switch (l.motion) {
            case TORNADO -> {
                // The seeded offset of ±0.075 staggers heights within the column.
                float h = u * 2.45f + (r4 - 0.5f) * 0.15f;          // legs -> overhead
                // The column widens as it climbs. Brisk loops: (3.6 - 1.1u) rad/s, scaled per particle.
                float rad = R * (0.5f + 0.62f * u) + 0.06f * (float) Math.sin(age * 2.3f + r0 * 9f);
                // The loop rate eases from 3.6 at birth to 2.5 at death, times a per-particle
                // 0.85..1.15.
                float a = r0 * tau + age * (3.6f - 1.1f * u) * (0.85f + 0.3f * r2);
                p.x = (float) Math.cos(a) * rad;
                p.z = (float) Math.sin(a) * rad;
                // heights are authored for a 1.8 tall body; scale to the actual one
                p.y = h * tall / 1.8f;
                p.alpha = fade(u, 0.12f, 0.2f);
                // roll wobbles and drifts in both directions
                p.roll = (float) Math.sin(age * 2.7f + r3 * 7f) * 0.9f + age * (r2 - 0.5f) * 2.4f;
            }
            case ORBIT -> {
                // Plane-accurate inclined rings: the horizontal offset is rotated about the
                // ring's (horizontal) tilt axis by Rodrigues' formula, so rings are true
                // circles on the tilted plane. Reduces exactly to the flat circle at tilt 0.
                int ring = slot % l.rings;
                // Slots are dealt round-robin to rings, and ring i gets the ceiling share of what
                // remains. Example: count 10, rings 3 gives 4, 3, 3 slots, and slots 0, 3, 6, 9
                // land on ring 0 with idx 0..3. The max(1) covers count < rings. rings must be at
                // least 1, or the modulo throws.
                int perRing = Math.max(1, (count + l.rings - 1 - ring) / l.rings);
                int idx = slot / l.rings;
                float dir = l.spin;
                // The ring * 0.9 phase keeps different rings from lining up their particles.
                float a = idx * tau / perRing + clock * 1.15f * dir + ring * 0.9f;
                float cx = (float) Math.cos(a) * R, cz = (float) Math.sin(a) * R, cy = 0f;
                // With several rings the lean alternates sign so neighbouring rings cross instead
                // of stacking parallel.
                float lean = l.rings == 1 ? l.tilt : l.tilt * (ring % 2 == 0 ? 1 : -1);
                // A single ring tilts about a fixed axis. Several rings spread their tilt axes
                // evenly around the circle.
                float axis = l.rings == 1 ? 0.6f : ring * tau / l.rings;
                if (lean != 0f) {
                    // rotate (cx,0,cz) about the horizontal axis (cos axis, 0, sin axis)
                    float ax = (float) Math.cos(axis), az = (float) Math.sin(axis);
                    float dot = cx * ax + cz * az; // component along the axis
                    float cos = (float) Math.cos(lean), sin = (float) Math.sin(lean);
                    float x0 = cx, z0 = cz;
                    cx = x0 * cos + ax * dot * (1 - cos);
                    cz = z0 * cos + az * dot * (1 - cos);
                    // This is the axis cross the offset. The axis is horizontal, so only its y
                    // term is nonzero. The rotation keeps the ring radius at R.
                    cy = (az * x0 - ax * z0) * sin;
                }
                p.x = cx;
                p.z = cz;
                // vertical bob so orbiters never trace dead-smooth loops
                p.y = l.height * tall + cy + 0.05f * (float) Math.sin(clock * 2.1f + a * 2f);
                // seeded slow wobble
                p.roll = (float) Math.sin(clock * 1.3f + r0 * tau) * 0.25f;
            }
            case RISE -> {
                // Climbs from the legs with a sideways sway; spiral layers wind around and
                // tighten toward the top. Particles grow in and fade out near the top.
                float a = r0 * tau + (l.spiral ? age * 1.6f : 0f);
                // Spiral layers shrink to 65% of their radius by the top.
                float rad = R * (0.35f + 0.65f * r2) * (l.spiral ? 1f - 0.35f * u : 1f);
                float sway = 0.09f * (float) Math.sin(age * 2.2f + r3 * 9f);
                p.x = (float) Math.cos(a) * rad + sway;
                p.z = (float) Math.sin(a) * rad + 0.09f * (float) Math.cos(age * 1.9f + r4 * 9f);
                p.y = (0.15f + u * 2.25f) * tall / 1.8f;            // legs -> overhead, scaled to body height
                p.alpha = fade(u, 0.15f, 0.3f);
                // Size grows from 60% to full over the first quarter of life.
                p.size *= 0.6f + 0.4f * smooth(0f, 0.25f, u);
                p.roll = (float) Math.sin(age * 1.8f + r0 * 5f) * 0.3f;
                // bubbles expand and pop as they rise (the pop doubles as their death fade)
                if (l.sprites[0].equals("bubble")) {
                    float pop = smooth(0.9f, 1f, u);
                    p.size *= 1f + 0.5f * pop + 0.06f * (float) Math.sin(age * 9f + r1 * 6f);
                    p.alpha = fade(u, 0.15f, 0.08f);
                }
            }
            case FALL -> {
                // Fresh particles enter from overhead and drift down through and below the
                // body (snow); uneven start heights keep the intake staggered, and sprites
                // roll over their whole descent (petals, leaves, feathers)
                float top = 2.55f + 0.5f * r4;
                float a = r0 * tau;
                // The square root pushes seeds outward so flakes do not bunch near the centre. rad
                // spans 0.3 R..R.
                float rad = R * (0.3f + 0.7f * (float) Math.sqrt(r2));
                p.x = (float) Math.cos(a) * rad + 0.22f * (float) Math.sin(age * 1.5f + r3 * 9f);
                p.z = (float) Math.sin(a) * rad + 0.22f * (float) Math.cos(age * 1.2f + r1 * 9f);
                // The start height varies from 2.55 to 3.05 authored units and ends at 0.05, just
                // above the feet.
                p.y = (top - u * (top - 0.05f)) * tall / 1.8f;      // scaled to body height
                p.alpha = fade(u, 0.12f, 0.15f);
                // r0 picks the roll direction as well as the placement angle.
                p.roll = r3 * tau + age * (0.6f + r1) * (r0 > 0.5f ? 1 : -1);
            }
            case HELIX -> {
                // Two opposite strands braid up one column, narrowing and shrinking as they climb.
                int strand = slot % 2;
                // The strands are half a turn apart and each winds 1.4 turns over its life.
                float a = strand * (float) Math.PI + u * tau * 1.4f + clock * 1.6f;
                float rad = R * (1f - 0.4f * u);
                p.x = (float) Math.cos(a) * rad;
                p.z = (float) Math.sin(a) * rad;
                p.y = u * 2.2f * tall / 1.8f;  // scaled to body height
                p.alpha = fade(u, 0.1f, 0.35f);
                p.size *= 1.15f - 0.65f * u;
            }
            case SWARM -> {
                // Each flier circles in a seeded direction at its own tempo, with a breathing
                // radius and jitter on every axis.
                float t = clock * (0.55f + 0.25f * r1);
                // r2 sets only the direction here. The radius breathes from r3.
                float a = r0 * tau + t * (r2 > 0.5f ? 1 : -1);   // 50/50 circle direction
                float rad = R * (0.7f + 0.3f * (float) Math.sin(t * 1.7f + r3 * 9f));
                p.x = (float) Math.cos(a) * rad + 0.15f * (float) Math.sin(t * 3.1f + r4 * 9f);
                p.z = (float) Math.sin(a) * rad + 0.15f * (float) Math.cos(t * 2.6f + r3 * 9f);
                p.y = (l.height + 0.25f * (float) Math.sin(t * 1.3f + r4 * 9f)
                        + 0.08f * (float) Math.sin(t * 7f + r0 * 9f)) * tall;
                p.roll = 0.35f * (float) Math.sin(t * 2f + r1 * 9f); // gentle flap-rock
            }
            case DISC -> {
                // Thin tilted disk of two logarithmic spiral arms. Inner stars wobble faster
                // (Kepler-like); the arm scatter narrows away from the core. The plane is
                // viewed at a fixed tilt with a touch of per-star vertical thickness.
                float rr = R * (0.18f + 0.82f * (float) Math.pow(r2, 0.75f));
                int arm = r3 < 0.5f ? 0 : 1;
                // log-spiral arm shape + thickness scatter (scatter narrows away from the core)
                float armAngle = arm * (float) Math.PI + (float) Math.log(rr / R + 0.05f) * 2.6f;
                float scatter = (r0 - 0.5f) * (0.9f - 0.4f * rr / R);
                // omega is largest at the inner edge (rr = 0.18 R) and falls off outward.
                float omega = 1.5f * (float) Math.pow(R / rr, 1.5); // Kepler: inner spins faster
                omega /= (float) Math.pow(5.55555534362793, 1.5);   // normalized to the inner edge
                float a = armAngle + scatter + clock * 0.7f + 0.25f * (float) Math.sin(clock * (0.6f + omega) + r1 * 6.28f);
                float x = (float) Math.cos(a) * rr, z = (float) Math.sin(a) * rr;
                float tilt = 0.6f, vy = (r4 - 0.5f) * 0.05f; // disk tilt and per-star vertical jitter
                p.x = x;
                p.z = z * (float) Math.cos(tilt);
                p.y = l.height * tall + z * (float) Math.sin(tilt) + vy;
                float core = 1f - rr / R;
                p.size *= 0.7f + 0.9f * core * core;
                // The shimmer keeps alpha between 0.55 and 1.
                p.alpha = 0.55f + 0.45f * (0.5f + 0.5f * (float) Math.sin(clock * 3f + r1 * 40f));
                if (l.tints != null) {
                    // radial color ramp: tints[1] at the core, tints[0] around it, the rest in the arms
                    int i = core > 0.72f ? 1 : core > 0.55f ? 0 : 2 + (int) (r4 * (l.tints.length - 2)) % (l.tints.length - 2);
                    p.tint = l.tints[Math.min(l.tints.length - 1, i)];
                }
            }
            case TWINKLE -> {
                // Sparkles over a rough body volume that swell and fade once per life
                float a = r0 * tau;
                // The elevation spans about ±0.6 rad, which flattens the volume toward a band.
                float el = (r2 - 0.5f) * 1.2f;
                float rad = R * (0.75f + 0.35f * r3);
                p.x = (float) (Math.cos(a) * Math.cos(el)) * rad;
                p.z = (float) (Math.sin(a) * Math.cos(el)) * rad;
                p.y = l.height * tall + (float) Math.sin(el) * rad * 0.8f;
                // sin(pi u) is 0 at birth and death and peaks at mid-life, so each sparkle flashes
                // once.
                p.alpha = (float) Math.sin(Math.PI * u);
                p.size *= 0.5f + 0.7f * (float) Math.sin(Math.PI * u);
                p.roll = age * 1.5f;
            }
            case STRIKE -> {
                // Bursts at seeded body points, alight or dim in rapid seed-desynced beats
                float a = r0 * tau;
                float rad = R * (0.75f + 0.3f * r3);
                p.x = (float) Math.cos(a) * rad;
                p.z = (float) Math.sin(a) * rad;
                p.y = (l.height + (r2 - 0.5f) * 0.6f) * tall;
                int step = (int) (age * 30f);
                // The state changes 30 times a second and is lit on 3 of every 5 steps. Because 7
                // ≡ 2 (mod 5), consecutive steps run through every residue. The r4 offset of 0..12
                // desyncs particles. Unlit particles keep 25% alpha.
                float flick = ((step * 7 + (int) (r4 * 13f)) % 5) < 3 ? 1f : 0.25f;
                p.alpha = flick * (1f - smooth(0.7f, 1f, u));
                p.roll = (r1 - 0.5f) * 0.9f;
                p.size *= 0.9f + 0.4f * r2;
            }
            case HALO -> {
                // Fixed slots floating in a level ring above the head (angel halo)
                float a = slot * tau / Math.max(1, count) + clock * 0.5f;
                p.x = (float) Math.cos(a) * R;
                p.z = (float) Math.sin(a) * R;
                p.y = l.height * tall + 0.03f * (float) Math.sin(clock * 1.7f);
                p.alpha = 0.75f + 0.25f * (float) Math.sin(clock * 2.4f + a * 3f);
            }
        }

        // tumble: width scale from the cosine of a spin angle
        if (l.tumble) {
            p.flip = Math.abs((float) Math.cos(age * (2.2f + 1.6f * r1) + r4 * tau));
            // The 0.15 floor keeps a tumbling sprite from collapsing to zero width.
            p.flip = 0.15f + 0.85f * p.flip;
        }
        // coin-style billboards: a timed spin animating through the coin sprites so the face
        // flip-flops (spinning coin); the roll is damped.
        if (l.coin) {
            float c = Math.abs((float) Math.cos(age * 5.5f + r0 * tau));
            // The frame follows how face-on the coin is: frame 0 near |cos| = 1, frame 3 near
            // edge-on. Coin layers therefore need four sprites, and the coin branch takes
            // precedence over fps.
            p.sprite = c > 0.82f ? 0 : (c > 0.5f ? 1 : (c > 0.2f ? 2 : 3));
            p.roll *= 0.3f;
        } else if (l.fps > 0f) {
            // The loop is driven by clock, and r3 offsets each particle's starting frame.
            p.sprite = (int) (clock * l.fps + r3 * l.sprites.length) % l.sprites.length;
        }
    }

    /** Stateless hash for deterministic per-slot variety, in [0, 1). */
    public static float hash(int n) {
        int h = n * 0x9E3779B9;
        h ^= h >>> 16;
        h *= 0x85EBCA6B;
        h ^= h >>> 13;
        h *= 0xC2B2AE35;
        h ^= h >>> 16;
        // The top 24 bits over 2^24 give a float that is exactly representable and never reaches
        // 1.
        return (h >>> 8) / 16777216f;
    }

    // ---- Catalog --------------------------------------------------------------------------

    private AuraKinds() {}

    private static final String[] COIN = {"coin_0", "coin_1", "coin_2", "coin_3"};
    private static final String[] RUNES = {"rune_0", "rune_1", "rune_2", "rune_3"};

    static {
        // ===== money & treasure =====
        // tumbling bills and spinning coins in one column
        add("Money", "Bills and coins whirling around you",
                new Layer(Motion.TORNADO, 26, 0.17f, 0.78f, 0f, false, "bill").tumble(),
                new Layer(Motion.TORNADO, 12, 0.11f, 0.70f, 0f, false, COIN).coin());
        // a slightly tilted ring of coins with golden sparkles
        add("Gold Coins", "A ring of spinning coins",
                new Layer(Motion.ORBIT, 12, 0.13f, 0.85f, 0.55f, false, COIN).coin().rings(1, 10f),
                new Layer(Motion.TWINKLE, 8, 0.06f, 0.9f, 0.55f, true, "star_tiny").tints(0xFFFFD45A));
        // ===== love & magic =====
        // red and pink hearts float up
        add("Hearts", "Hearts floating up",
                new Layer(Motion.RISE, 12, 0.13f, 0.75f, 0f, false, "heart", "heart_pink"));
        // three inclined orbits (electron-cloud shells) + tiny sparkles
        add("Stars", "Stars circling like an atom",
                new Layer(Motion.ORBIT, 15, 0.11f, 0.9f, 0.55f, true, "star").rings(3, 62f).spin(1.4f),
                new Layer(Motion.TWINKLE, 10, 0.06f, 1.0f, 0.55f, true, "star_tiny"));
        // braided flame column, frame-animated; a few fast sparks climb with it
        add("Flames", "Twin flames winding up",
                new Layer(Motion.HELIX, 28, 0.14f, 0.6f, 0f, true, "flame_0", "flame_1", "flame_2").frames(12f),
                new Layer(Motion.RISE, 8, 0.05f, 0.6f, 0f, true, "spark").tints(0xFFFF9A30, 0xFFFFD060).longer(0.7f));

        // ===== weather & seasons =====
        add("Snow", "Snowflakes drifting down",
                new Layer(Motion.FALL, 30, 0.09f, 1.3f, 0f, false, "snowflake"));
        add("Sakura", "Cherry blossom petals",
                new Layer(Motion.FALL, 28, 0.11f, 1.2f, 0f, false, "petal").tumble());
        add("Autumn", "Falling autumn leaves",
                new Layer(Motion.FALL, 22, 0.13f, 1.2f, 0f, false, "leaf_0", "leaf_1", "leaf_2").tumble());
        add("Music", "Notes rising around you",
                new Layer(Motion.RISE, 12, 0.13f, 0.8f, 0f, false, "note_0", "note_1"));
        add("Storm", "Crackling lightning",
                new Layer(Motion.STRIKE, 6, 0.22f, 0.9f, 0.55f, true, "bolt"),
                new Layer(Motion.TWINKLE, 10, 0.08f, 0.85f, 0.55f, true, "spark").tints(0xFF9AEFFF));
        add("Bubbles", "Soap bubbles floating up",
                new Layer(Motion.RISE, 18, 0.12f, 0.8f, 0f, false, "bubble"));

        // ===== vanilla-derived =====
        // two horizontal rings of runes at different heights, opposite spins
        add("Runes", "Glowing runes circling",
                new Layer(Motion.ORBIT, 8, 0.12f, 0.95f, 0.42f, true, RUNES).spin(0.6f),
                new Layer(Motion.ORBIT, 6, 0.10f, 0.7f, 0.78f, true, RUNES).spin(-0.8f));
        add("Crystals", "Crystal shards orbiting",
                new Layer(Motion.ORBIT, 10, 0.13f, 0.9f, 0.55f, true, "crystal").rings(2, 30f));
        add("Skulls", "Skulls and souls",
                new Layer(Motion.ORBIT, 6, 0.13f, 0.8f, 0.92f, false, "skull").spin(0.7f),
                new Layer(Motion.RISE, 6, 0.08f, 0.6f, 0f, true, "soul"));
        // meandering fliers; the two sprites animate the wing flap
        add("Butterflies", "Butterflies fluttering around",
                new Layer(Motion.SWARM, 8, 0.14f, 1.1f, 0.6f, false, "butterfly_0", "butterfly_1").frames(9f));
        // ===== thematic =====
        // a spinning galaxy disk at the waist with a radial color ramp, plus a few brighter stars
        add("Galaxy", "A spinning galaxy at your waist",
                new Layer(Motion.DISC, 220, 0.065f, 1.15f, 0.5f, true, "star_tiny")
                        .tints(0xFFFFFFFF, 0xFFFFE9C0, 0xFFA8C8FF, 0xFFC8A0FF, 0xFFFF9ADF),
                new Layer(Motion.DISC, 18, 0.12f, 1.15f, 0.5f, true, "star_tiny").tints(0xFFFFFFFF, 0xFFFFF2D0, 0xFFC0D8FF, 0xFFE0C0FF));
        add("Souls", "Souls spiraling up",
                new Layer(Motion.RISE, 12, 0.12f, 0.7f, 0f, true, "soul").spiral());
        // ===== gems =====
        // a slightly tilted ring of emeralds plus glitters
        add("Emeralds", "Emeralds circling",
                new Layer(Motion.ORBIT, 9, 0.12f, 0.9f, 0.5f, false, "emerald").rings(1, 8f),
                new Layer(Motion.TWINKLE, 6, 0.06f, 0.95f, 0.5f, true, "star_tiny").tints(0xFF6CFF8E));
        add("Diamonds", "Diamonds on two rings",
                new Layer(Motion.ORBIT, 12, 0.12f, 0.95f, 0.55f, false, "diamond").rings(2, 28f),
                new Layer(Motion.TWINKLE, 6, 0.06f, 1.0f, 0.55f, true, "star_tiny").tints(0xFF8AF4FF));
        // ===== thematic =====
        // a halo ring floating above the head, with drifting feathers
        add("Angel", "A halo and drifting feathers",
                new Layer(Motion.HALO, 24, 0.045f, 0.27f, 1.12f, true, "halo"),
                new Layer(Motion.FALL, 8, 0.14f, 1.0f, 0f, false, "feather").tumble().longer(1.3f));
    }
}
