/*
 * Spawns short-lived ripples on water surfaces near the player and packs the newest ones into a
 * float buffer for the water surface shader. init registers tick at the end of each client tick
 * and WaterSurface rendering at the end of the main world pass. Each tick first drops expired,
 * filtered or distant ripples. It then compares nearby entities with their previous positions in
 * TRACKS and adds random rain ripples around the player, spawning only while the per-tick budget
 * lasts. ACTIVE, TRACKS, ticks and budget are static state shared by tick, spawn, waveCount and
 * writeWaves.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10255;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_5819;

/** Tracks water ripples caused by entities and rain and feeds them to the water surface shader. */
public final class WaterRipples {
    /**
     * A block whose water height was recorded at spawn; tick drops the patch once that height
     * changes.
     */
    private record Patch(class_2338 block, double height) {}

    /**
     * born is the value of ticks at spawn and kind uses the codes from kind(). patches must stay
     * mutable because tick removes entries from it.
     */
    private record Ripple(double x, double z, int born, double size, double strength,
            int color, int kind, List<Patch> patches) {}

    /**
     * Last seen position of an entity and the tick of its last ripple, keyed by entity id in
     * TRACKS.
     */
    private record Track(class_243 position, int emitted) {}

    /**
     * Kept oldest first: evictions use removeFirst, and writeWaves reads from the end to get the
     * newest.
     */
    private static final List<Ripple> ACTIVE = new ArrayList<>();
    private static final Map<Integer, Track> TRACKS = new HashMap<>();
    /**
     * Compared by identity each tick so that a world change clears all ripples and tracks.
     */
    private static Object world;
    /**
     * ticks advances only on ticks where the module runs and the game is not paused; budget is
     * reset per tick from the quality setting.
     */
    private static int ticks, budget;

    public static void init() {
        WaterSurface.init();
        ClientTickEvents.END_CLIENT_TICK.register(WaterRipples::tick);
        WorldRenderEvents.END_MAIN.register(ctx -> WaterSurface.render(ctx.matrices()));
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("waterripples").enabled;
    }

    /**
     * Codes 0 to 3 match the players, mobs, boats and items flags in accepts. Code 4 is reserved
     * for rain, and -1 is rejected.
     */
    private static int kind(class_1297 e) {
        return e instanceof class_1657 ? 0 : e instanceof class_1309 ? 1
                : e instanceof class_10255 ? 2 : e instanceof class_1542 ? 3 : -1;
    }

    private static boolean accepts(int k) {
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("waterripples");
        return switch (k) {
            case 0 -> s.flag("players"); case 1 -> s.flag("mobs");
            case 2 -> s.flag("boats"); case 3 -> s.flag("items");
            case 4 -> s.flag("rain"); default -> false;
        };
    }

    /**
     * Returns the fluid height plus 0.012 when the chunk is loaded and the checks pass, else NaN;
     * callers filter with Double.isFinite. For example, water at y=62 with fluid height 0.9 gives
     * 62.912.
     */
    private static double surface(class_310 client, class_2338 pos) {
        // Block coordinates shifted right by 4 give chunk coordinates; unloaded chunks are never
        // read.
        if (!client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) return Double.NaN;
        class_2680 b = client.field_1687.method_8320(pos);
        class_3610 fluid = b.method_26227();
        return fluid.method_15767(class_3486.field_15517)
                && b.method_26220(client.field_1687, pos).method_1110()
                && !client.field_1687.method_8316(pos.method_10084())
                .method_15767(class_3486.field_15517)
                && client.field_1687.method_8320(pos.method_10084())
                .method_26220(client.field_1687, pos.method_10084()).method_1110()
                ? pos.method_10264() + fluid.method_15763(client.field_1687, pos) + 0.012 : Double.NaN;
    }

