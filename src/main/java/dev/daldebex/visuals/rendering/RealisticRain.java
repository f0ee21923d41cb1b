/*
 * Drives the rain overlay: init registers tick, which each client tick syncs the streak renderer,
 * resets shared state when the world changes or the module turns off, ages and grows puddle
 * wetness, and spawns and moves screen droplets. render then packs the view matrices, the nearest
 * puddles and the droplets into DATA and runs the realistic_rain post effect with it. The static
 * maps, lists and flags are shared by tick and render, so render only draws when the world it sees
 * matches the one tick last recorded.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.rain.RainRenderer;
import dev.daldebex.visuals.rendering.rain.RainSettings;
import dev.daldebex.visuals.rendering.shaders.PostEffectUniforms;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_279;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.joml.Matrix4f;
import org.slf4j.LoggerFactory;

/** Biome-aware rain streaks, puddles and first-person droplets. */
public final class RealisticRain {
    private static final RainSettings STREAK_SETTINGS = new RainSettings();
    private static final RainRenderer STREAKS = new RainRenderer(STREAK_SETTINGS);
    public static double strength(class_310 client, float delta) {
        // A running Storm overrides the world's own value; with no world loaded the strength is 0.
        return Storm.running() ? Storm.rain() : client.field_1687 == null ? 0 : client.field_1687.method_8430(delta);
    }

    public static void renderStreaks(class_4597 buffers, class_243 camera) {
        if (active()) STREAKS.render(buffers, camera);
    }


    /**
     * Maps a surface block to its wetness in 0..1; tick caps it at 64 entries and render sends at
     * most 32 of them.
     */
    private static final Map<class_2338, Double> PUDDLES = new LinkedHashMap<>();

    /**
     * Capped at 16 by tick, matching the 16 droplet slots packed into DATA.
     */
    private static final List<Drop> DROPS = new ArrayList<>();

    private static final Random RANDOM = new Random();
    /**
     * Screen-space droplet: x and y are fractions handed to the shader, and y falls each tick
     * until it drops below -0.05.
     */
    private static class Drop {
        double x;
        double y;

        /**
         * The y before the latest tick move, so render can interpolate between ticks.
         */
        double previousY;

        double size;

        int age;

        /**
         * Tick count after which the drop is removed; drawn from 100 to 199.
         */
        int life;

    }
    /**
     * Reused object that precipitation fills and returns, so every caller shares the same
     * instance.
     */
    private static final VisualConfig.ModuleState PROFILE = new VisualConfig.ModuleState();
    private static boolean shaders;
    /**
     * Set when the post effect throws; only the reset in tick clears it, so one failure disables
     * rendering for the rest of that world.
     */
    private static boolean failed;
    /**
     * Compared by identity against the client's current world to detect a world change.
     */
    private static Object world;
    private static double rain;
    /**
     * Accumulates spawn chance per tick; at 1 or more one drop is attempted and the credit resets
     * to 0.
     */
    private static double dropCredit;
    /**
     * Advances only while active and unpaused; wind samples the flow at ticks * 0.05.
     */
    private static int ticks;
    private static final Matrix4f VP = new Matrix4f(), INV = new Matrix4f();
    private static final float[] MATRIX = new float[16];

