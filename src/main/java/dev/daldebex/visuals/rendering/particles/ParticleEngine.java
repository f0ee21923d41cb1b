/*
 * Runs one fixed pool of particles shared by two groups: ambient particles set by the "particles"
 * module and player effects set by "playerfx". tick moves every live particle once per client
 * tick, keeps a separate live cap for each group, removes particles by age and distance, and
 * spawns new ones from the settings and from changes in pos, grounded and the attacked entity. The
 * render methods then read the same pool and interpolate each particle between its previous
 * position (px, py, pz) and its current one by the partial tick. All state is static, so tick and
 * the renderers share one pool and one set of counters.
 */
package dev.daldebex.visuals.rendering.particles;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.entity.EntityVisuals;
import dev.daldebex.visuals.rendering.CraftedSprites;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class ParticleEngine {
    /**
     * Pool size, where the spawn cursor wraps. Once every slot has been used, each new particle
     * overwrites the next slot in round-robin order, whether or not that particle is still alive.
     */
    private static final int MAX = 512;
    private static final SdfRenderer.Batch BATCH = new SdfRenderer.Batch(1024);
    /**
     * Number of ambient sprites queued by the last renderAmbientWorld call. That method and clear
     * both reset it to 0.
     */
    public static int rendered;

    /**
     * Every slot is allocated once in the static block below. Particles are reused by flipping
     * alive, never allocated per spawn.
     */
    private static final Particle[] POOL = new Particle[MAX];

    /**
     * The fixed seed makes the sequence of spawn offsets, colors and phases repeat from class
     * load.
     */
    private static final Random RANDOM = new Random(0xA1A71CL);
    private static final Projection.Point scratchA = new Projection.Point();
    private static final Projection.Point scratchB = new Projection.Point();
    /**
     * Slot that the next spawn overwrites; it always stays in [0, MAX).
     */
    private static int next;
    /**
     * Counts only unpaused ticks. It drives spawn cadence, the 100-tick attack window, the
     * visibility stagger and render time.
     */
    private static int ticks;
    /**
     * hashCode of the ambient values at the last tick. A different hash kills all ambient
     * particles so they respawn with the new settings.
     */
    private static int ambientSignature;
    /**
     * World seen at the last tick, compared by identity to detect a switch. Both renderers draw
     * nothing while it differs from the client's current world.
     */
    private static Object world;
    /**
     * Value of method_24828 at the previous tick. Comparing it with the current value gives the
     * jump and landing edges.
     */
    private static boolean grounded = true;
    /**
     * True only while the playerfx spawning block runs, so spawn marks just those particles
     * compact. It is reset before tick returns, so ambient spawns never see it set.
     */
    private static boolean compactSpawn;
    /**
     * Position at the end of the last unpaused tick. Its distance to the current position drives
     * trail, footstep and velocity spawns.
     */
    private static class_243 previous = class_243.field_1353;
    /**
     * Entity reported through attacked(). It is dropped 100 ticks after attackedAt, or once its
     * kill burst has fired.
     */
    private static class_1297 attacked;
    private static int attackedAt;

    static {
        for (int i = 0; i < MAX; i++) POOL[i] = new Particle();
    }

    private ParticleEngine() {}

    private static final class Particle {
        double x;

        double y;

        double z;

        /**
         * Position before the latest move. Renderers interpolate from here to x, y, z.
         */
        double px;

        double py;

        double pz;

        double vx;

        double vy;

        double vz;

        /**
         * Ticks lived so far. The particle dies once age reaches life.
         */
        double age;

        double life;

        double size;

        /**
         * For player effects, vy loses gravity * 0.01 every tick. For ambient particles, the same
         * amount is a constant downward term in the recomputed vy.
         */
        double gravity;

        /**
         * Random angle in [0, 2π) set by spawn. It offsets ambient sway and rotation, and selects
         * the frame and angle of player-effect sprites.
         */
        double phase;

        int color;

        int shape;

        boolean alive;

        /**
         * Depth check result, refreshed on one tick in eight. renderAmbientWorld skips ambient
         * particles where it is false.
         */
        boolean visible;

        boolean trail;

        boolean ambient;

        boolean compact;

        double bloom;

        double opacity;

        /**
         * Ambient motion: sway is the oscillation amplitude, rise is a steady vertical drift, and
         * speed scales both and the oscillation rate.
         */
        double sway;

        double rise;

        double speed;
    }

    /**
     * Records the entity and the current tick. The kill burst in tick fires only if that entity's
     * field_6213 becomes positive within 100 ticks.
     */
    public static void attacked(class_1297 entity) { attacked = entity; attackedAt = ticks; }

    /**
     * The order of steps matters. A world change or disabled modules empty the pool before
     * anything moves. The per-group kill runs before the pause check, so turning a module off
     * works even while paused. previous and grounded are written last, so edge checks compare
     * against the prior tick.
     */
    public static void tick(class_310 client) {
        if (client.field_1687 != world) {
            // World changed: drop everything that belonged to the old one
            world = client.field_1687;
            clear();
            if (client.field_1724 != null) {
                previous = client.field_1724.method_73189();
                grounded = client.field_1724.method_24828();
            }
        }
        if (client.field_1724 == null || client.field_1687 == null) {

            clear();
            return;
        }
        VisualConfig.ModuleState ambient = VisualsByDaldebex.visualModule("particles");
        VisualConfig.ModuleState fx = VisualsByDaldebex.visualModule("playerfx");
        // With both modules off the pool is emptied, but previous and grounded are still
        // refreshed. Re-enabling therefore starts from the current position and fires no burst or
        // trail from old values.
        if (!ambient.enabled && !fx.enabled) {

            clear();
            previous = client.field_1724.method_73189();
            grounded = client.field_1724.method_24828();
            return;
        }

        for (Particle p : POOL) {
            // Kills only the group whose module is off; the other group keeps running.
            if (p.alive && (p.ambient ? !ambient.enabled : !fx.enabled)) p.alive = false;
        }

        // Any change to the ambient settings restarts the ambient particles
        int signature = ambient.values.hashCode();
        if (signature != ambientSignature) {
            for (Particle p : POOL) if (p.ambient) p.alive = false;
            ambientSignature = signature;
        }
        // While paused nothing moves or spawns and ticks does not advance. The return skips the
        // final update, so previous and grounded keep their values from before the pause.
        if (client.method_1493()) return;
        ticks++;
        if (!fx.enabled || ticks - attackedAt > 100) attacked = null;
        int visibilityIndex = 0;
        int ambientBudget = ambient.enabled
            ? AmbientStyle.budget(ambient.integer("count"), Quality.factor())
            : 0;
        int ambientAlive = 0;
        int fxAlive = 0;
        // Caps apply in pool order: the first ambientBudget live ambient particles survive, and
        // the first 24 or 48 player effects. Example: with a budget of 40 and 45 live ambient
        // particles, the five found last in the array die.
        for (Particle p : POOL) {
            if (!p.alive) continue;
            if (p.ambient) {
                if (++ambientAlive > ambientBudget) {
                    p.alive = false;
                    continue;
                }
            } else {
                fxAlive++;
                if (fxAlive > (Quality.factor() < 0.75 ? 24 : 48)) {
                    p.alive = false;
                    continue;
                }
            }
            // Saves the position before the move, for render interpolation.
            p.px = p.x; p.py = p.y; p.pz = p.z;
            if (p.ambient) {
                // Ambient velocity is recomputed from age rather than integrated. x and z follow a
                // cosine and a sine at rates 1 and 0.73, and y adds rise to a smaller sine.
                // Example: speed 1 and age 100 give t = 3.2.
                double t = p.age * 0.032 * p.speed;
                p.vx = Math.cos(t + p.phase) * p.sway * p.speed;
                p.vz = Math.sin(t * 0.73 + p.phase) * p.sway * p.speed;
                p.vy = (p.rise + Math.sin(t * 0.8 + p.phase) * p.sway * 0.3) * p.speed - p.gravity * 0.01;
            }
            p.x += p.vx; p.y += p.vy; p.z += p.vz;
            if (!p.ambient) {
                // Player effects move first and then take gravity into vy. A burst particle with
                // gravity 0.16 loses 0.0016 of vy per tick.
                p.vy -= p.gravity * 0.01;

                // Keep player effects resting on top of the block below instead of sinking into it
                double clearance = Math.clamp(p.size * 3.0, 0.12, 0.42) * 0.72 + 0.04;
                class_2338 block = class_2338.method_49637(p.x, p.y - clearance, p.z);
                class_265 shape = client.field_1687.method_8320(block).method_26220(client.field_1687, block);
                if (!shape.method_1110()) {

                    double floor = block.method_10264() + shape.method_1105(class_2350.class_2351.field_11052) + clearance;
                    // On contact the particle snaps to the floor, with py matched so it does not
                    // interpolate through the surface. It also stops falling, and age is pushed to
                    // at least 70% of life so it fades out soon after.
                    if (p.y < floor) {
                        p.y = floor;
                        p.py = floor;
                        p.vy = Math.max(0.0, p.vy);
                        p.age = Math.max(p.age, p.life * 0.7);
                    }
                }
            }
            p.age += 1.0;
            // Death by age, or when method_1028 measured against the current position exceeds
            // 4096.
            if (p.age >= p.life || client.field_1724.method_73189().method_1028(p.x, p.y, p.z) > 4096.0) {
                p.alive = false;
                continue;
            }
            // Visibility is refreshed for one particle in eight per tick
            if ((visibilityIndex++ & 7) != (ticks & 7)) continue;

            // Player effects are always visible. Ambient particles consult EntityVisuals.visible
            // only when the "depth" flag is on.
            p.visible = !p.ambient || !ambient.flag("depth") || EntityVisuals.visible(client, new class_243(p.x, p.y, p.z));
        }
        if (ambient.enabled && ambientAlive < ambientBudget) {
            // Refill is spread across ticks: about a sixth of the shortfall rounded up, at least
            // 1, at most 12, and never more than the shortfall. Example: budget 60 with 10 alive
            // gives (50 + 5) / 6 = 9.
            int count = Math.min(12, Math.max(1, (ambientBudget - ambientAlive + 5) / 6));
            count = Math.min(count, ambientBudget - ambientAlive);
            for (int i = 0; i < count; i++) {
                double angle = RANDOM.nextDouble() * Math.PI * 2.0;

                // The square root spreads spawns evenly over the disc's area. The 0.08 term keeps
                // each spawn at least sqrt(0.08), about 0.28 of the radius, from the centre.
                double r = ambient.number("radius") * Math.sqrt(0.08 + 0.92 * RANDOM.nextDouble());
                class_243 pos = client.field_1724.method_73189();
                Particle p = spawn(pos.field_1352 + Math.cos(angle) * r,
                    pos.field_1351 + RANDOM.nextDouble() * ambient.number("spread"),
                    pos.field_1350 + Math.sin(angle) * r,
                    presetColor(ambient.text("preset"), ambient.color("color"), ambient.color("secondary")),
                    AmbientStyle.shape(ambient.text("shape"), ambient.text("preset")),
                    ambient.number("size") * (0.75 + RANDOM.nextDouble() * 0.5),
                    ambient.number("lifetime") * (16.0 + RANDOM.nextDouble() * 8.0));
                // spawn resets every field to player-effect defaults, so the ambient fields must
                // be set after it returns.
                double speed = ambient.number("speed");
                p.ambient = true; p.speed = speed;
                p.sway = AmbientStyle.sway(ambient.text("preset"));
                p.rise = AmbientStyle.rise(ambient.text("preset"));
                p.gravity = ambient.number("gravity");

                p.opacity = ambient.number("opacity");
                p.bloom = ambient.number("bloom") * 0.35;
                p.trail = ambient.flag("trails");
                // Computed at spawn so a new particle does not wait up to eight ticks for its
                // first depth check.
                p.visible = !ambient.flag("depth") || EntityVisuals.visible(client, new class_243(p.x, p.y, p.z));
            }
        }
        class_243 pos = client.field_1724.method_73189();
        double moved = pos.method_1022(previous);
        boolean ground = client.field_1724.method_24828();
        if (fx.enabled) {
            boolean compact = PvpStyle.compact(fx.text("style"));
            compactSpawn = compact;
            int color = fx.color("color");
            // Intensity is ten times the setting and is scaled down when Quality.factor() is below
            // 1. Compact styles cut it to a third, clamped to [1, 5]. Example: 1.5 at factor 1
            // gives 15, and 5 when compact.
            int intensity = (int) (10.0 * fx.number("intensity") * Math.min(1.0, Quality.factor()));
            if (compact) intensity = Math.max(1, Math.min(5, intensity / 3));
            // Jump fires on the tick grounded turns from true to false with a positive y in
            // method_18798. Landing fires on the opposite edge with twice the count.
            if (fx.flag("jump") && grounded && !ground && client.field_1724.method_18798().field_1351 > 0.0)
                burst(pos, color, intensity, 3);
            if (fx.flag("landing") && !grounded && ground)
                burst(pos, color, intensity * 2, 6);
            // The equality test fires only on ticks where field_6235 is exactly 9.
            if (fx.flag("damage") && client.field_1724.field_6235 == 9)
                burst(pos.method_1031(0, 1.0, 0), color, intensity * 2, 2);
            if (fx.flag("kill") && attacked instanceof class_1309 living &&
                living.field_6213 > 0 && ticks - attackedAt < 100) {
                burst(living.method_73189().method_1031(0, 1.0, 0), color, intensity * 3, 5);
                // Cleared so that one kill gives exactly one burst.
                attacked = null;
            }
            if (ticks - attackedAt > 100) attacked = null;
            // Movement effects need a step above 0.04 and below 4.0, so a position change of 4 or
            // more spawns nothing.
            if (moved > 0.04 && moved < 4.0) {
                if (fx.flag("trail")) {
                    // One trail particle per 5 points of intensity, with at least one: intensity
                    // 15 spawns 3.
                    for (int i = 0; i < Math.max(1, intensity / 5); i++) {
                        Particle p = spawn(pos.field_1352, pos.field_1351 + 0.1 + RANDOM.nextDouble() * 0.5, pos.field_1350, color,
                            PvpStyle.shape(fx.text("style")),
                            0.10, 25.0); p.trail = true; p.bloom = 0.5;
                    }
                }
                // Footsteps spawn only on the ground and only on every fifth tick, using shape 6.
                if (fx.flag("footsteps") && ground && ticks % 5 == 0)
                    spawn(pos.field_1352, pos.field_1351 + 0.02, pos.field_1350, color, 6, 0.35, 30.0);
                if (fx.flag("velocity") && moved > 0.2) {
                    Particle p = spawn(pos.field_1352, pos.field_1351 + 1.0, pos.field_1350, color, 2, 0.16, 15.0);
                    // Velocity particles drift back toward previous by 0.4 of the last tick's
                    // step, per tick.
                    p.vx = (previous.field_1352 - pos.field_1352) * 0.4; p.vy = (previous.field_1351 - pos.field_1351) * 0.4;
                    p.vz = (previous.field_1350 - pos.field_1350) * 0.4;
                    p.trail = true;
                }
            }
            // On every other tick, one particle spawns on a circle around pos at angle ticks *
            // 0.3. Successive spawns therefore step 0.6 radians around it while rising slowly.
            if (fx.flag("aura") && ticks % 2 == 0) {
                double angle = ticks * 0.3;
                Particle p = spawn(pos.field_1352 + Math.cos(angle) * (compact ? 0.40 : 0.70),
                    pos.field_1351 + 0.2, pos.field_1350 + Math.sin(angle) * (compact ? 0.40 : 0.70),
                    color, PvpStyle.shape(fx.text("style")), 0.10, 35.0); p.vy = compact ? 0.012 : 0.035;
            }
        }
        // Cleared after all player-effect spawns. Then this tick's state is saved for the next
        // tick's edge and movement checks.
        compactSpawn = false;
        grounded = ground;
        previous = pos;
    }

    /**
     * Overwrites the slot at next, alive or not, and resets it to player-effect defaults: 0.50
     * bloom, 0.80 opacity, no trail. While compactSpawn is set, the particle takes the playerfx
     * style's shape, half the size and at most 16 ticks of life.
     */
    private static Particle spawn(double x, double y, double z, int color, int shape, double size, double life) {
        Particle p = POOL[next]; next = (next + 1) % MAX;
        p.x = p.px = x; p.y = p.py = y; p.z = p.pz = z; p.age = 0;
        p.vx = p.vy = p.vz = p.gravity = 0; p.life = life; p.color = color;
        // Compact styles always use the style's own shape
        p.shape = compactSpawn ? PvpStyle.shape(VisualsByDaldebex.visualModule("playerfx").text("style")) : shape; p.size = size;
        p.visible = p.alive = true; p.ambient = false; p.compact = compactSpawn;
        if (p.compact) {
            p.size *= 0.50;
            p.life = Math.min(p.life, 16.0);
        }
        p.trail = false; p.bloom = 0.50; p.opacity = 0.80; p.phase = RANDOM.nextDouble() * Math.PI * 2;
        return p;
    }

    /**
     * Spawns count particles just above origin. Each gets a random direction, horizontal speed in
     * [0.03, 0.15), upward vy below 0.13, gravity 0.16 and a life of 20 to 39 ticks. Compact
     * particles keep 35% of that velocity.
     */
    private static void burst(class_243 origin, int color, int count, int shape) {
        for (int i = 0; i < count; i++) {
            Particle p = spawn(origin.field_1352, origin.field_1351 + 0.10, origin.field_1350, color, shape, 0.08 + RANDOM.nextDouble() * 0.09, 20 + RANDOM.nextInt(20));
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double speed = 0.03 + RANDOM.nextDouble() * 0.12;
            p.vx = Math.cos(angle) * speed;
            p.vz = Math.sin(angle) * speed;
            p.vy = RANDOM.nextDouble() * 0.13;
            p.gravity = 0.16;
            if (p.compact) {
                p.vx *= 0.35;
                p.vy *= 0.35;
                p.vz *= 0.35;
            }
            p.trail = true;
        }
    }

    /**
     * Draws one random t in [0, 1) and maps it by preset name. Depending on the preset, t blends
     * two fixed colors, picks one of two by a threshold, feeds a rainbow, or is ignored for a
     * single color. Unknown names blend the configured primary and secondary.
     */
    private static int presetColor(String name, int primary, int secondary) {
        double t = RANDOM.nextDouble();
        return switch (name) {
            case "Void" -> Colors.mix(0xFF7851BC, 0xFFD7A5FF, t);
            case "Neon" -> t < 0.72 ? 0xFF64F3F1 : 0xFFFF68BC;
            case "Purple Storm" -> t < 0.82 ? Colors.mix(0xFF9862F4, 0xFFC8A1FF, t) : 0xFFF1E9FF;
            case "Angel" -> Colors.mix(0xFFFFFFFF, 0xFFFFE5A4, t);
            case "Inferno" -> Colors.mix(0xFFFF4B32, 0xFFFFD27C, t);
            case "Ice" -> Colors.mix(0xFF91DAFF, 0xFFE7F9FF, t);
            case "Minimal" -> 0xFFDAD5EE;
            case "Chromatic" -> Colors.rainbow(t);
            default -> Colors.mix(primary, secondary, t);
        };
    }

    public static void render(class_332 graphics, Projection projection) {

    }

    /**
     * Queues each live, visible ambient particle as a CraftedSprites entry at its interpolated
     * position, up to the same budget tick keeps. Alpha fades in over 10 ticks and out over the
     * last 15, times opacity. Example: life 300 at age 292 gives 1 * 8/15 ≈ 0.53 of opacity.
     */
    public static void renderAmbientWorld(class_4587 matrices) {
        rendered = 0;
        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("particles");
        // The world test means pool contents are not drawn after a world switch until tick has
        // cleared them.
        if (client.field_1687 == null || client.field_1687 != world || !settings.enabled) return;
        CraftedSprites.begin();
        double tick = client.method_61966().method_60637(false);
        double time = (ticks + tick) / 20.0;
        int cap = AmbientStyle.budget(settings.integer("count"), Quality.factor());
        for (Particle p : POOL) {
            if (rendered >= cap) break;
            if (!p.alive || !p.ambient || !p.visible) continue;
            double age = p.age + tick;
            double fade = Math.min(1.0, age / 10.0) * Math.min(1.0, (p.life - age) / 15.0) * p.opacity;
            if (fade <= 0) continue;
            CraftedSprites.add(new class_243(p.px + (p.x - p.px) * tick, p.py + (p.y - p.py) * tick,
                p.pz + (p.z - p.pz) * tick), p.size * 3.6, p.size * 3.6,
                p.phase + time * 0.15 * p.speed, p.shape, (int) (time * 8.0),
                Colors.alpha(p.color, fade));
            rendered++;
        }
        CraftedSprites.draw(matrices);
    }

    /**
     * begin runs before the early return, so the sprite list is emptied even on frames that draw
     * nothing. Alpha follows sin(π * progress) * 0.85, rising to 0.85 at mid-life and falling back
     * to 0; progress 0.25 gives about 0.60.
     */
    public static void renderPlayerWorld(class_4587 matrices) {
        PlayerSpriteRenderer.begin();
        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState fx = VisualsByDaldebex.visualModule("playerfx");
        if (client.field_1687 == null || client.field_1724 == null || client.field_1687 != world || !fx.enabled) return;
        // While paused the partial tick is 0, so sprites are drawn at px, py, pz.
        double tick = client.method_1493() ? 0.0 : client.method_61966().method_60637(false);
        double time = (ticks + tick) / 20.0;
        // With animation "Off", time is pinned at 2.0, so angles and frames stop changing.
        if (VisualsByDaldebex.config().module("performance").text("animation").equals("Off")) time = 2.0;
        String style = fx.text("style");
        int tint = fx.flag("customColors") ? fx.color("color") : 0xFFFFFFFF;
        for (Particle p : POOL) {
            if (!p.alive || p.ambient) continue;
            double progress = (p.age + tick) / p.life;
            double alpha = Math.sin(Math.PI * Math.clamp(progress, 0.0, 1.0)) * 0.85;
            class_243 pos = new class_243(p.px + (p.x - p.px) * tick, p.py + (p.y - p.py) * tick, p.pz + (p.z - p.pz) * tick);
            // Uses the same size clamp as the floor clearance in tick.
            PlayerSpriteRenderer.add(pos, Math.clamp(p.size * 3.0, 0.12, 0.42),
                PvpStyle.angle(style, time, (int) (p.phase * 10.0)),
                PvpStyle.frame(time, (int) (p.phase * 10.0)),
                Colors.alpha(tint, alpha));
        }
        // Orbiting sprites are hidden in first person
        if (fx.flag("orbit") && !client.field_1690.method_31044().method_31034()) {
            // Orbit sprites are placed relative to method_30950 at the partial tick. PvpStyle
            // supplies each point's offset, size, angle, frame and opacity.
            class_243 base = client.field_1724.method_30950((float) tick);
            for (int i = 0; i < PvpStyle.count(style); i++) {
                PvpStyle.Point p = PvpStyle.point(style, time, i);
                PlayerSpriteRenderer.add(base.method_1031(p.x(), p.y(), p.z()), PvpStyle.size(style, time, i),
                    PvpStyle.angle(style, time, i),
                    PvpStyle.frame(time, i), Colors.alpha(tint, PvpStyle.opacity(style, time, i)));
            }
        }
        PlayerSpriteRenderer.draw(matrices, style);
    }

    /**
     * Counts live particles of both groups with a full scan of the pool.
     */
    public static int count() {
        int count = 0;
        for (Particle p : POOL) if (p.alive) count++;
        return count;
    }

    /**
     * Kills every particle and drops attacked. next, ticks, previous and the ambient signature
     * keep their values.
     */
    public static void clear() {
        for (Particle p : POOL) p.alive = false;
        attacked = null;
        rendered = 0;
    }
}
