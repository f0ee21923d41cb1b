/*
 * Client-side explosion effects: explosion packets and direct calls become pooled blasts, and each
 * blast spawns debris, spark and smoke fragments that a per-tick simulation moves and bounces.
 * Blasts and fragments live in fixed arrays that are reused, never grown, and a world change wipes
 * them through syncWorld. spawn fills a blast, picks its colors, samples the ground under it and
 * emits fragments within per-tick budgets. tick expires blasts, carries on the ground sampling and
 * steps fragment physics. Rendering is hooked once in init, which captures the floor before
 * drawing.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;

import java.util.Arrays;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_11749;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_6010;

public final class ExplosionFX {

    /**
     * Pool sizes; spawn evicts the oldest blast when all 64 are active, while fragments are simply
     * not created once the pool is full.
     */
    public static final int MAX_EVENTS = 64;
    public static final int MAX_FRAGMENTS = 1200;
    /**
     * Side length of each blast's square height grid, so 81 ground samples per blast.
     */
    public static final int GRID = 9;
    static final Blast[] BLASTS = new Blast[MAX_EVENTS];
    static final Fragment[] FRAGMENTS = new Fragment[MAX_FRAGMENTS];
    /**
     * Seeded with a fixed value, so the sequence of random draws repeats from one launch to the
     * next.
     */
    static final Random RANDOM = new Random(10594076L);
    /**
     * Compared by identity in syncWorld to notice when the client's world object changes.
     */
    private static Object world;
    private static final ExplosionClock CLOCK = new ExplosionClock();
    /**
     * Round-robin start point for allocate; it only ever increases.
     */
    private static int fragmentCursor;
    /**
     * Ray casts and fragment creations allowed per tick, shared by all blasts; tick and clear
     * reset them to these same values.
     */
    private static int terrainBudget = 192;
    private static int spawnBudget = 240;

    /**
     * Running statistics; received and rejected count only the spawns that passed the enabled and
     * type checks.
     */
    public static int received;
    public static int rejected;
    public static int peakEvents;
    public static int peakFragments;
    public static int peakVertices;
    public static final int[] sourceCounts = new int[ExplosionSources.Type.values().length];
    public static double renderMs;
    public static double tickMs;

    static {
        // Fill the pools up front so later spawns reuse objects instead of allocating.
        for (int i = 0; i < MAX_EVENTS; i++) BLASTS[i] = new Blast();
        for (int i = 0; i < MAX_FRAGMENTS; i++) FRAGMENTS[i] = new Fragment();
    }

    public static final class Blast {
        boolean active, major, water, ground, arcs, magical;
        class_243 pos = class_243.field_1353;
        /**
         * localSize is the visual radius in blocks, size the render radius; score (power over
         * distance plus 8) ranks blasts for full detail.
         */
        double born, power, size, localSize, duration, localDuration, delay, seed, score, floorY, crowdWeight, frameGain;
        int color, secondary, groundCursor, segments;
        ExplosionSources.Type type;
        ExplosionMath.Preset preset;
        String style;
        /**
         * Ground heights relative to pos.y, stored row by row (index z * GRID + x); NaN means not
         * sampled yet or no hit.
         */
        final double[] heights = new double[GRID * GRID];
    }

    /**
     * kind is 0 for debris, 1 for sparks, 2 for smoke and 3 for magical debris, as assigned in
     * spawn; px/py/pz hold the previous tick's position.
     */
    static final class Fragment {
        boolean active, split;
        int kind, color;
        double x, y, z, px, py, pz, vx, vy, vz, born, life, size, seed;
    }

    public static VisualConfig.ModuleState settings() { return VisualsByDaldebex.visualModule("explosionfx"); }
    public static boolean replaceVanillaSound() { return ExplosionSoundTiming.replacesVanilla(settings()); }
    /**
     * True only when the module and replaceVanilla are on, a world and player exist, the origin
     * lies within the distance setting (compared squared) and the origin's source type is enabled.
     */
    public static boolean replaceParticles(class_243 origin) {
        class_310 c = class_310.method_1551();
        VisualConfig.ModuleState s = settings();
        if (!s.enabled || !s.flag("replaceVanilla") || c.field_1687 == null || c.field_1724 == null) return false;
        return origin.method_1025(c.field_1773.method_19418().method_71156()) <= s.number("distance") * s.number("distance")
                && s.flag(ExplosionSources.classify(origin).key());
    }
    public static double time() {
        class_310 c = class_310.method_1551();
        // The clock is told to hold whenever there is no world or method_1493 reports true.
        return CLOCK.sample(System.nanoTime(), c.field_1687 == null || c.method_1493());
    }
    public static void init() {
        // The floor is captured before the renderer runs, so drawing in the same frame uses this
        // frame's matrices.
        WorldRenderEvents.END_MAIN.register(ctx -> { ExplosionFloor.capture(ctx.matrices()); ExplosionRenderer.render(ctx.matrices()); });
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> { clear(); ExplosionRenderer.close(); });
    }
    public static void clear() {
        for (Blast b : BLASTS) b.active = false;
        for (Fragment p : FRAGMENTS) p.active = false;
        ExplosionSources.clear(); ExplosionCamera.clear(); ExplosionSound.clear(); ExplosionFloor.clear();
        // Budgets are reset here too, so a cleared world starts with full per-tick allowances.
        terrainBudget = 192; spawnBudget = 240;
    }
    public static int count() { int n = 0; for (Blast b : BLASTS) if (b.active) n++; return n; }
    public static int fragments() { int n = 0; for (Fragment p : FRAGMENTS) if (p.active) n++; return n; }
    private static void syncWorld() { class_310 c = class_310.method_1551(); if (world != c.field_1687) { clear(); world = c.field_1687; } }

    /**
     * Takes the terrain color from the first block-state particle entry in the packet, sampled at
     * the explosion origin; without one the fallback below is kept.
     */
    public static void packet(class_2664 packet) {
        syncWorld();
        class_310 c = class_310.method_1551();
        if (c.field_1687 == null || c.field_1724 == null || !settings().enabled) return;
        // Fallback value; spawn compares against it to know that no color was found and samples
        // the ground instead.
        int terrain = 0xff817b71;
        for (class_6010<class_11749> entry : packet.comp_4596().method_34994()) {
            if (entry.comp_2542().comp_4620() instanceof class_2388 block) {
                terrain = 0xff000000 | block.method_10278().method_26205(c.field_1687, class_2338.method_49638(packet.comp_2883())).field_16011;
                break;
            }
        }
        spawn(packet.comp_2883(), packet.comp_4594(), ExplosionSources.classify(packet.comp_2883()), terrain);
    }

    public static void spawn(class_243 origin, double power, ExplosionSources.Type type, int terrainColor) {
        syncWorld();
        class_310 c = class_310.method_1551();
        VisualConfig.ModuleState s = settings();
        if (!s.enabled || c.field_1687 == null || c.field_1724 == null || !s.flag(type.key())) return;
        double distance = origin.method_1022(c.field_1773.method_19418().method_71156());
        // Adding the coordinates yields a non-finite sum if any one is NaN or infinite, so a
        // single check covers all three.
        if (!Double.isFinite(power) || !Double.isFinite(origin.field_1352 + origin.field_1351 + origin.field_1350) || distance > s.number("distance")) { rejected++; return; }
        received++; sourceCounts[type.ordinal()]++;
        // Reuse a free slot, otherwise evict the oldest blast
        Blast b = null; for (Blast candidate : BLASTS) if (!candidate.active) { b = candidate; break; }
        // Smallest born time is the oldest blast, and it is overwritten in place.
        if (b == null) { b = BLASTS[0]; for (Blast candidate : BLASTS) if (candidate.born < b.born) b = candidate; }
        // Power is clamped, e.g. 20 becomes 16 and 0.1 becomes 0.5, which bounds size, score and
        // fragment speed.
        b.active = true; b.pos = origin; b.born = time(); b.power = Math.clamp(power, 0.5, 16.0); b.type = type;
        b.style = s.text("preset"); b.preset = ExplosionMath.preset(b.style); b.magical = type == ExplosionSources.Type.CRYSTAL && !s.text("style").equals("UNIVERSAL");
        // For example power 4 with size and preset factors of 1 gives 4 * 2.6 = 10.4 blocks,
        // capped at 64.
        b.localSize = Math.min(64.0, b.power * 2.6 * s.number("size") * b.preset.size());
        b.size = ExplosionMath.renderRadius(c.field_1690.method_42503().method_41753());
        b.localDuration = s.number("lifetime") / s.number("speed");
        b.duration = ExplosionMath.travelDuration(b.localDuration, b.size);
        b.delay = s.number("delay") / 1000.0; b.segments = ExplosionMath.waveSegments(s.text("quality"), Quality.factor());
        b.seed = RANDOM.nextDouble() * 100.0; b.score = b.power / (8.0 + distance); b.water = !c.field_1687.method_8316(class_2338.method_49638(origin)).method_15769(); b.major = false;
        // Only a limited number of blasts get full detail; a clearly stronger one takes over from the weakest
        int majorCount = 0; Blast weakest = null;
        for (Blast old : BLASTS) if (old != b && old.active && old.major) { majorCount++; if (weakest == null || old.score < weakest.score) weakest = old; }
        // At least two blasts may be major; e.g. a majorBudget of 6 at quality factor 0.5 allows
        // 3.
        int majorLimit = Math.max(2, (int) (s.integer("majorBudget") * Math.min(1.0, Quality.factor())));
        if (majorCount < majorLimit) b.major = true;
        else if (weakest != null && b.score > weakest.score * 1.1) { weakest.major = false; b.major = true; }
        b.arcs = b.preset.rich() && (b.magical || b.style.equals("Anime") || b.style.equals("NUCLEAR") || RANDOM.nextDouble() < 0.16);
        // Heights are reset to NaN so a reused slot never shows the previous blast's ground.
        palette(b, s); b.groundCursor = 0; Arrays.fill(b.heights, Double.NaN);
        // A ray from 0.3 above the origin to 48 below finds the floor; a miss leaves ground false
        // and floorY at the origin's height.
        class_3965 floor = c.field_1687.method_17742(new class_3959(origin.method_1031(0, 0.3, 0), origin.method_1031(0, -48, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
        b.ground = floor.method_17783() == class_239.class_240.field_1332;
        b.floorY = b.ground ? floor.method_17784().field_1351 + 0.035 : origin.field_1351;
        if (b.ground && terrainColor == 0xff817b71) {
            class_2338 bp = class_2338.method_49638(floor.method_17784().method_1031(0, -0.05, 0));
            terrainColor = 0xff000000 | c.field_1687.method_8320(bp).method_26205(c.field_1687, bp).field_16011;
        }
        sampleTerrain(b);
        // Non-major blasts get 10 percent of the fragments and blasts beyond 60 blocks a further
        // 40 percent factor.
        double density = b.preset.fragments() * Math.min(1.0, Quality.factor()) * (b.major ? 1.0 : 0.10) * (distance > 60.0 ? 0.40 : 1.0);
        // Room is the smaller of this tick's spawn budget and what the fragment budget setting
        // still leaves free.
        int available = Math.min(spawnBudget, Math.max(0, s.integer("budget") - fragments()));
        int debris = s.flag("debris") ? (int) (s.number("debrisAmount") * density) : 0;
        int sparks = s.flag("sparks") ? (int) (s.number("sparkAmount") * density * (b.water ? 0.25 : 1.0)) : 0;
        int smoke = s.flag("smoke") && b.preset.rich() && !b.water ? (int) (10 * density) : 0;
        // All three kinds shrink by the same ratio, e.g. 300 requested with 120 available gives a
        // scale of 0.4; Math.max avoids dividing by zero.
        int requested = debris + sparks + smoke; double scale = Math.min(1.0, (double) available / Math.max(1, requested));
        debris = (int) (debris * scale); sparks = (int) (sparks * scale); smoke = (int) (smoke * scale);
        for (int i = 0; i < debris + sparks + smoke; i++) {
            // Indices are laid out as debris first, then sparks, then smoke.
            int kind = i < debris ? (b.magical ? 3 : 0) : i < debris + sparks ? 1 : 2;
            Fragment p = allocate(); if (p == null) break;
            // Speed grows with the square root of power: power 16 doubles it compared with power
            // 4.
            double angle = RANDOM.nextDouble() * Math.PI * 2; double speed = (2.0 + RANDOM.nextDouble() * 9.0) * Math.sqrt(b.power / 4.0);
            p.x = origin.field_1352 + (RANDOM.nextDouble() - 0.5) * 0.5; p.y = origin.field_1351 + RANDOM.nextDouble() * 0.4; p.z = origin.field_1350 + (RANDOM.nextDouble() - 0.5) * 0.5;
            // Previous position equals the current one, so the first frame shows no motion streak.
            p.px = p.x; p.py = p.y; p.pz = p.z; p.vx = Math.cos(angle) * speed; p.vz = Math.sin(angle) * speed; p.vy = 1.0 + RANDOM.nextDouble() * speed * 0.85;
            // Smoke drifts slowly and water damps every kind.
            if (kind == 2) { p.vx *= 0.12; p.vz *= 0.12; p.vy *= 0.25; }
            if (b.water) { p.vx *= 0.40; p.vz *= 0.40; p.vy *= 0.40; }
            p.kind = kind; p.color = kind == 0 ? terrainColor : kind == 2 ? Colors.mix(b.color, 0xff3b3640, 0.82) : Colors.mix(b.color, b.secondary, RANDOM.nextDouble());
            p.born = b.born; p.life = kind == 2 ? 1.5 + RANDOM.nextDouble() : 0.55 + RANDOM.nextDouble() * 1.3;
            p.size = kind == 0 ? 0.055 + RANDOM.nextDouble() * 0.11 : kind == 3 ? 0.09 + RANDOM.nextDouble() * 0.14 : kind == 1 ? 0.03 + RANDOM.nextDouble() * 0.045 : 0.25 + RANDOM.nextDouble() * 0.35;
            p.seed = RANDOM.nextDouble() * 100.0; p.split = false; spawnBudget--;
        }
        ExplosionCamera.add(origin, b.power, b.preset.energy()); ExplosionSound.play(b);
        peakEvents = Math.max(peakEvents, count()); peakFragments = Math.max(peakFragments, fragments());
    }

    /**
     * Scans at most one full lap of the pool from the cursor and returns null when every fragment
     * is active; the found slot is marked active before return.
     */
    private static Fragment allocate() { for (int i = 0; i < MAX_FRAGMENTS; i++) { Fragment p = FRAGMENTS[fragmentCursor++ % MAX_FRAGMENTS]; if (!p.active) { p.active = true; return p; } } return null; }

    /**
     * Base color comes from the type, the style setting may override it, Cyber tints it, then
     * colorMode chooses the final color; an unlisted mode such as Explosion keeps the derived one.
     */
    static void palette(Blast b, VisualConfig.ModuleState s) {
        int derived = switch (b.type) { case CRYSTAL -> 0xffdd72ff; case CREEPER -> 0xffb8d78b; case BED -> 0xffff927f; case ANCHOR -> 0xffab8cff; default -> 0xffffae55; };
        if (s.text("style").equals("UNIVERSAL")) derived = 0xffffae55;
        if (s.text("style").equals("PER-TYPE")) derived = s.color(b.type.key() + "Color");
        if (b.style.equals("Cyber")) derived = Colors.mix(derived, 0xff68dfff, 0.65);
        b.color = switch (s.text("colorMode")) { case "Static", "Gradient" -> s.color("color"); case "Rainbow" -> Colors.rainbow(b.born * 0.18 + b.seed * 0.01); case "Theme" -> Colors.parse(VisualsByDaldebex.config().accent); case "Per-type" -> s.color(b.type.key() + "Color"); default -> derived; };
        b.secondary = s.text("colorMode").equals("Gradient") ? s.color("secondary") : s.text("colorMode").equals("Theme") ? Colors.parse(VisualsByDaldebex.config().secondary) : b.color;
        // Water blasts are tinted only in Explosion mode, with a single uniform color.
        if (b.water && s.text("colorMode").equals("Explosion")) { b.color = Colors.mix(b.color, 0xff83d8ff, 0.60); b.secondary = b.color; }
    }

    static void sampleTerrain(Blast b) {
        // Only grounded major blasts with the ground flag on spend ray casts.
        if (!b.major || !b.ground || !settings().flag("ground")) return;
        class_310 c = class_310.method_1551(); double extent = b.localSize * 1.08;
        // Raycasts a few grid cells per tick until the height grid is filled
        while (b.groundCursor < GRID * GRID && terrainBudget > 0) {
            int i = b.groundCursor++; int x = i % GRID, z = i / GRID; terrainBudget--;
            // Column index maps linearly onto minus to plus extent: x 0 is the left edge, 4 the
            // centre, 8 the right edge.
            double wx = b.pos.field_1352 + (x / (double) (GRID - 1) * 2.0 - 1.0) * extent, wz = b.pos.field_1350 + (z / (double) (GRID - 1) * 2.0 - 1.0) * extent;
            // Each column is probed from 2.5 above to 5 below the blast height.
            class_3965 hit = c.field_1687.method_17742(new class_3959(new class_243(wx, b.pos.field_1351 + 2.5, wz), new class_243(wx, b.pos.field_1351 - 5.0, wz), class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
            b.heights[i] = hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784().field_1351 - b.pos.field_1351 : Double.NaN;
        }
    }

    // Bilinear height from the sampled grid; NaN where samples are missing or the cell is too steep
    static double height(Blast b, double x, double z) {
        // Inverse of the sampling mapping; an offset of 0 gives grid coordinate 4, and the upper
        // clamp keeps ix + 1 and iz + 1 inside the grid.
        double gx = Math.clamp((x / (b.localSize * 1.08) + 1.0) * 0.5 * (GRID - 1), 0, GRID - 1.00001); double gz = Math.clamp((z / (b.localSize * 1.08) + 1.0) * 0.5 * (GRID - 1), 0, GRID - 1.00001);
        int ix = (int) gx, iz = (int) gz; double h00 = b.heights[iz * GRID + ix], h10 = b.heights[iz * GRID + ix + 1], h01 = b.heights[(iz + 1) * GRID + ix], h11 = b.heights[(iz + 1) * GRID + ix + 1];
        // A spread over 0.8 blocks between the four corners counts as too steep.
        if (!Double.isFinite(h00 + h10 + h01 + h11) || Math.max(Math.max(h00, h10), Math.max(h01, h11)) - Math.min(Math.min(h00, h10), Math.min(h01, h11)) > 0.80) return Double.NaN;
        // Small lift keeps surface effects just above the ground.
        return (h00 + (h10 - h00) * (gx - ix)) * (1 - (gz - iz)) + (h01 + (h11 - h01) * (gx - ix)) * (gz - iz) + 0.045;
    }

    public static void tick(class_310 c) {
        long start = System.nanoTime(); syncWorld();
        // With the module off or no world or player, everything is cleared each tick.
        if (!settings().enabled || c.field_1687 == null || c.field_1724 == null) { clear(); return; }
        // When method_1493 reports true, sound still ticks but budgets are not reset and nothing
        // moves.
        ExplosionSound.tick(); if (c.method_1493()) return; double now = time(); terrainBudget = 192; spawnBudget = 240; ExplosionSources.tick(c);
        // Blasts last at least 2.6 seconds, or their travel time plus delay if longer.
        for (Blast b : BLASTS) if (b.active) { if (now - b.born > Math.max(2.6, b.duration + b.delay)) b.active = false; else sampleTerrain(b); }
        // At most 280 fragment ray casts run per tick; the counter is decremented on every check.
        int collisions = 280, live = fragments(), limit = settings().integer("budget");
        for (Fragment p : FRAGMENTS) {
            // If the live count exceeds the budget, fragments are culled in array order until it
            // fits.
            if (!p.active) continue; double age = now - p.born; if (age > p.life || live > limit) { p.active = false; live--; continue; }
            // Each tick is integrated as a fixed 0.05-second step; smoke's negative gravity makes
            // it rise.
            p.px = p.x; p.py = p.y; p.pz = p.z; double drag = p.kind == 2 ? 0.94 : 0.985; double gravity = p.kind == 2 ? -0.65 : (p.kind == 1 ? 5.0 : 12.0);
            p.vx *= drag; p.vz *= drag; p.vy = p.vy * drag - gravity * 0.05; double nx = p.x + p.vx * 0.05, ny = p.y + p.vy * 0.05, nz = p.z + p.vz * 0.05;
            // Smoke never collides.
            if (p.kind != 2 && collisions-- > 0) {
                class_3965 hit = c.field_1687.method_17742(new class_3959(new class_243(p.x, p.y, p.z), new class_243(nx, ny, nz), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, c.field_1724));
                if (hit.method_17783() == class_239.class_240.field_1332) {
                    // Bounce off the hit face with damping
                    class_243 normal = hit.method_17780().method_62676(); double dot = p.vx * normal.field_1352 + p.vy * normal.field_1351 + p.vz * normal.field_1350;
                    // Partial reflection then damping: falling straight onto a floor at vy -10
                    // gives dot -10 and vy (-10 + 14) * 0.65 = 2.6.
                    p.vx = (p.vx - 1.4 * dot * normal.field_1352) * 0.65; p.vy = (p.vy - 1.4 * dot * normal.field_1351) * 0.65; p.vz = (p.vz - 1.4 * dot * normal.field_1350) * 0.65;
                    // The fragment is set just off the hit face so the next ray does not start
                    // inside the block.
                    nx = hit.method_17784().field_1352 + normal.field_1352 * 0.025; ny = hit.method_17784().field_1351 + normal.field_1351 * 0.025; nz = hit.method_17784().field_1350 + normal.field_1350 * 0.025;
                }
            }
            p.x = nx; p.y = ny; p.z = nz;
            // Each spark splits once at most, after 0.24 seconds, and only when its seed modulo 9
            // is below 1, roughly one in nine.
            if (p.kind == 1 && !p.split && age > 0.24 && p.seed % 9.0 < 1.0 && live < limit && spawnBudget > 1) {
                p.split = true; Fragment child = allocate();
                // The child is marked split so it never splits again, and it lives for 0.28
                // seconds.
                if (child != null) { child.kind = 1; child.split = true; child.x = child.px = p.x; child.y = child.py = p.y; child.z = child.pz = p.z; child.vx = p.vx * 0.70 + 0.8; child.vy = p.vy * 0.60 + 1.0; child.vz = p.vz * 0.70 - 0.8; child.born = now; child.life = 0.28; child.size = p.size * 0.60; child.color = p.color; child.seed = p.seed; spawnBudget--; live++; }
            }
        }
        // Early returns skip this, so tickMs keeps the last full tick's time.
        tickMs = (System.nanoTime() - start) / 1_000_000.0;
    }

    private ExplosionFX() {}
}