    private static void tick(class_310 client) {
        // Runs before the enabled check, so disabling the module also clears everything.
        if (world != client.field_1687 || !enabled()) { world = client.field_1687; ACTIVE.clear(); TRACKS.clear(); }
        if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493()) return;
        ticks++;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("waterripples");
        double distance = s.number("distance");
        // Low maps to 0, High to 2 and any other text to 1. High gives a cap of 48 ripples and a
        // budget of 4 spawns per tick.
        int quality = s.text("quality").equals("Low") ? 0 : s.text("quality").equals("High") ? 2 : 1;
        int cap = new int[] { 16, 32, 48 }[quality];
        budget = new int[] { 2, 3, 4 }[quality];
        // Ripples live 32 ticks. Distance is measured at the player's own height, so only
        // horizontal offset counts against distance squared.
        ACTIVE.removeIf(r -> ticks - r.born >= 32 || !accepts(r.kind)
                || client.field_1724.method_73189().method_1028(r.x, client.field_1724.method_23318(), r.z) > distance * distance);
        while (ACTIVE.size() > cap) ACTIVE.removeFirst();
        // Drop patches whose water surface has moved or disappeared.
        for (Ripple r : ACTIVE) r.patches.removeIf(p -> {
            // A patch survives only if its surface is still there and within 0.025 of the recorded
            // height.
            double h = surface(client, p.block); return !Double.isFinite(h) || Math.abs(h - p.height) > 0.025;
        });
        List<class_1297> entities = client.field_1687.method_8333(null,
                client.field_1724.method_5829().method_1014(distance),
                e -> accepts(kind(e)) && !e.method_7325());
        // Nearest first, so the limit of 64 examined entities and the spawn budget favour close
        // entities.
        entities.sort(Comparator.comparingDouble(e -> e.method_5858(client.field_1724)));
        Set<Integer> seen = new HashSet<>(); int examined = 0;
        for (class_1297 e : entities) {
            if (examined++ >= 64) break;
            seen.add(e.method_5628()); class_243 pos = e.method_73189(); Track old = TRACKS.get(e.method_5628());
            // Horizontal movement since the previous tick; an entity without a track counts as
            // still.
            double speed = old == null ? 0 : Math.hypot(pos.field_1352 - old.position.field_1352,
                    pos.field_1350 - old.position.field_1350);
            // An untracked entity is treated as if it last emitted 100 ticks ago.
            int last = old == null ? ticks - 100 : old.emitted;
            // A move of more than 4 blocks in one tick only refreshes the track and never spawns.
            if (speed > 4) { TRACKS.put(e.method_5628(), new Track(pos, ticks)); continue; }
            if (budget > 0 && ticks - last >= RippleMath.interval(s.number("frequency"), speed)) {
                int x = class_3532.method_15357(pos.field_1352), z = class_3532.method_15357(pos.field_1350);
                // Scans from 0.6 below the feet up to the lower of feet+2 and the box top, taking
                // the first surface between feet-0.4 and top+0.05.
                for (int y = class_3532.method_15357(pos.field_1351 - .6);
                     y <= Math.floor(Math.min(pos.field_1351 + 2, e.method_5829().field_1325)); y++) {
                    double h = surface(client, new class_2338(x, y, z));
                    if (Double.isFinite(h) && h >= pos.field_1351 - .4
                            && h <= e.method_5829().field_1325 + .05) {
                        spawn(client, pos.field_1352, pos.field_1350, h,
                                RippleMath.strength(speed) * (e instanceof class_10255 ? 1.2 : 1),
                                kind(e), cap);
                        last = ticks; break;
                    }
                }
            }
            // Afterwards TRACKS keeps only ids seen this tick, so entities past the first 64 lose
            // their tracks.
            TRACKS.put(e.method_5628(), new Track(pos, last));
        } TRACKS.keySet().retainAll(seen);

