/*
 * Simulates and draws rain around the camera using fixed pools of drops and splash impacts. Once
 * per tick, `tick` moves active drops by wind and speed and checks each against a cached ground
 * height. Drops that land become impacts, and new drops spawn in a square around the camera.
 * `render` interpolates each drop between its previous and current position by the partial tick
 * and writes translucent quads for streaks, splashes and ripples into RainLayer.LAYER. Nothing is
 * drawn until `tick` has recorded the current world.
 */
package dev.daldebex.visuals.rendering.rain;

import dev.daldebex.visuals.rendering.CameraEnvironment;
import dev.daldebex.visuals.rendering.RealisticRain;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.joml.Matrix4f;

public final class RainRenderer {
    /**
     * Hard pool size; each tick only the first `budget` slots are simulated.
     */
    private static final int MAX = 2048;
    /**
     * Ring capacity; the slots actually used are limited to max(8, budget / 4), up to this value.
     */
    private static final int IMPACTS = 256;
    private final RainSettings settings;
    private final Drop[] drops = new Drop[MAX];
    private final Impact[] impacts = new Impact[IMPACTS];
    /**
     * Keyed by packed quarter-block cell; cleared every 10 ticks and in clear, so changes to the
     * ground are picked up.
     */
    private final Map<Long, Surface> surfaces = new HashMap<>();
    private final Random random = new Random(0xA1A71CL);
    private final RainEmission emission = new RainEmission();
    private final Matrix4f identity = new Matrix4f();
    /**
     * Compared only by identity; a different world triggers clear().
     */
    private Object world;
    private int clock;
    /**
     * Round-robin spawn slot, taken modulo the current budget.
     */
    private int cursor;
    private int impactCursor;
    /**
     * Smoothed load scale, moving between 0.45 and 1.0.
     */
    private double adaptive = 1.0;
    public int renderedStreaks;
    public int renderedImpacts;
    public int activeDrops;
    public int queries;
    public long simulationNanos;

    public RainRenderer(RainSettings settings) {
        this.settings = settings;
        for (var i = 0; i < MAX; i++) drops[i] = new Drop();
        for (var i = 0; i < IMPACTS; i++) impacts[i] = new Impact();
    }

    public void clear() {
        for (var drop : drops) drop.active = false;
        // An age of 1000 marks an impact slot as free; tick and render skip such slots.
        for (var impact : impacts) impact.age = 1000;
        surfaces.clear();
        emission.reset();
        renderedImpacts = 0;
        renderedStreaks = 0;
        activeDrops = 0;
        world = null;
        adaptive = 1.0;
    }

    /**
     * In an unloaded chunk, returns height 0 with rain off, so no drop spawns or survives there.
     * Otherwise the top block is found from the heightmap minus one. Its height is the top of the
     * block shape at the in-block offset, or 0 when the shape is empty, raised to the fluid height
     * for water.
     */
    public Surface sample(class_638 level, double x, double z) {
        var bx = class_3532.method_15357(x);
        var bz = class_3532.method_15357(z);
        if (!level.method_2935().method_12123(bx >> 4, bz >> 4))
            return new Surface(0, false, false);
        var y = level.method_8624(class_2902.class_2903.field_13197, bx, bz) - 1;
        var pos = new class_2338(bx, y, bz);
        var state = level.method_8320(pos);
        var fluid = level.method_8316(pos);
        var shape = state.method_26220(level, pos);
        var top = shape.method_1110() ? 0.0 : shape.method_1102(class_2350.class_2351.field_11052, x - bx, z - bz);
        if (!Double.isFinite(top)) top = 0.0;
        var water = fluid.method_15767(class_3486.field_15517);
        if (water) top = Math.max(top, fluid.method_15763(level, pos));
        // With no shape top and no water, the column reports rain off and drops are discarded.
        if (top <= 0.0) return new Surface(y, false, false);
        // Absolute height, e.g. block y 63 with top 0.5 gives 63.5; rain also requires rainAt at
        // the block above and a fluid outside the second tag.
        return new Surface(y + top, RealisticRain.rainAt(level, new class_2338(bx, y + 1, bz)) && !fluid.method_15767(class_3486.field_15518), water);
    }