    // Two matrices, one header vec4, 32 puddle vec4s and 16 droplet vec4s.
    private static final ByteBuffer DATA = ByteBuffer.allocateDirect(912).order(ByteOrder.nativeOrder());
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(RealisticRain::tick);
    }

    /**
     * Requires the mod to be ready, a loaded world whose key equals class_1937.field_25179, the
     * module enabled, and no Iris shader pack in use.
     */
    public static boolean active() {
        class_310 client = class_310.method_1551();
        return VisualsByDaldebex.ready() && client.field_1687 != null && client.field_1687.method_27983().equals(class_1937.field_25179) && VisualsByDaldebex.visualModule("realisticrain").enabled && !ShaderPackSupport.active();
    }

    public static VisualConfig.ModuleState precipitation(VisualConfig.ModuleState base) {
        // Inactive: the caller's state is returned untouched rather than PROFILE.
        if (!active()) return base;
        RealisticRainMath.profile(PROFILE, base, Storm.running(),
                VisualsByDaldebex.visualModule("realisticrain").number("density"));
        return PROFILE;
    }

    public static double opacity() {
        return active() ? VisualsByDaldebex.visualModule("realisticrain").number("opacity") : 1;
    }

    /**
     * Returns a horizontal vector with y 0; with direction 90 and no WindFX, the result is (0, 0,
     * magnitude).
     */
    public static class_243 wind(double magnitude) {
        if (WindFX.enabled()) {
            AtmosphericWind.Flow flow = AtmosphericWind.sample(ticks * 0.05);
            return new class_243(flow.x() * magnitude, 0, flow.z() * magnitude);
        }
        double angle = Math.toRadians(VisualsByDaldebex.visualModule("realisticrain").number("direction"));
        return new class_243(Math.cos(angle) * magnitude, 0, Math.sin(angle) * magnitude);
    }

    public static double rainfall() {
        return rain;
    }

    /**
     * Looks the Iris API up reflectively on every call, unlike ShaderPackSupport, which keeps the
     * methods after the first lookup.
     */
    private static boolean externalShaders() {
        if (!FabricLoader.getInstance().isModLoaded("iris")) return false;
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            return (Boolean) api.getMethod("isShaderPackInUse").invoke(api.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // If Iris exists but does not expose its public API, do not double-render rain.
            return true;
        }
    }

    private static boolean rainAt(class_310 client, class_2338 pos) {
        return rainAt(client.field_1687, pos);
    }

    /**
     * The method_8311 check comes first, so neither a Storm nor a forced weather mode can make a
     * rejected position rain.
     */
    public static boolean rainAt(class_638 world, class_2338 pos) {
        if (!world.method_8311(pos)) return false;
        if (Storm.running()) return true;
        VisualConfig.ModuleState weather = VisualsByDaldebex.visualModule("weatherfx");
        if (weather.enabled) {
            String mode = weather.text("weather");
            // An enabled weatherfx module overrides the biome test; any other mode falls through
            // to it.
            if (mode.equals("Snow") || mode.equals("Blizzard") || mode.equals("Clear")) return false;
            if (mode.equals("Rain") || mode.equals("Storm")) return true;
        }
        return world.method_23753(pos).comp_349().method_48162(pos, world.method_8615()) == class_1959.class_1963.field_9382;
    }

    /**
     * All checks must pass; >> 4 turns block x and z into chunk coordinates so an unloaded chunk
     * fails before any block is read.
     */
    private static boolean surface(class_310 client, class_2338 pos) {
        return client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)
            && client.field_1687.method_8320(pos).method_26234(client.field_1687, pos)
            && !client.field_1687.method_8320(pos).method_26164(class_3481.field_15503) && client.field_1687.method_8316(pos).method_15769()
            && client.field_1687.method_8311(pos.method_10084()) && client.field_1687.method_8320(pos.method_10084()).method_26220(client.field_1687, pos.method_10084()).method_1110();
    }

    private static void tick(class_310 client) {
        if (!VisualsByDaldebex.ready()) {
            // Streaks are cleared while the mod is not ready; the reset below is left until it is.
            STREAKS.clear();
            return;
        }
        STREAK_SETTINGS.sync(VisualsByDaldebex.visualModule("realisticrain"), active());
        STREAKS.tick(client);
        shaders = externalShaders();
        // Clears puddles, drops, rain and the failure flag on a world change and on every tick
        // while inactive, so nothing carries over.
        if (world != client.field_1687 || !active()) {
            world = client.field_1687;
            PUDDLES.clear();
            DROPS.clear();
            rain = dropCredit = 0;
            failed = false;
        }
        // The reset above still runs on paused or player-less ticks; only the simulation below is
        // skipped.
        if (!active() || client.field_1724 == null || client.method_1493()) return;
        ticks++;
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("realisticrain");
        rain = Storm.running() ? Storm.rain() : client.field_1687.method_8430(1);
        class_243 camera = client.field_1773.method_19418().method_71156();
        class_2338 eye = class_2338.method_49638(camera);
        if (!settings.flag("puddles")) PUDDLES.clear();
        var puddleIt = PUDDLES.entrySet().iterator();
        while (puddleIt.hasNext()) {
            var entry = puddleIt.next();
            // Removes entries past the 576 cutoff for method_10262 from the eye block, and blocks
            // that no longer pass surface.
            if (entry.getKey().method_10262(eye) > 576 || !surface(client, entry.getKey())) { puddleIt.remove(); continue; }
            // Wetness is driven by rain at the block above the puddle; dry spots lose wetness
            // until they reach 0 and are removed.
            double wet = RealisticRainMath.wetness(entry.getValue(), rainAt(client, entry.getKey().method_10084()) ? rain : 0);
            if (wet <= 0) puddleIt.remove(); else entry.setValue(wet);
        }
        // Tries 6 random columns in a 25 by 25 square around the eye; each new puddle starts at 0
        // wetness so it fades in.
        if (rain > 0.01) for (int i = 0; i < 6; i++) {
            int x = eye.method_10263() + RANDOM.nextInt(25) - 12, z = eye.method_10260() + RANDOM.nextInt(25) - 12;
            if (client.field_1687.method_8393(x >> 4, z >> 4)) {
                // One below the heightmap value, so the puddle sits on the top block itself.
                class_2338 pos = new class_2338(x, client.field_1687.method_8624(class_2902.class_2903.field_13197, x, z) - 1, z);
                if (Math.abs(pos.method_10264() - camera.field_1351) <= 12 && surface(client, pos) && rainAt(client, pos.method_10084()) && settings.flag("puddles") && !PUDDLES.containsKey(pos) && PUDDLES.size() < 64) PUDDLES.put(pos, 0d);
            }
        }
        if (!settings.flag("droplets") || client.field_1724.method_5869()) DROPS.clear();
        var dropIt = DROPS.iterator();
        while (dropIt.hasNext()) {
            Drop drop = dropIt.next();
            drop.previousY = drop.y;
            drop.age++;
            // Bigger drops fall faster: size 0.01 moves 0.0012 per tick.
            drop.y -= 0.0008 + drop.size * 0.04;
            if (drop.age >= drop.life || drop.y < -0.05) dropIt.remove();
        }
        if (settings.flag("droplets") && !client.field_1724.method_5869() && rainAt(client, eye)) {
            // Player speed times 5, capped at 2, so the spawn rate rises by at most three times.
            double motion = Math.min(2, client.field_1724.method_18798().method_1033() * 5);
            // With rain 1, intensity 1 and a still player, credit grows by 0.04 per tick, so a
            // drop appears every 25 ticks.
            dropCredit += rain * settings.number("dropletIntensity") * (1 + motion) * 0.04;
            if (dropCredit >= 1) {
                // Reset before the size check, so credit is spent even when the 16 slots are full.
                dropCredit = 0;
                if (DROPS.size() < 16) {
                    Drop drop = new Drop();
                    drop.x = 0.05 + RANDOM.nextDouble() * 0.9;
                    drop.y = drop.previousY = 0.3 + RANDOM.nextDouble() * 0.65;
                    drop.size = 0.008 + RANDOM.nextDouble() * 0.012;
                    drop.life = 100 + RANDOM.nextInt(100);
                    DROPS.add(drop);
                }
            }
        } else dropCredit = 0;
    }

    private static void vec(double x, double y, double z, double w) {
        DATA.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat((float) w);
    }

    public static void render(class_9922 pool) {
        class_310 client = class_310.method_1551();
        // The world identity check keeps render from drawing puddles and drops that tick gathered
        // in another world.
        if (!active() || world != client.field_1687 || failed || !CameraEnvironment.surface() || client.method_1522().method_30278() == null || !Projection.copyWorldMatrix(VP)) return;
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("realisticrain");
        if ((PUDDLES.isEmpty() && DROPS.isEmpty()) || settings.number("opacity") <= 0) return;
        class_243 camera = client.field_1773.method_19418().method_71156();
        var patches = new ArrayList<>(PUDDLES.entrySet());
        // Nearest puddles first, so when there are more than 32 the farthest are dropped from the
        // buffer.
        patches.sort(Comparator.comparingDouble(entry -> entry.getKey().method_10262(class_2338.method_49638(camera))));
        // clear resets position and limit so the buffer is rewritten from its start each frame.
        DATA.clear();
        // The inverse matrix goes first and the forward one second; the shader reads them in this
        // order.
        INV.set(VP).invert().get(MATRIX);
        for (float value : MATRIX) DATA.putFloat(value);
        VP.get(MATRIX);
        for (float value : MATRIX) DATA.putFloat(value);
        // Header vec4: puddle count capped at 32, drop count, opacity and the reflections flag as
        // 1 or 0.
        vec(Math.min(32, patches.size()), DROPS.size(), settings.number("opacity"), settings.flag("reflections") ? 1 : 0);
        for (int i = 0; i < 32; i++) {
            if (i < patches.size()) {
                var entry = patches.get(i);
                class_2338 pos = entry.getKey();
                // Camera-relative point at the top centre of the block, with wetness in w.
                vec(pos.method_10263() + 0.5 - camera.field_1352, pos.method_10264() + 1 - camera.field_1351, pos.method_10260() + 0.5 - camera.field_1350, entry.getValue());
            } else vec(0, 0, 0, 0);
        }
        // The frame's partial tick, used to interpolate drop y and fade between ticks.
        float delta = client.method_61966().method_60637(false);
        for (int i = 0; i < 16; i++) {
            if (i < DROPS.size()) {
                Drop drop = DROPS.get(i);
                vec(drop.x, drop.previousY + (drop.y - drop.previousY) * delta, drop.size, RealisticRainMath.dropFade(drop.age + delta, drop.life));
            } else vec(0, 0, 0, 0);
        }
        // Sets the limit to the 912 bytes written so the upload sees the whole buffer.
        DATA.flip();
        try {
            class_279 effect = client.method_62887().method_62941(class_2960.method_60655("visualbyaxolbtc", "realistic_rain"), class_9960.field_53902);
            // A missing effect returns without setting failed, so it is looked up again next
            // frame.
            if (effect == null) return;
            PostEffectUniforms.upload(effect, "RainConfig", DATA);
            effect.method_1258(client.method_1522(), pool);
        } catch (RuntimeException error) {
            // Stops further render calls until tick resets the flag on a world change or
            // deactivation.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Realistic Rain unavailable for current pipeline", error);
        }
    }

    private RealisticRain() {
    }
}
