/*
 * Simulates and draws rain, snow, splash and frost effects around the camera, active only while
 * replaces holds for the current world. tick runs once per client tick: it eases the strength and
 * whiteout levels toward their targets, plays rain sounds, moves each drop, spawns new drops in a
 * square around the camera, and scans ground columns to grow or thaw frost. render, hooked by init
 * to the end of the main world pass, interpolates each drop between its previous and current
 * position and emits camera-facing quads. Both share the static DROPS list, SURFACES map and level
 * fields, which tick resets whenever the world or storm profile changes.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class EnhancedWeather {
    /**
     * Shared by drop spawning and by each Drop's random phase.
     */
    private static final Random RANDOM = new Random();
    /**
     * Live falling drops and splashes; only tick adds or removes entries, while render re-sorts
     * the list by distance every frame.
     */
    private static final List<Drop> DROPS = new ArrayList<>();
    /**
     * Keyed by the column packed with y fixed at 0, so each x/z column holds at most one frost
     * surface.
     */
    private static final Map<Long, Surface> SURFACES = new HashMap<>();
    /**
     * Backing memory of 1 << 19 (524288) for BUFFERS; init closes it when the client stops.
     */
    private static final class_9799 ALLOCATOR = new class_9799(1 << 19);
    private static final class_4597.class_4598 BUFFERS =
            class_4597.method_22991(ALLOCATOR);
    private static final class_1921 RAIN = layer("rain");
    private static final class_1921 SNOW = layer("snow");
    private static final class_1921 FROST = layer("frost");

    /**
     * Builds one translucent layer per effect: the vertex shader is shared, while the fragment
     * shader and texture are picked by name. Depth is tested with LEQUAL but never written and
     * culling is off, so overlapping translucent quads do not hide each other and show from both
     * sides.
     */
    private static class_1921 layer(String name) {
        return RenderLayerAccessor.visuals$of("visuals_weather_" + name,
                class_12247.method_75927(RenderPipeline.builder()
                        .withLocation(class_2960.method_60655("visualbyexampleuser",
                                "pipeline/weather_" + name))
                        .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/weather"))
                        .withFragmentShader(class_2960.method_60655("visualbyaxolbtc",
                                "core/weather_" + name))
                        .withUniform("DynamicTransforms", class_10789.field_60031)
                        .withUniform("Projection", class_10789.field_60031)
                        .withSampler("Sampler0")
                        .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                        .withBlend(BlendFunction.TRANSLUCENT)
                        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                        .withDepthWrite(false).withCull(false).build())
                .method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc",
                        "textures/crafted/" + name + ".png"))
                .method_75937().method_75929(1 << 19).method_75938());
    }
    /**
     * World seen by the last tick; render draws nothing unless it equals the current world, so
     * stale drops never show in a new world.
     */
    private static class_1937 world;
    /**
     * Running index into the square of columns around the camera; floorMod wraps it, so it may
     * grow without bound.
     */
    private static int scan;
    /**
     * Ticks since the last reset; drives the four-tick sound cadence and the wind oscillation.
     */
    private static int ticks;
    /**
     * Eased toward its target by at most 0.025 per tick, so going from 0 to 1 takes 40 ticks.
     */
    private static double strength;
    private static double whiteout;
    private static String previousMode = "";
    /**
     * Whether the previous tick ran under a storm; a change discards all drops and surfaces.
     */
    private static boolean stormProfile;

    private EnhancedWeather() {
    }

    public static void init() {
        Lightning.init();
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    /**
     * && binds tighter than ||, so the weatherfx-on and enhanced-flag checks form one alternative
     * beside realistic rain and a running storm. All of this applies only when the world key
     * equals class_1937.field_25179 and the mod reports ready.
     */
    public static boolean replaces(class_1937 world) {
        return world != null && world.method_27983().equals(class_1937.field_25179)
                && VisualsByDaldebex.ready()
                && (RealisticRain.active() || Storm.running(world) || VisualsByDaldebex.config().on("weatherfx")
                && VisualsByDaldebex.config().module("weatherfx").flag("enhanced"));
    }

    /**
     * Storm precipitation settings win while a storm runs; otherwise the weatherfx module is used.
     * Either is then passed through RealisticRain.precipitation.
     */
    private static VisualConfig.ModuleState settings() {
        return RealisticRain.precipitation(Storm.running() ? Storm.precipitation()
                : VisualsByDaldebex.config().module("weatherfx"));
    }

    public static void tick(class_310 client) {
        Lightning.tick(client);
        Storm.tick(client);
        // Resets once on a world change, then stores the new world so later ticks in the same
        // world skip this block. It also keeps resetting while replaces is false, so effects
        // restart from zero.
        if (world != client.field_1687 || !replaces(client.field_1687)) {
            DROPS.clear();
            SURFACES.clear();
            whiteout = strength = 0;
            scan = ticks = 0;
            world = client.field_1687;
        }
        // Simulation also pauses when there is no player or method_1493 returns true; state is
        // kept for when it resumes.
        if (!replaces(client.field_1687) || client.field_1724 == null || client.method_1493()) {
            return;
        }
        boolean storm = Storm.running(client.field_1687);
        // Switching between storm and normal profiles drops all particles and levels but keeps
        // ticks and scan.
        if (stormProfile != storm) {
            DROPS.clear();
            SURFACES.clear();
            whiteout = strength = 0.0;
            stormProfile = storm;
        }
        ticks++;
        VisualConfig.ModuleState settings = settings();
        String mode = settings.text("weather");
        if (!mode.equals(previousMode)) {
            previousMode = mode;
        }
        // Under a storm the target is Storm.rain(); otherwise it is method_8430(1.0F) times the
        // intensity setting.
        double strengthTarget = storm
                ? Storm.rain()
                : client.field_1687.method_8430(1.0F) * settings.number("intensity");
        // Example: strength 0.2 with a target of 1.0 moves only to 0.225 this tick.
        strength += class_3532.method_15350(strengthTarget - strength, -0.025, 0.025);
        class_243 camera = client.field_1773.method_19418().method_71156();
        class_2338 eye = class_2338.method_49638(camera);
        // Blizzard is forced in Blizzard mode; in Server mode it needs the snowBlizzard flag and
        // snow at the eye block.
        boolean blizzard = mode.equals("Blizzard")
                || mode.equals("Server") && settings.flag("snowBlizzard")
                && snowAt(client.field_1687, eye, mode);
        // Example: strength 0.5 and haze 1.0 give a target of 0.2, reached at most 0.02 per tick.
        double whiteoutTarget = blizzard
                && settings.flag("mist")
                && client.field_1687.method_8311(eye)
                ? strength * settings.number("haze") * 0.40 : 0.0;
        whiteout += class_3532.method_15350(whiteoutTarget - whiteout, -0.02, 0.02);
        // Every fourth tick, when rain is falling at the eye and, in Server mode, the biome
        // precipitation there is field_9382, plays a rain sound at volume strength * 0.12.
        if (ticks % 4 == 0 && strength > 0.01 && !snowAt(client.field_1687, eye, mode)
                && (!mode.equals("Server") || client.field_1687.method_23753(eye).comp_349()
                .method_48162(eye, client.field_1687.method_8615())
                == class_1959.class_1963.field_9382)) {
            int roof = client.field_1687.method_8624(
                    class_2902.class_2903.field_13197, eye.method_10263(), eye.method_10260());
            // Only sounds when the column top is under 6 blocks above the camera. Example: camera
            // y 64 and top 68 plays at y 68 with field_15020; a top at 64 or below plays
            // field_14946 at y 64.
            if (roof < camera.field_1351 + 6.0) {
                client.field_1687.method_8486(camera.field_1352, Math.max(camera.field_1351, roof),
                        camera.field_1350, roof > camera.field_1351
                                ? class_3417.field_15020 : class_3417.field_14946,
                        class_3419.field_15252, (float) (strength * 0.12), 1.0F, false);
            }
        }

        int radius = settings.integer("radius");
        // Oscillates ±35% around the setting, with a period of about 2π / 0.027 ≈ 233 ticks.
        double wind = settings.number("wind") * (1.0 + 0.35 * Math.sin(ticks * 0.027));
        // Splashes are gathered here because adding to DROPS while its iterator is open would
        // throw ConcurrentModificationException.
        List<Drop> splashes = new ArrayList<>();
        Iterator<Drop> iterator = DROPS.iterator();
        while (iterator.hasNext()) {
            Drop drop = iterator.next();
            // Rain drops are discarded while realistic rain is active; snow continues.
            if (!drop.snow && RealisticRain.active()) {
                iterator.remove();
                continue;
            }
            // Saved before moving so render can interpolate between the two positions with the
            // partial tick.
            drop.previous = drop.position;
            drop.age++;
            // Splashes never move, and age starts at 0, so a splash is removed on its ninth tick.
            if (drop.splash) {
                if (drop.age > 8) {
                    iterator.remove();
                }
                continue;
            }
            double gust = drop.snow
                    ? wind * (drop.blizzard ? 0.12 : 0.045)
                    : wind * 0.06;
            // Falls 0.95 per tick for rain, 0.055 for snow and 0.11 for blizzard snow; snow also
            // sways on x by a sine offset by its phase. Example: wind 1.0 gives rain a velocity of
            // (0.06, -0.95, 0.0228).
            drop.velocity = new class_243(gust + (drop.snow
                    ? Math.sin(ticks * 0.055 + drop.phase) * 0.012 : 0.0),
                    drop.snow ? (drop.blizzard ? -0.11 : -0.055) : -0.95,
                    gust * 0.38);
            // When WindFX is enabled, a sampled flow scaled by 0.06 replaces both horizontal
            // components and keeps the fall speed.
            if (WindFX.enabled()) {
                AtmosphericWind.Flow flow = AtmosphericWind.sample(ticks * 0.05);
                drop.velocity = new class_243(flow.x() * 0.06,
                        drop.velocity.field_1351, flow.z() * 0.06);
            }
            if (!drop.snow && RealisticRain.active()) {
                class_243 realistic = RealisticRain.wind(Math.max(0.012, gust));
                drop.velocity = new class_243(realistic.field_1352,
                        drop.velocity.field_1351, realistic.field_1350);
            }
            drop.position = drop.position.method_1019(drop.velocity);
            class_2338 position = class_2338.method_49638(drop.position);
            // Squared distance avoids a square root. Example: radius 16 removes drops beyond 26
            // blocks (676 squared); a drop is also removed past 240 ticks, or when its chunk
            // coordinates (block >> 4) fail method_8393.
            if (drop.age > 240 || drop.position.method_1025(camera) > (radius + 10) * (radius + 10)
                    || !client.field_1687.method_8393(position.method_10263() >> 4,
                    position.method_10260() >> 4)) {
                iterator.remove();
                continue;
            }
            int ground = client.field_1687.method_8624(
                    class_2902.class_2903.field_13197, position.method_10263(),
                    position.method_10260());
            // A rain drop that crossed the column top this tick leaves a splash just above it, at
            // most 12 new splashes per tick; the drop itself is removed either way.
            if (drop.position.field_1351 <= ground) {
                if (!drop.snow && settings.flag("splashes")
                        && drop.previous.field_1351 >= ground && splashes.size() < 12) {
                    splashes.add(new Drop(new class_243(drop.position.field_1352, ground + 0.025,
                            drop.position.field_1350), false, false, true));
                }
                iterator.remove();
            }
        }
        DROPS.addAll(splashes);

        // Example: density 0.5 with a quality factor of 1.2 clamped to 1 caps the list at 500
        // drops.
        int cap = (int) (1000 * settings.number("density") * Math.min(1.0, Quality.factor()));
        // Per-tick spawn budget, scaled by 32 in Blizzard mode, 14 when snow is at the eye and 42
        // otherwise. Example: strength 0.5 and density 1 in rain give 21 attempts.
        int created = (int) (strength * (mode.equals("Blizzard") ? 32
                : snowAt(client.field_1687, eye, mode) ? 14 : 42)
                * settings.number("density")
                * Math.min(1.0, Quality.factor()));
        // Rejected candidates still use up attempts; the loop also stops as soon as the cap is
        // reached.
        for (int i = 0; i < created && DROPS.size() < cap; i++) {
            // Spawns evenly within ±radius horizontally and from 3 below to 12 above the camera.
            double x = camera.field_1352 + (RANDOM.nextDouble() * 2 - 1) * radius;
            double z = camera.field_1350 + (RANDOM.nextDouble() * 2 - 1) * radius;
            double y = camera.field_1351 - 3 + RANDOM.nextDouble() * 15;
            class_2338 position = class_2338.method_49637(x, y, z);
            // Candidates in columns whose chunk fails method_8393, or at or below the column top,
            // are skipped without retry.
            if (!client.field_1687.method_8393(position.method_10263() >> 4,
                    position.method_10260() >> 4)
                    || y <= client.field_1687.method_8624(
                    class_2902.class_2903.field_13197, position.method_10263(),
                    position.method_10260())) {
                continue;
            }
            boolean snow = snowAt(client.field_1687, position, mode);
            // Rain is skipped while realistic rain is active, and in Server mode so is any spot
            // whose biome precipitation is field_9384. Snow becomes blizzard snow under the same
            // mode and flag rules used for the eye.
            if ((snow || !RealisticRain.active()) && (!mode.equals("Server")
                    || client.field_1687.method_23753(position).comp_349()
                    .method_48162(position, client.field_1687.method_8615())
                    != class_1959.class_1963.field_9384)) {
                DROPS.add(new Drop(new class_243(x, y, z), snow,
                        snow && (mode.equals("Blizzard") || mode.equals("Server")
                                && settings.flag("snowBlizzard")), false));
            }
        }

        // Scan a few columns around the camera each tick for surfaces that can frost over
        int diameter = radius * 2 + 1;
        // Visits 32 columns per tick when freezing is on. Example: radius 16 gives a 33-wide
        // square of 1089 columns, covered in about 34 ticks.
        for (int i = 0; i < (settings.flag("freeze") ? 32 : 0); i++) {
            // Maps the index row by row. Example: radius 2 and index 7 give x offset 7 % 5 - 2 = 0
            // and z offset 7 / 5 - 2 = -1.
            int index = Math.floorMod(scan++, diameter * diameter);
            int x = class_3532.method_15357(camera.field_1352) + index % diameter - radius;
            int z = class_3532.method_15357(camera.field_1350) + index / diameter - radius;
            long key = class_2338.method_10064(x, 0, z);
            if (!client.field_1687.method_8393(x >> 4, z >> 4)) {
                SURFACES.remove(key);
                continue;
            }
            // One below the method_8624 column top, i.e. the topmost block the frost would cover.
            int y = client.field_1687.method_8624(
                    class_2902.class_2903.field_13197, x, z) - 1;
            class_2338 position = new class_2338(x, y, z);
            class_2680 state = client.field_1687.method_8320(position);
            boolean water = state.method_26227().method_15767(class_3486.field_15517);
            // Columns more than 18 blocks above or below the camera, or whose top is neither water
            // nor passes method_26206 for the upward face, lose their entry.
            if (Math.abs(y - camera.field_1351) > 18
                    || (!water && !state.method_26206(client.field_1687,
                    position, class_2350.field_11036))) {
                SURFACES.remove(key);
                continue;
            }
            boolean exposedBlizzard = mode.equals("Blizzard") || mode.equals("Server")
                    && settings.flag("snowBlizzard")
                    && snowAt(client.field_1687, position.method_10084(), mode);
            Surface surface = SURFACES.get(key);
            // Water uses its fluid height, other blocks a full 1.0; the extra 0.012 keeps the
            // frost quad just above the face.
            double surfaceY = y + (water ? state.method_26227()
                    .method_15763(client.field_1687, position) : 1.0F) + 0.012;
            // A height change over 0.02 replaces the entry, restarting its cover from 0.
            if (surface == null || Math.abs(surface.y - surfaceY) > 0.02) {
                surface = new Surface(x, surfaceY, z);
                SURFACES.put(key, surface);
            }
            surface.blizzard = exposedBlizzard;
        }
        // Runs every tick, even with freezing off, so existing cover thaws and out-of-range
        // columns (beyond radius + 1 on either axis) are dropped.
        Iterator<Surface> freeze = SURFACES.values().iterator();
        while (freeze.hasNext()) {
            Surface surface = freeze.next();
            if (Math.abs(surface.x - camera.field_1352) > radius + 1
                    || Math.abs(surface.z - camera.field_1350) > radius + 1) {
                freeze.remove();
                continue;
            }
            boolean exposedBlizzard = settings.flag("freeze") && !mode.equals("Clear")
                    && (mode.equals("Blizzard") || mode.equals("Server")
                    && settings.flag("snowBlizzard") && surface.blizzard)
                    && strength > 0.01;
            // Cover eases toward strength while exposed and toward 0 otherwise, with the
            // freezeTime and thawTime settings passed along.
            surface.cover = WeatherMath.cover(surface.cover,
                    exposedBlizzard ? strength : 0.0, 0.05,
                    settings.number("freezeTime"), settings.number("thawTime"));
        }
    }

    /**
     * Snow and Blizzard modes always count as snow; Server mode asks the biome at the position for
     * field_9383 precipitation.
     */
    private static boolean snowAt(class_1937 world, class_2338 position, String mode) {
        return mode.equals("Snow") || mode.equals("Blizzard") || mode.equals("Server")
                && world.method_23753(position).comp_349()
                .method_48162(position, world.method_8615())
                == class_1959.class_1963.field_9383;
    }

    /**
     * Runs every frame and only reads the simulation state, except for re-sorting DROPS.
     */
    private static void render(class_4587 stack) {
        class_310 client = class_310.method_1551();
        if (!replaces(client.field_1687) || world != client.field_1687) {
            return;
        }
        if (!CameraEnvironment.surface()) {
            return;
        }
        VisualConfig.ModuleState settings = settings();
        double radius = settings.number("radius");
        class_243 camera = client.field_1773.method_19418().method_71156();
        // Fraction of the current tick, used to interpolate drop positions and fade-ins smoothly
        // between ticks.
        float delta = client.method_61966().method_60637(false);
        Quaternionf rotation = client.field_1773.method_19418().method_23767();
        // Camera right and up axes, so quads face the viewer.
        Vector3f horizontal = new Vector3f(1, 0, 0).rotate(rotation);
        Vector3f vertical = new Vector3f(0, 1, 0).rotate(rotation);
        class_243 right = new class_243(horizontal.x, horizontal.y, horizontal.z);
        class_243 up = new class_243(vertical.x, vertical.y, vertical.z);
        stack.method_22903();
        // Shifting by the negated camera position lets vertices be written in world coordinates.
        stack.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
        Matrix4f matrix = stack.method_23760().method_23761();

        class_4588 surfaces = BUFFERS.method_73477(FROST);
        if (settings.flag("freeze")) for (Surface surface : SURFACES.values()) {
            if (surface.cover < 0.005) {
                continue;
            }
            // Fades frost over the last 6 blocks of the radius. Example: radius 16 and distance 13
            // give an edge of 0.5.
            double edge = class_3532.method_15350(
                    (radius - Math.hypot(surface.x + 0.5 - camera.field_1352,
                            surface.z + 0.5 - camera.field_1350)) / 6.0, 0.0, 1.0);
            // Alpha is packed into the top byte. Example: cover 1, edge 0.5 and frostOpacity 0.8
            // give 102.
            int color = ((int) (surface.cover * edge
                    * settings.number("frostOpacity") * 255) << 24) | 0xCBD7DF;
            // World x and z serve as texture coordinates, so the frost texture tiles once per
            // block.
            vertex(surfaces, matrix, new class_243(surface.x, surface.y, surface.z),
                    surface.x, surface.z, color);
            vertex(surfaces, matrix, new class_243(surface.x + 1, surface.y, surface.z),
                    surface.x + 1, surface.z, color);
            vertex(surfaces, matrix, new class_243(surface.x + 1, surface.y, surface.z + 1),
                    surface.x + 1, surface.z + 1, color);
            vertex(surfaces, matrix, new class_243(surface.x, surface.y, surface.z + 1),
                    surface.x, surface.z + 1, color);
        }
        // Frost is finished before any drops are drawn.
        BUFFERS.method_22993();
        for (Drop drop : DROPS) {
            drop.sortDistance = drop.position.method_1025(camera);
        }
        // Farthest first, since the layers write no depth and translucent blending needs
        // back-to-front order.
        DROPS.sort(DRAW_ORDER);
        // Pass 0 draws rain and pass 1 draws snow, each into its own layer.
        for (int layer = 0; layer < 2; layer++) {
            boolean snow = layer == 1;
            class_4588 buffer = BUFFERS.method_73477(snow ? SNOW : RAIN);
            for (Drop drop : DROPS) {
                if (drop.snow != snow || !snow && RealisticRain.active()) {
                    continue;
                }
                double x = class_3532.method_16436(delta, drop.previous.field_1352,
                        drop.position.field_1352);
                double y = class_3532.method_16436(delta, drop.previous.field_1351,
                        drop.position.field_1351);
                double z = class_3532.method_16436(delta, drop.previous.field_1350,
                        drop.position.field_1350);
                double dx = x - camera.field_1352;
                double dy = y - camera.field_1351;
                double dz = z - camera.field_1350;
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Fades in between 0.6 and 3.1 blocks from the camera, fades out from radius - 1
                // to radius + 4, ramps in over the first 8 ticks of age, and reaches full strength
                // at 1/3. Only the rain base of 0.34 is scaled by RealisticRain.opacity; snow uses
                // 0.55.
                double alpha = class_3532.method_15350((distance - 0.6) / 2.5, 0.0, 1.0)
                        * class_3532.method_15350((radius + 4.0 - distance) / 5.0, 0.0, 1.0)
                        * Math.min(1.0F, (drop.age + delta) / 8.0F)
                        * Math.min(1.0, strength * 3.0)
                        * (snow ? 0.55 : 0.34 * RealisticRain.opacity());
                int alphaValue = (int) (alpha * 255);
                // Invisible drops are skipped to save vertices.
                if (alphaValue <= 0) {
                    continue;
                }
                // A splash draws four small quads at right angles, turned by its phase, that
                // spread from 0.04 to 0.26, hop up by sin(progress * π) * 0.12 and fade as
                // progress nears 1.
                if (drop.splash) {
                    double progress = (drop.age + delta) / 9.0F;
                    double size = 0.04 + progress * 0.22;
                    for (int i = 0; i < 4; i++) {
                        double angle = i * Math.PI / 2.0 + drop.phase;
                        double cos = Math.cos(angle);
                        double sin = Math.sin(angle);
                        billboard(buffer, matrix, x + cos * size,
                                y + Math.sin(progress * Math.PI) * 0.12, z + sin * size,
                                right.field_1352 * 0.012, right.field_1351 * 0.012,
                                right.field_1350 * 0.012, cos * 0.05,
                                0.065 * (1.0 - progress), sin * 0.05, false,
                                ((int) (alphaValue * (1.0 - progress)) << 24) | 0xB5D7F4);
                    }
                    continue;
                }
                // Snow flakes are squares sized by phase along the up axis; rain is a thin streak
                // along -0.38 times its velocity. Example: a fall of -0.95 gives a 0.722-tall
                // streak centred on the drop.
                double width = snow ? 0.022 + drop.phase * 0.006 : 0.009;
                double headX = snow ? up.field_1352 * width : drop.velocity.field_1352 * -0.38;
                double headY = snow ? up.field_1351 * width : drop.velocity.field_1351 * -0.38;
                double headZ = snow ? up.field_1350 * width : drop.velocity.field_1350 * -0.38;
                billboard(buffer, matrix, x, y, z,
                        right.field_1352 * width, right.field_1351 * width,
                        right.field_1350 * width, headX, headY, headZ, true,
                        (alphaValue << 24) | (snow ? 0xE8F3FF : 0xA9C9E8));
            }
            BUFFERS.method_22993();
        }
        stack.method_22909();
    }

    /**
     * Negating the distance sorts in descending order.
     */
    private static final Comparator<Drop> DRAW_ORDER = Comparator
            .comparingDouble(drop -> -drop.sortDistance);

    /**
     * With stretch, the quad spans from -h to +h around the point; without it, the quad starts at
     * the point and extends to +h. Texture coordinates run 0 to 1 across each quad.
     */
    private static void billboard(class_4588 buffer, Matrix4f matrix, double x, double y, double z,
                                  double wx, double wy, double wz, double hx, double hy,
                                  double hz, boolean stretch, int color) {
        double base = stretch ? 1.0 : 0.0;
        buffer.method_22918(matrix, (float) (x - wx - hx * base), (float) (y - wy - hy * base),
                (float) (z - wz - hz * base)).method_22913(0, 0).method_39415(color);
        buffer.method_22918(matrix, (float) (x + wx - hx * base), (float) (y + wy - hy * base),
                (float) (z + wz - hz * base)).method_22913(1, 0).method_39415(color);
        buffer.method_22918(matrix, (float) (x + wx + hx), (float) (y + wy + hy),
                (float) (z + wz + hz)).method_22913(1, 1).method_39415(color);
        buffer.method_22918(matrix, (float) (x - wx + hx), (float) (y - wy + hy),
                (float) (z - wz + hz)).method_22913(0, 1).method_39415(color);
    }
    /**
     * Emits the four corners in order, with texture coordinates from (0,0) to (0,1).
     */
    private static void quad(class_4588 buffer, Matrix4f matrix, class_243 a, class_243 b,
                             class_243 c, class_243 d, int color) {
        vertex(buffer, matrix, a, 0, 0, color);
        vertex(buffer, matrix, b, 1, 0, color);
        vertex(buffer, matrix, c, 1, 1, color);
        vertex(buffer, matrix, d, 0, 1, color);
    }
    private static void vertex(class_4588 buffer, Matrix4f matrix, class_243 p,
                               float u, float v, int color) {
        buffer.method_22918(matrix, (float) p.field_1352, (float) p.field_1351,
                (float) p.field_1350).method_22913(u, v).method_39415(color);
    }
    public static int count() {
        return DROPS.size();
    }

    /**
     * Returns 0 when the camera is not at the surface or replacing is off, although the stored
     * level keeps easing in tick.
     */
    public static double whiteout() {
        return CameraEnvironment.surface()
                && replaces(class_310.method_1551().field_1687)
                ? whiteout : 0.0;
    }

    /**
     * Counts cover above 0.05, which is stricter than render's 0.005 drawing threshold.
     */
    public static int frozenCount() {
        return (int) SURFACES.values().stream()
                .filter(surface -> surface.cover > 0.05)
                .count();
    }

    private static final class Drop {
        class_243 position;
        class_243 previous;
        class_243 velocity = class_243.field_1353;
        final boolean snow;
        final boolean blizzard;
        final boolean splash;
        /**
         * Random in 0 to 2π; offsets snow sway, turns splashes, and widens snow flakes by up to
         * about 0.038.
         */
        final double phase = RANDOM.nextDouble() * Math.PI * 2;
        int age;
        double sortDistance;

        Drop(class_243 position, boolean snow, boolean blizzard, boolean splash) {
            // Starting previous at the spawn point keeps the first frame from interpolating from
            // elsewhere.
            previous = position;
            this.position = position;
            this.snow = snow;
            this.blizzard = blizzard;
            this.splash = splash;
        }
    }

    /**
     * Frost state for one column; x and z are the block column, y is the height where the quad is
     * drawn, and cover is the current frost level.
     */
    private static final class Surface {
        final int x;
        final int z;
        final double y;
        double cover;
        boolean blizzard;

        Surface(int x, double y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