    // Cached per quarter-block cell; at most 128 new samples per tick, null once that budget is spent.
    private Surface surface(class_638 level, double x, double z) {
        // Quarter-block cells, e.g. x 10.3 gives floor(41.2) = 41. bx fills the high 32 bits; bz
        // is masked so that a negative value cannot sign-extend over them.
        var bx = class_3532.method_15357(x * 4.0);
        var bz = class_3532.method_15357(z * 4.0);
        var key = ((long) bx << 32) ^ (bz & 0xffffffffL);
        var cached = surfaces.get(key);
        if (cached != null) return cached;
        // null tells callers the per-tick sampling budget is spent and they should retry next
        // tick; tick resets queries.
        if (queries >= 128) return null;
        queries++;
        var result = sample(level, x, z);
        surfaces.put(key, result);
        return result;
    }

    public void tick(class_310 client) {
        // The guard makes this clear() run only once after the rain stops applying, not every
        // tick.
        if (!settings.enabled || client.field_1687 == null || client.field_1724 == null) {
            if (world != null || activeDrops > 0) clear();
            return;
        }
        if (world != client.field_1687) {
            clear();
            world = client.field_1687;
        }
        // While this returns true, nothing moves and the statistics keep their last values.
        if (client.method_1493()) return;
        var start = System.nanoTime();
        queries = 0;
        clock++;
        if (clock % 10 == 0) surfaces.clear();
        var strength = (float) RealisticRain.strength(client, 1);
        // Near-zero strength empties both pools but keeps the surface cache and world, unlike
        // clear().
        if (strength <= 0.001) {
            for (var drop : drops) drop.active = false;
            for (var impact : impacts) impact.age = 1000;
            emission.reset();
            activeDrops = 0;
            return;
        }
        var cam = client.field_1773.method_19418().method_71156();
        if (settings.density <= 0.0 || settings.opacity <= 0.0) {
            clear();
            return;
        }
        if (settings.adaptive) {
            // Eases 2.5% of the gap per tick, e.g. from 1.0 toward 0.45 the next value is 1 - 0.55
            // * 0.025 = 0.98625.
            var desired = client.method_47599() < 40 ? .45 : 1.0;
            adaptive += (desired - adaptive) * .025;
        } else adaptive = 1.0;
        // At least 32 slots; slots at or above the budget are deactivated below, so a shrinking
        // budget removes drops from the top of the pool.
        var budget = Math.max(32, (int) (settings.budget() * adaptive));
        var radius = Math.min(settings.distance, settings.quality == RainSettings.Quality.LOW ? 10 : 24);
        var wind = RealisticRain.wind(settings.wind);
        var windX = wind.field_1352;
        var windZ = wind.field_1350;
        activeDrops = 0;
        for (var i = 0; i < MAX; i++) {
            var drop = drops[i];
            if (i >= budget) {
                drop.active = false;
                continue;
            }
            if (drop.active) {
                drop.speed = settings.speed * drop.variation;
                // The previous position is stored before moving, and render interpolates from it.
                drop.px = drop.x;
                drop.py = drop.y;
                drop.pz = drop.z;
                drop.x += windX;
                drop.z += windZ;
                drop.y -= drop.speed;
                var surface = surface(client.field_1687, drop.x, drop.z);
                if (surface == null) {
                    // With the cache budget spent, the move is undone and the drop waits. Because
                    // px now equals x, render shows it standing still for this tick.
                    drop.x = drop.px;
                    drop.y = drop.py;
                    drop.z = drop.pz;
                    activeDrops++;
                    continue;
                }
                drop.floor = surface.height;
                // Drops die over rainless columns, outside the square of half-width radius, or
                // more than 18 below the camera.
                if (!surface.rain || Math.abs(drop.x - cam.field_1352) > radius || Math.abs(drop.z - cam.field_1350) > radius || drop.y < cam.field_1351 - 18) {
                    drop.active = false;
                    continue;
                }
                if (drop.y <= drop.floor) {
                    // A splash forms only if the drop was still at or above the floor last tick,
                    // so it crossed the surface this tick; otherwise it vanishes silently.
                    var created = drop.py >= drop.floor && settings.splashes ? settings.impacts(random.nextDouble()) : 0;
                    for (var c = 0; c < created; c++) {
                        // Overwrites the oldest entries in the first min(256, max(8, budget / 4))
                        // slots, e.g. budget 600 uses 150.
                        var impact = impacts[impactCursor++ % Math.min(IMPACTS, Math.max(8, budget / 4))];
                        impact.age = 0;
                        impact.x = drop.x;
                        impact.y = drop.floor + .015;
                        impact.z = drop.z;
                        impact.water = surface.water;
                        impact.seed = random.nextDouble() * 100;
                    }
                    drop.active = false;
                } else activeDrops++;
            }
        }
        // RainEmission carries the fraction forward, e.g. 0.4 expected per tick yields 0, 0, 1, 0,
        // 1.
        var births = emission.next(settings.density * strength * (settings.quality == RainSettings.Quality.LOW ? 12 : 52) * adaptive);
        for (var i = 0; i < births; i++) {
            var drop = drops[cursor++ % budget];
            // An occupied slot drops this birth instead of searching, so a nearly full pool spawns
            // fewer drops than requested.
            if (drop.active) continue;
            var x = cam.field_1352 + (random.nextDouble() * 2 - 1) * radius;
            var z = cam.field_1350 + (random.nextDouble() * 2 - 1) * radius;
            // Rejects points closer horizontally than sqrt(0.35) or 2 blocks, compared as squared
            // distance.
            if ((x - cam.field_1352) * (x - cam.field_1352) + (z - cam.field_1350) * (z - cam.field_1350) < (settings.near ? .35 : 4)) continue;
            var surface = surface(client.field_1687, x, z);
            if (surface == null || !surface.rain) continue;
            // Uniform height between just above the surface (at least 14 below the camera) and 12
            // above the camera; the spawn is skipped when that range is empty.
            var low = Math.max(surface.height + .05, cam.field_1351 - 14);
            var high = cam.field_1351 + 12;
            if (low >= high) continue;
            drop.px = drop.x = x;
            drop.pz = drop.z = z;
            drop.y = drop.py = low + random.nextDouble() * (high - low);
            drop.floor = surface.height;
            drop.variation = .7 + random.nextDouble() * .6;
            drop.speed = settings.speed * drop.variation;
            drop.active = true;
            activeDrops++;
        }
        // Ages stop at 1000, so free slots stay marked free.
        for (var impact : impacts) if (impact.age < 1000) impact.age++;
        simulationNanos = System.nanoTime() - start;
    }