        double rain = Storm.running() ? Storm.rain() : client.field_1687.method_8430(1);
        // Rain is tried every third tick, with up to 4 random columns within 12 blocks, or within
        // distance if that is smaller.
        if (s.flag("rain") && rain > .01 && budget > 0 && ticks % 3 == 0) {
            class_5819 random = client.field_1687.field_9229; double radius = Math.min(12, distance);
            for (int i = 0; i < 4 && budget > 0; i++) {
                int x = class_3532.method_15357(client.field_1724.method_23317() + (random.method_43058() * 2 - 1) * radius);
                int z = class_3532.method_15357(client.field_1724.method_23321() + (random.method_43058() * 2 - 1) * radius);
                // Each column is kept with probability equal to the rain level, so light rain
                // spawns fewer ripples.
                if (random.method_43058() > rain || !client.field_1687.method_8393(x >> 4, z >> 4)) continue;
                // One below the heightmap top, the block that surface() checks for water.
                int y = client.field_1687.method_8624(class_2902.class_2903.field_13197, x, z) - 1;
                class_2338 block = new class_2338(x, y, z); double h = surface(client, block);
                if (Double.isFinite(h) && client.field_1687.method_8311(block.method_10084())
                        && (Storm.running() || client.field_1687.method_23753(block).comp_349()
                        .method_48162(block, client.field_1687.method_8615()) == class_1959.class_1963.field_9382))
                    spawn(client, x + random.method_43058(), z + random.method_43058(), h, .22, 4, cap);
            }
        }
    }

    private static void spawn(class_310 client, double x, double z, double height, double strength,
                              int kind, int cap) {
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("waterripples");
        strength *= s.number("intensity"); if (strength <= 0) return;
        // With size 2 and strength 0.5 this gives 2 * (0.6 + 0.2) = 1.6; rain gives 2 * 0.45 =
        // 0.9; never more than 3.5.
        double size = Math.min(3.5, s.number("size") * (kind == 4 ? .45 : .6 + strength * .4));
        List<Patch> patches = new ArrayList<>();
        // Collects every block in the square of half-width size whose surface lies within 0.07 of
        // the spawn height.
        for (int bx = (int) Math.floor(x - size); bx <= Math.floor(x + size); bx++)
        for (int bz = (int) Math.floor(z - size); bz <= Math.floor(z + size); bz++) {
            class_2338 p = new class_2338(bx, (int) Math.floor(height - .02), bz);
            double h = surface(client, p);
            if (Double.isFinite(h) && Math.abs(h - height) < .07) patches.add(new Patch(p, h));
        } if (patches.isEmpty()) return;
        // The budget is spent only when a ripple is actually added, and the oldest ripples make
        // room under the cap.
        budget--; while (ACTIVE.size() >= cap) ACTIVE.removeFirst();
        ACTIVE.add(new Ripple(x, z, ticks, size, strength, s.color("color"), kind, patches));
    }

    public static int waveCount(String quality) {
        // Number of ripples handed to the shader, limited by the quality setting.
        return Math.min(ACTIVE.size(), switch (quality) { case "High" -> 12; case "Low" -> 4; default -> 8; });
    }

    /**
     * Always writes 16 slots of 8 floats, or 512 bytes, newest ripple first; count must not exceed
     * ACTIVE.size(), and any count above 16 is ignored.
     */
    public static void writeWaves(ByteBuffer data, class_243 camera, float delta, int count) {
        for (int i = 0; i < 16; i++) {
            if (i < count) {
                Ripple r = ACTIVE.get(ACTIVE.size() - 1 - i);
                // Age runs from 0 to 1 over 32 ticks; delta smooths it between ticks.
                double t = (ticks - r.born + delta) / 32;
                double y = r.patches.isEmpty() ? camera.field_1351 : r.patches.getFirst().height;
                data.putFloat((float) (r.x - camera.field_1352))
                        .putFloat((float) (y - camera.field_1351))
                        .putFloat((float) (r.z - camera.field_1350))
                        .putFloat((float) (r.size * RippleMath.radius(t)));
                // The second group of four holds faded strength, base size, a flag set when
                // patches remain, and padding.
                data.putFloat((float) (r.strength * RippleMath.fade(t)))
                        .putFloat((float) r.size)
                        .putFloat(r.patches.isEmpty() ? 0 : 1).putFloat(0);
            } else for (int j = 0; j < 8; j++) data.putFloat(0);
        }
    }

    private WaterRipples() {}
}