    public void render(class_4597 buffers, class_243 camera) {
        renderedImpacts = 0;
        renderedStreaks = 0;
        var client = class_310.method_1551();
        if (!settings.enabled || client.field_1687 == null || world != client.field_1687 || !CameraEnvironment.surface())
            return;
        var delta = client.method_61966().method_60637(false);
        var strength = (float) RealisticRain.strength(client, delta);
        if (strength <= 0.001) return;
        var out = buffers.method_73477(RainLayer.LAYER);
        var detailed = settings.quality != RainSettings.Quality.LOW;
        var rgb = settings.rgb();
        var core = settings.matchCore ? rgb : settings.coreColor;
        var glow = settings.matchGlow ? rgb : settings.glowColor;
        var wind = RealisticRain.wind(settings.wind);
        var windX = wind.field_1352;
        var windZ = wind.field_1350;
        var forward = client.field_1773.method_19418().method_19335();
        for (var drop : drops) {
            if (!drop.active) continue;
            var x = class_3532.method_16436(delta, drop.px, drop.x) - camera.field_1352;
            // Keeps the interpolated head from dipping below its floor between ticks.
            var y = Math.max(drop.floor + .015, class_3532.method_16436(delta, drop.py, drop.y)) - camera.field_1351;
            var z = class_3532.method_16436(delta, drop.pz, drop.z) - camera.field_1350;
            var distance = Math.sqrt(x * x + z * z);
            // Culls by horizontal distance and by a dot product with the view direction, for
            // points more than 2 units behind the camera.
            if (distance > settings.distance || x * forward.x() + y * forward.y() + z * forward.z() < -2) continue;
            // E.g. opacity 0.8, strength 1, variation 1, at half the fade distance gives 0.4.
            var alpha = settings.opacity * strength * drop.variation * (settings.fade ? Math.max(0, 1 - distance / settings.distance) : 1);
            if (settings.fog) alpha *= 1 - .5 * (distance / settings.distance) * settings.atmosphere;
            var length = settings.length * drop.variation;
            var width = settings.width;
            // The tail goes upward and upwind by wind per unit of fall times length, so the streak
            // matches the drop's path; e.g. windX 0.1, speed 0.5, length 1 gives -0.2.
            var tailX = x - windX * length / drop.speed;
            var tailY = y + length;
            var tailZ = z - windZ * length / drop.speed;
            // Drawn back to front: an optional wide glow, a 1.7x halo at 18% alpha, then the
            // brightened core at full alpha.
            if (settings.glow && detailed) line(out, x, y, z, tailX, tailY, tailZ, width * settings.glowRadius, glow, alpha * settings.glowStrength * .2);
            line(out, x, y, z, tailX, tailY, tailZ, width * 1.7, rgb, alpha * .18);
            line(out, x, y, z, tailX, tailY, tailZ, width, bright(core, settings.brightness), alpha);
            if (settings.trails && detailed)
                line(out, tailX, tailY, tailZ, tailX - windX * length / drop.speed, tailY + length, tailZ - windZ * length / drop.speed, width * .6, rgb, alpha * .12);
            renderedStreaks++;
        }
        for (var impact : impacts) {
            // Adding the partial tick smooths the animation; progress runs from 0 to 1 over
            // settings.duration ticks.
            double age = impact.age + delta;
            var progress = age / settings.duration;
            if (progress >= 1 || impact.age >= 1000) continue;
            var x = impact.x - camera.field_1352;
            var y = impact.y - camera.field_1351;
            var z = impact.z - camera.field_1350;
            var distance = Math.sqrt(x * x + z * z);
            if (distance > settings.distance || x * forward.x() + y * forward.y() + z * forward.z() < -1) continue;
            var alpha = settings.splashOpacity * (1 - progress) * strength * (settings.fade ? Math.max(0, 1 - distance / settings.distance) : 1);
            var tint = settings.matchSplash ? rgb : settings.splashColor;
            var ring = settings.matchRipple ? rgb : settings.rippleColor;
            var size = settings.size * (impact.water && settings.waterVariant ? 1.6 : 1);
            // The ring grows from 0.15 * size to 1.15 * size while its width shrinks, never below
            // 0.002.
            if (settings.ripples) ring(out, x, y, z, size * (.15 + progress), Math.max(.002, size * .05 * (1 - progress)), ring, alpha, detailed ? 16 : 8);
            // A short vertical flash for the first 3 ticks, narrowing to zero width.
            if (age < 3) line(out, x, y, z, x, y + .025, z, .025 * (1 - age / 3), tint, alpha * .6);
            // This local shadows the drops field; LOW quality caps it at 2.
            var drops = detailed ? settings.droplets : Math.min(2, settings.droplets);
            for (var i = 0; i < drops; i++) {
                // A step of 2.39996 rad per droplet spreads directions around the impact.
                var a = impact.seed + i * 2.39996;
                var vel = .035 + .018 * Math.sin(impact.seed + i);
                var t = age * .65;
                // Ballistic arc; e.g. vel 0.035 returns below the surface once t exceeds 8.75,
                // after which the droplet is hidden.
                var dy = vel * t - .004 * t * t;
                if (dy < 0) continue;
                var dx = Math.cos(a) * t * size * .11;
                var dz = Math.sin(a) * t * size * .11;
                if (settings.splashGlow && settings.glow && detailed) line(out, x + dx, y + dy, z + dz, x + dx, y + dy + .025, z + dz, .015 * settings.glowRadius, tint, alpha * settings.glowStrength * .2);
                line(out, x + dx, y + dy, z + dz, x + dx, y + dy + .02, z + dz, .008, tint, alpha);
            }
            if (settings.haze && detailed) ring(out, x, y + .025 + progress * .08, z, size * (1 + progress), size * .45, rgb, alpha * settings.atmosphere * .1, 16);
            renderedImpacts++;
        }
    }

    private static int bright(int rgb, double value) {
        // Scales each 8-bit channel, e.g. 0x804020 at 0.5 gives 0x402010; no alpha bits are
        // returned.
        return (int) ((rgb >> 16 & 255) * value) << 16 | (int) ((rgb >> 8 & 255) * value) << 8 | (int) ((rgb & 255) * value);
    }

    private void vertex(class_4588 out, double x, double y, double z, int rgb, double alpha) {
        // Alpha is clamped to 0..255 in the top byte. The identity matrix is used because
        // positions are already camera-relative.
        out.method_22918(identity, (float) x, (float) y, (float) z).method_39415((Math.clamp((int) (alpha * 255), 0, 255) << 24) | (rgb & 0xffffff));
    }

    /**
     * A flat quad made of two triangles, widened perpendicular to the horizontal direction from
     * the camera to the head. The tail is at half alpha. Within 0.001 horizontally, the width runs
     * along x.
     */
    private void line(class_4588 out, double x, double y, double z, double tx, double ty, double tz, double width, int rgb, double alpha) {
        var length = Math.sqrt(x * x + z * z);
        var px = length < .001 ? width : (z / length) * width;
        var pz = length < .001 ? 0 : (-x / length) * width;
        vertex(out, x - px, y, z - pz, rgb, alpha);
        vertex(out, x + px, y, z + pz, rgb, alpha);
        vertex(out, tx + px, ty, tz + pz, rgb, alpha * .5);
        vertex(out, x - px, y, z - pz, rgb, alpha);
        vertex(out, tx + px, ty, tz + pz, rgb, alpha * .5);
        vertex(out, tx - px, ty, tz - pz, rgb, alpha * .5);
    }

    /**
     * An annulus of `sides` quads, with the outer edge at full alpha and the inner edge at 20%;
     * the inner radius is clamped at 0.
     */
    private void ring(class_4588 out, double x, double y, double z, double radius, double width, int rgb, double alpha, int sides) {
        for (var i = 0; i < sides; i++) {
            var a = i * Math.PI * 2 / sides;
            var b = (i + 1) * Math.PI * 2 / sides;
            var ca = Math.cos(a);
            var sa = Math.sin(a);
            var cb = Math.cos(b);
            var sb = Math.sin(b);
            var inner = Math.max(0, radius - width);
            vertex(out, x + ca * radius, y, z + sa * radius, rgb, alpha);
            vertex(out, x + cb * radius, y, z + sb * radius, rgb, alpha);
            vertex(out, x + cb * inner, y, z + sb * inner, rgb, alpha * .2);
            vertex(out, x + ca * radius, y, z + sa * radius, rgb, alpha);
            vertex(out, x + cb * inner, y, z + sb * inner, rgb, alpha * .2);
            vertex(out, x + ca * inner, y, z + sa * inner, rgb, alpha * .2);
        }
    }

    /**
     * Height is absolute world y; rain says whether drops may fall there; water selects the larger
     * splash.
     */
    public record Surface(double height, boolean rain, boolean water) {
    }

    /**
     * px, py and pz hold last tick's position for interpolation. floor is the latest ground
     * height. variation (0.7 to 1.3) scales speed, alpha and streak length.
     */
    private static final class Drop {
        boolean active;
        double x;
        double y;
        double z;
        double px;
        double py;
        double pz;
        double floor;
        double speed;
        double variation;
    }

    /**
     * Age counts ticks since the splash formed; 1000 means the slot is free.
     */
    private static final class Impact {
        int age = 1000;
        double x;
        double y;
        double z;
        double seed;
        boolean water;
    }
}
