/*
 * Keeps a list of animated ambient effects around the player and draws them as textured quads that
 * face the camera or lie in the world. tick spawns, ages, rebalances and removes effects per kind,
 * using caps taken from the config and spreading effects over four quadrants around the player.
 * render positions the same list for the frame, culls and sorts it far to near, and hands each
 * effect to draw, which builds shapes from quad, billboard, line and emit. render also sets the
 * camera basis, consumer and matrix that those helpers read, so they only work inside a render
 * call.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.modules.world.WorldEffectKind;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class WorldEffects {
    /**
     * Cached once; a kind's ordinal indexes the per-kind counts, caps and sectors arrays in tick.
     */
    private static final WorldEffectKind[] KINDS = WorldEffectKind.values();
    /**
     * Holds live and retiring effects. tick writes it and render reads it. Cap trimming counts
     * from the front, so the oldest entries of a kind survive.
     */
    private static final List<Instance> ACTIVE = new ArrayList<>();
    /**
     * Rebuilt from ACTIVE on every frame, after culling, and sorted by distance.
     */
    private static final List<Instance> DRAW_ORDER = new ArrayList<>();
    private static final AmbientClock CLOCK = new AmbientClock();
    /**
     * The fixed seed makes phases, lifetimes and spawn spots repeat for the same sequence of calls
     * after each class load.
     */
    private static final Random RANDOM = new Random(73921);
    /**
     * Backs BUFFERS with a capacity of 1 << 20; init closes it when the client stops.
     */
    private static final class_9799 ALLOCATOR = new class_9799(1 << 20);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * General layer: translucent blending, depth tested but not written, and no face culling, so
     * quads show from both sides and blend over one another.
     */
    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("visuals_world_effects",
            class_12247.method_75927(RenderPipeline.builder()
                            .withLocation(class_2960.method_60655("visualsmod", "pipeline/world_effect"))
                            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/world_effect"))
                            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/world_effect"))
                            .withUniform("DynamicTransforms", class_10789.field_60031)
                            .withUniform("Projection", class_10789.field_60031)
                            .withSampler("Sampler0")
                            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                            .withBlend(BlendFunction.TRANSLUCENT)
                            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                            .withDepthWrite(false)
                            .withCull(false)
                            .build())
                    .method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/effects.png"))
                    .method_75937()
                    .method_75929(1 << 20)
                    .method_75938());
    /**
     * Same vertex shader and texture with its own fragment shader and a smaller buffer (1 << 12);
     * render picks it only when a frame draws nothing but bubbles.
     */
    private static final class_1921 BUBBLES = RenderLayerAccessor.visuals$of("visuals_bubbles",
            class_12247.method_75927(RenderPipeline.builder()
                            .withLocation(class_2960.method_60655("visualsmod", "pipeline/prism_bubble"))
                            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/world_effect"))
                            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/prism_bubble"))
                            .withUniform("DynamicTransforms", class_10789.field_60031)
                            .withUniform("Projection", class_10789.field_60031)
                            .withSampler("Sampler0")
                            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                            .withBlend(BlendFunction.TRANSLUCENT)
                            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                            .withDepthWrite(false)
                            .withCull(false)
                            .build())
                    .method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/effects.png"))
                    .method_75937()
                    .method_75929(1 << 12)
                    .method_75938());
    /**
     * Last world seen, compared by identity only; a change resets all state in tick, and render
     * draws nothing until the two match.
     */
    private static Object world;
    /**
     * Picked by render when every effect drawn in the frame is GARDENS or PILLARS.
     */
    private static final class_1921 STRUCTURES = RenderLayerAccessor.visuals$of("visuals_world_structures",
            class_12247.method_75927(RenderPipeline.builder()
                            .withLocation(class_2960.method_60655("visualsmod", "pipeline/world_structure"))
                            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/world_effect"))
                            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/world_structure"))
                            .withUniform("DynamicTransforms", class_10789.field_60031)
                            .withUniform("Projection", class_10789.field_60031)
                            .withSampler("Sampler0")
                            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                            .withBlend(BlendFunction.TRANSLUCENT)
                            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                            .withDepthWrite(false)
                            .withCull(false)
                            .build())
                    .method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/effects.png"))
                    .method_75937()
                    .method_75929(1 << 17)
                    .method_75938());
    /**
     * Rotates through 0..KINDS.length-1, one step per tick; it picks the first kind tried when
     * spawning and the start index given to the quadrant search.
     */
    private static int cursor;
    /**
     * Camera position and screen right/up axes, set at the start of render and read by billboard,
     * line, vertex and the moth wings.
     */
    private static class_243 camera = class_243.field_1353;
    private static class_243 right = new class_243(1, 0, 0);
    private static class_243 up = new class_243(0, 1, 0);
    /**
     * Per-frame quad budget, counted in emit across all effects together.
     */
    private static final int MAX_QUADS = 8192;

    /**
     * One effect: a fixed anchor plus random parameters, with its state for tick and render kept
     * in separate fields.
     */
    private static final class Instance {
        final WorldEffectKind kind;
        final class_243 anchor;
        /**
         * phase offsets the motion curves, life is in clock seconds, variation scales size and
         * tints leaves, and born is the clock time at creation.
         */
        final double phase, life, variation, born;
        /**
         * age comes from the tick clock and drives removal; renderAge and sortDistance (squared
         * distance to the camera) are refreshed each frame.
         */
        double age, sortDistance, renderAge;
        /**
         * clearance falls from 1 to 0 as an air effect hits blocks; previousClearance keeps last
         * tick's value for interpolation; retiredAt stays -1 until the effect is chosen to fade
         * out.
         */
        double clearance = 1, previousClearance = 1, retiredAt = -1;
        class_243 renderPosition;
        /**
         * Garden geometry cache built by cacheGarden: 120 vertices and 40 face light levels, valid
         * while gardenSize equals the drawn size.
         */
        class_243[] gardenVertices;
        double[] gardenLighting;
        double gardenSize = -1;

        Instance(final WorldEffectKind kind, final class_243 anchor) {
            this.kind = kind;
            this.anchor = anchor;
            born = CLOCK.seconds();
            phase = RANDOM.nextDouble() * Math.PI * 2;
            // Grounded kinds live 18 to 28 seconds and air kinds 9 to 16; variation falls between
            // 0.8 and 1.2.
            life = kind.grounded ? 18 + RANDOM.nextDouble() * 10
                    : 9 + RANDOM.nextDouble() * 7;
            variation = 0.8 + RANDOM.nextDouble() * 0.4;
        }
    }

    public static void init() {
        // Drawing happens after the main world pass; the shared allocator is closed when the
        // client shuts down.
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    public static void tick(final class_310 client) {
        // A new or unloaded world drops every effect and restarts the clock and cursor, since
        // anchors belong to the old world.
        if (client.field_1687 != world) {
            ACTIVE.clear();
            DRAW_ORDER.clear();
            CLOCK.reset();
            world = client.field_1687;
            cursor = 0;
        }
        // With no world or player there is nothing to anchor to, so the list is emptied each tick.
        if (client.field_1687 == null || client.field_1724 == null) {
            ACTIVE.clear();
            return;
        }
        // The number of enabled kinds feeds the per-kind budget, so turning on more kinds shrinks
        // each one's share.
        int enabledKinds = 0;
        for (WorldEffectKind kind : KINDS) if (VisualsByDaldebex.config().on(kind.id)) enabledKinds++;
        if (enabledKinds == 0) {
            ACTIVE.clear();
            return;
        }
        // The clock is advanced before the pause check and is told whether the game is paused;
        // while paused nothing below runs, so nothing is culled, retired or spawned.
        double now = CLOCK.advance(System.nanoTime(), client.method_1493());
        if (client.method_1493()) {
            return;
        }

        // counts is filled while trimming and then reused for the live tally further down.
        int[] counts = new int[KINDS.length];
        int[] caps = new int[KINDS.length];
        for (WorldEffectKind kind : KINDS) {
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module(kind.id);
            // A kind gets cap 0 when disabled, or when its night flag is set and night visibility
            // is 0.02 or less; otherwise budget scales the configured count by quality and by the
            // enabled-kind total, with 160 for leaves and 32 for other kinds.
            caps[kind.ordinal()] = !s.enabled || s.flag("night")
                    && ShootingStars.nightVisibility(client.field_1687.method_8532()) <= 0.02 ? 0 :
                    WorldEffectKind.budget(s.integer("count"), Quality.factor(), enabledKinds,
                            // Leaves get a larger cap than the other kinds.
                            kind == WorldEffectKind.LEAVES ? 160 : 32);
        }

        class_243 player = client.field_1724.method_73189();
        // One pass refreshes age and clearance, then removes an effect when its fade is done, it
        // ran out of room or time, it drifted out of range, its anchor chunk is unloaded, or it is
        // past its kind's cap.
        ACTIVE.removeIf(effect -> {
            effect.previousClearance = effect.clearance;
            effect.age = now - effect.born;
            if (!effect.kind.grounded) {
                VisualConfig.ModuleState s = VisualsByDaldebex.config().module(effect.kind.id);
                class_243 current = position(effect, effect.age * s.number("speed"));
                // Air effects fade out once their path runs into blocks.
                if (effect.clearance < 1 || !client.field_1687.method_8320(class_2338.method_49638(current.method_1031(0, -0.2, 0))).method_26215()
                        || !client.field_1687.method_8320(class_2338.method_49638(current)).method_26215()) {
                    // Once clearance drops below 1 the test stays true, so it keeps losing 0.2 per
                    // tick until it reaches 0 and the effect is removed.
                    effect.clearance = Math.max(0, effect.clearance - 0.2);
                }
            }
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module(effect.kind.id);
            // Removal uses the configured radius plus 5, beyond the render cull at radius plus 3,
            // so effects fade out visually before they are dropped.
            double radius = s.number("radius") + 5;
            // Distance is judged from the player to the effect's current position.
            class_243 current = position(effect, effect.age * s.number("speed"));
            // A retired effect is kept for 0.6 seconds, the same span render uses to fade it to
            // nothing.
            if (effect.retiredAt >= 0 && now - effect.retiredAt >= 0.6) return true;
            if (effect.clearance <= 0 || effect.age >= effect.life || player.method_1025(current) > radius * radius
                    || !client.field_1687.method_8393(class_3532.method_15357(effect.anchor.field_1352) >> 4,
                    class_3532.method_15357(effect.anchor.field_1350) >> 4)) return true;
            // Live effects beyond their kind's cap are removed.
            if (effect.retiredAt < 0 && ++counts[effect.kind.ordinal()] > caps[effect.kind.ordinal()]) return true;
            return false;
        });

        int[][] sectors = new int[KINDS.length][4];
        // The trim above also counted effects it then removed, so the tally is rebuilt from only
        // the live survivors.
        java.util.Arrays.fill(counts, 0);
        for (Instance effect : ACTIVE) {
            // Retiring effects no longer count toward caps or quadrants, which lets replacements
            // spawn while they fade.
            if (effect.retiredAt >= 0) continue;
            counts[effect.kind.ordinal()]++;
            class_243 relative = position(effect, effect.age * VisualsByDaldebex.config().module(effect.kind.id).number("speed")).method_1020(player);
            // Quadrants are taken from the effect's current offset from the player in x and z,
            // giving an index 0 to 3.
            sectors[effect.kind.ordinal()][WorldEffectDistribution.sector(relative.field_1352, relative.field_1350)]++;
        }

        // When a kind is at its cap but one quadrant around the player is underfilled, retire one
        // effect from an overfull quadrant so a replacement can spawn in the empty one.
        for (WorldEffectKind kind : KINDS) {
            int k = kind.ordinal();
            // The quadrant search gets a start index that rotates with cursor.
            int emptiest = WorldEffectDistribution.least(sectors[k], cursor % 4);
            // Example with cap 32: the kind must have 32 live effects, its emptiest quadrant must
            // hold fewer than 8, and none of its effects may already be fading.
            if (counts[k] < caps[k] || sectors[k][emptiest] >= caps[k] / 4
                    || ACTIVE.stream().anyMatch(effect -> effect.kind == kind && effect.retiredAt >= 0)) continue;
            // The first effect in list order that sits in a quadrant holding more than max(1, cap
            // / 4) is retired.
            for (Instance effect : ACTIVE) {
                if (effect.kind != kind || effect.retiredAt >= 0) continue;
                class_243 relative = position(effect, effect.age * VisualsByDaldebex.config().module(kind.id).number("speed")).method_1020(player);
                int sector = WorldEffectDistribution.sector(relative.field_1352, relative.field_1350);
                // Retire one excess effect at a time; it fades out before it is removed.
                if (sectors[k][sector] > Math.max(1, caps[k] / 4)) {
                    effect.retiredAt = now;
                    sectors[k][sector]--;
                    counts[k]--;
                    break;
                }
            }
        }

        // At most 12 spawn attempts per tick; a failed placement still uses up an attempt.
        int attempts = 0;
        // Walks kinds starting at cursor, up to four passes over all kinds.
        for (int step = 0; step < KINDS.length * 4 && attempts < 12; step++) {
            WorldEffectKind kind = KINDS[(cursor + step) % KINDS.length];
            // Kinds at their cap are skipped without using an attempt.
            if (counts[kind.ordinal()] >= caps[kind.ordinal()]) continue;
            attempts++;
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module(kind.id);
            // New effects target the least-filled quadrant so the spread around the player evens
            // out.
            int sector = WorldEffectDistribution.least(sectors[kind.ordinal()], (cursor + step) % 4);
            double angle = WorldEffectDistribution.angle(sector, RANDOM.nextDouble());
            double distance = WorldEffectDistribution.radius(s.number("radius"), RANDOM.nextDouble());
            // The candidate spot lies 1 to 4 blocks above the player's position.
            class_243 position = player.method_1031(Math.cos(angle) * distance, 1 + RANDOM.nextDouble() * 3, Math.sin(angle) * distance);
            class_2338 block = class_2338.method_49638(position);
            // Spots in unloaded chunks are skipped.
            if (!client.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4)) continue;
            if (kind.grounded) {
                // Casts from 3 above the candidate to 14 below it to find a surface.
                class_243 start = position.method_1031(0, 3, 0);
                class_3965 ground = client.field_1687.method_17742(new class_3959(start, position.method_1031(0, -14, 0),
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
                // Only a hit on the top face of a block is accepted.
                if (ground.method_17783() != class_239.class_240.field_1332 || ground.method_17780() != class_2350.field_11036) continue;
                // The 0.025 lift keeps the flat quads just above the surface.
                position = ground.method_17784().method_1031(0, 0.025, 0);
                // Rejects spots inside a fluid, and spots whose footprint does not sit flat on one
                // level.
                if (!client.field_1687.method_8316(class_2338.method_49638(position)).method_15769()
                        || !supported(client, position, kind.size * s.number("size"))) continue;
                boolean crowded = false;
                // Grounded effects keep their anchors apart by 1.15 times the sum of the two
                // scaled sizes; two size-1 effects need 2.3 blocks.
                for (Instance existing : ACTIVE) {
                    if (!existing.kind.grounded || existing.retiredAt >= 0) continue;
                    double minimum = (kind.size * s.number("size") + existing.kind.size * VisualsByDaldebex.config()
                            .module(existing.kind.id).number("size")) * 1.15;
                    if (existing.anchor.method_1025(position) < minimum * minimum) {
                        crowded = true;
                        break;
                    }
                }
                if (crowded) continue;
            } else {
                // Air effects only spawn inside empty blocks.
                if (!client.field_1687.method_8320(block).method_26215()) continue;
            }
            // The new effect is counted right away so later attempts in this tick respect the cap
            // and quadrant tallies.
            ACTIVE.add(new Instance(kind, position));
            counts[kind.ordinal()]++;
            sectors[kind.ordinal()][sector]++;
        }
        // Rotates the starting kind so no kind always gets the first attempt.
        cursor = (cursor + 1) % KINDS.length;
    }

    /**
     * Returns false if any corner's chunk is unloaded, if its short downward ray misses a top
     * face, or if the surface height differs from the origin.
     */
    private static boolean supported(final class_310 client, final class_243 origin, final double size) {
        // Four corner points must all rest on a top face at the same height, so the effect does
        // not overhang gaps, steps or liquids.
        for (int i = 0; i < 4; i++) {
            // Even i takes the minus side in x, and i below 2 takes the minus side in z; size 1
            // puts corners 0.6 blocks out on each axis.
            double x = origin.field_1352 + (i % 2 == 0 ? -1 : 1) * size * 0.6;
            double z = origin.field_1350 + (i < 2 ? -1 : 1) * size * 0.6;
            if (!client.field_1687.method_8393(class_3532.method_15357(x) >> 4, class_3532.method_15357(z) >> 4)) return false;
            // The ray runs from 0.2 above to 0.3 below the origin height, so only the surface
            // right under the footprint counts.
            class_3965 ground = client.field_1687.method_17742(new class_3959(new class_243(x, origin.field_1351 + 0.2, z),
                    new class_243(x, origin.field_1351 - 0.3, z), class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, client.field_1724));
            // The hit plus the 0.025 lift must land within 0.08 of the origin height, which
            // rejects slabs, steps and slopes.
            if (ground.method_17783() != class_239.class_240.field_1332
                    || ground.method_17780() != class_2350.field_11036
                    || Math.abs(ground.method_17784().field_1351 + 0.025 - origin.field_1351) > 0.08) return false;
        }
        return true;
    }

    /**
     * Offsets the anchor by a motion curve of age; callers pass age already multiplied by the
     * kind's speed setting.
     */
    private static class_243 position(final Instance effect, final double age) {
        double p = effect.phase;
        return switch (effect.kind) {
            // Leaves and petals use their own motion helpers for each axis.
            case LEAVES -> effect.anchor.method_1031(LeafMotion.x(age, p), LeafMotion.y(age, p), LeafMotion.z(age, p));
            case PETALS -> effect.anchor.method_1031(PetalMotion.x(age, p), PetalMotion.y(age, p), PetalMotion.z(age, p));
            case FROST -> effect.anchor.method_1031(Math.sin(age * 0.65 + p) * 0.9, -age * 0.17,
                    Math.cos(age * 0.43 + p) * 0.65);
            // Embers rise 0.20 per unit of scaled age, while frost sinks 0.17 and bubbles rise
            // 0.13.
            case EMBERS -> effect.anchor.method_1031(Math.sin(age + p) * 0.45, age * 0.20,
                    Math.cos(age * 0.70 + p) * 0.45);
            case BUBBLES -> effect.anchor.method_1031(Math.sin(age * 0.45 + p) * 0.4, age * 0.13,
                    Math.cos(age * 0.40 + p) * 0.4);
            case MOTHS -> effect.anchor.method_1031(Math.sin(age * 1.2 + p) * 1.2, Math.sin(age * 0.9 + p) * 0.55,
                    Math.cos(age * 0.8 + p) * 0.9);
            case SOULS -> effect.anchor.method_1031(Math.sin(age * 0.7 + p) * 1.2, Math.sin(age * 0.9 + p) * 0.6,
                    Math.cos(age * 0.8 + p) * 1.2);
            case DUST, SHARDS -> effect.anchor.method_1031(Math.sin(age * 0.30 + p) * 0.45, Math.sin(age * 0.6 + p) * 0.3,
                    Math.cos(age * 0.40 + p) * 0.4);
            // Kinds without a case stay fixed at their anchor.
            default -> effect.anchor;
        };
    }

    /**
     * Draws the effects once per frame after the main world pass.
     */
    private static void render(final class_4587 matrices) {
        class_310 client = class_310.method_1551();
        // Reset first so the count is zero on frames that return early.
        renderedQuads = 0;
        // Skips frames where tick has not yet synced to the current world, so stale effects are
        // not drawn.
        if (client.field_1687 == null || client.field_1687 != world || ACTIVE.isEmpty()) return;

        // Screen right and up are found by rotating the unit x and y axes by the camera rotation.
        WorldEffects.camera = client.field_1773.method_19418().method_71156();
        Quaternionf rotation = client.field_1773.method_19418().method_23767();
        Vector3f cameraRight = new Vector3f(1, 0, 0).rotate(rotation);
        Vector3f cameraUp = new Vector3f(0, 1, 0).rotate(rotation);
        WorldEffects.right = new class_243(cameraRight.x, cameraRight.y, cameraRight.z);
        WorldEffects.up = new class_243(cameraUp.x, cameraUp.y, cameraUp.z);
        // Advance this one shared clock once; every draw call in the frame samples the same state.
        double now = CLOCK.advance(System.nanoTime(), client.method_1493());
        // The partial tick fraction blends clearance between the last two ticks for smooth fading.
        double partial = client.method_61966().method_60637(false);
        DRAW_ORDER.clear();
        boolean bubblesOnly = true;
        boolean structuresOnly = true;
        // Cross product of the camera axes, used to test whether points lie in front of or behind
        // the camera.
        class_243 forward = up.method_1036(right);

        for (Instance effect : ACTIVE) {
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module(effect.kind.id);
            if (!s.enabled) continue;
            // Clamped at 0 so an effect born after this frame's clock reading does not get a
            // negative age.
            effect.renderAge = Math.max(0, now - effect.born);
            effect.renderPosition = position(effect, effect.renderAge * s.number("speed"));
            effect.sortDistance = effect.renderPosition.method_1025(WorldEffects.camera);
            // Effects farther than radius + 3 from the camera are not drawn.
            double cull = s.number("radius") + 3;
            if (effect.sortDistance >= cull * cull) continue;
            // Gardens and pillars stay in place and are tall, so they get a size-aware
            // behind-camera test instead of a point test.
            boolean staticStructure = effect.kind == WorldEffectKind.GARDENS
                    || effect.kind == WorldEffectKind.PILLARS;
            if (staticStructure) {
                // Cull structures by the centre of their volume, with a margin scaled to their size,
                // so they are only dropped once they lie entirely behind the camera.
                double scale = effect.kind.size * s.number("size") * effect.variation;
                class_243 center = effect.renderPosition.method_1031(0, 2.0 * scale, 0);
                class_243 toCenter = center.method_1020(WorldEffects.camera);
                double behind = toCenter.method_1026(forward);
                // At scale 1 the centre sits 2 blocks above the anchor, and the structure is
                // dropped once that centre is more than 2.3 blocks behind the camera.
                if (behind < -2.3 * scale) continue;
            }
            if (effect.kind == WorldEffectKind.BUBBLES) {
                // Bubbles behind the camera are skipped.
                class_243 toEffect = effect.renderPosition.method_1020(WorldEffects.camera);
                if (toEffect.method_1026(forward) < 0) continue;
            } else {
                // Any non-bubble effect means the frame cannot use the bubble layer.
                bubblesOnly = false;
            }
            // Any non-structure effect means the frame cannot use the structure layer.
            if (!staticStructure) structuresOnly = false;
            DRAW_ORDER.add(effect);
        }
        if (DRAW_ORDER.isEmpty()) return;
        // Far first: with translucent blending and no depth writes, near quads must be drawn last
        // to blend over far ones.
        DRAW_ORDER.sort(Comparator.comparingDouble((Instance effect) -> effect.sortDistance).reversed());

        matrices.method_22903();
        // Stored for vertex, which transforms every emitted point with it.
        matrix = matrices.method_23760().method_23761();
        // The whole frame goes through one layer, so a mix of kinds uses the general LAYER.
        consumer = BUFFERS.method_73477(bubblesOnly ? BUBBLES : structuresOnly ? STRUCTURES : LAYER);
        for (Instance effect : DRAW_ORDER) {
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module(effect.kind.id);
            // The setting is checked again; a module turned off after culling is skipped here.
            if (!s.enabled) continue;
            double age = effect.renderAge;
            double p = age * s.number("speed");
            double size = effect.kind.size * s.number("size") * effect.variation;
            class_243 pos = effect.renderPosition;
            double distance = Math.sqrt(effect.sortDistance);
            // Example: clearance 0.6 last tick and 0.4 now, at partial 0.5, gives 0.5.
            double local = effect.previousClearance + (effect.clearance - effect.previousClearance) * partial;
            // The opacity product also fades effects near the outer cull edge over 4 blocks and
            // those within about 1.1 to 2.8 blocks of the camera.
            double alpha = local * WorldEffectKind.fade(age, effect.life) * s.number("opacity")
                    * WorldEffectKind.smooth((s.number("radius") + 3 - distance) / 4)
                    * WorldEffectKind.smooth((distance - 1.1) / 1.7);
            if (effect.retiredAt >= 0) {
                // A retiring effect fades to nothing over the 0.6 seconds after retiredAt.
                alpha *= WorldEffectKind.smooth(1 - (now - effect.retiredAt) / 0.6);
            }
            if (s.flag("night")) alpha *= ShootingStars.nightVisibility(client.field_1687.method_8532());
            // Effects that would be nearly invisible are skipped to save quads.
            if (alpha < 0.005) continue;

            // Custom colours replace the kind's built-in colours when enabled; either way alpha is
            // applied.
            int primary = Colors.alpha(s.flag("customColors") ? s.color("color")
                            : Colors.parse(effect.kind.primary), alpha);
            int secondary = Colors.alpha(s.flag("customColors") ? s.color("secondary")
                            : Colors.parse(effect.kind.secondary), alpha);
            draw(effect, pos, p, size, primary, secondary);
            // Stops once the budget is spent; emit also refuses quads past it.
            if (renderedQuads >= MAX_QUADS) break;
        }
        // Draws everything queued this frame before the pose stack is popped.
        BUFFERS.method_22993();
        matrices.method_22909();
    }

    private static void draw(final Instance e, final class_243 p, final double t,
                             final double s, final int color, final int color2) {
        // Animation frames cycle 0 to 7 at 8 per unit of scaled time; t = 1.3 gives floor(10.4) =
        // 10, so frame 2.
        int frame = VisualsByDaldebex.config().module("performance").text("animation").equals("Off")
                ? 0 : Math.floorMod((int) (t * 8), 8);
        // vertex reads this field to shift v for every vertex this effect emits.
        artworkFrame = frame;
        double phase = e.phase;
        switch (e.kind) {
            case LEAVES -> {
                // The leaf spins about the vertical axis and its tilt rocks between about 0.1 and
                // 1.2 radians.
                double angle = phase + t * 0.38;
                double tilt = 0.65 + Math.sin(t * 1.3 + phase) * 0.55;
                class_243 flatRight = new class_243(Math.cos(angle), 0, Math.sin(angle));
                class_243 flatUp = new class_243(-Math.sin(angle) * Math.sin(tilt), Math.cos(tilt),
                        Math.cos(angle) * Math.sin(tilt));
                // Keep the leaf's own alpha; only the colour channels are mixed.
                int leafColor = (color & 0xFF000000) | (Colors.mix(color, color2,
                        (e.variation - 0.8) / 0.4) & 0x00FFFFFF);
                // The colour mix fraction (variation - 0.8) / 0.4 maps the 0.8 to 1.2 range onto 0
                // to 1.
                quad(p, flatRight.method_1021(s * 0.75), flatUp.method_1021(s), 1, leafColor);
            }
            case PETALS -> {
                // Same flat, tilting tile as leaves with a slower spin, narrower tilt and
                // uncoloured texture frame 0.
                double angle = phase + t * 0.32;
                double tilt = 0.55 + Math.sin(t * 1.1 + phase) * 0.38;
                class_243 flatRight = new class_243(Math.cos(angle), 0, Math.sin(angle));
                class_243 flatUp = new class_243(-Math.sin(angle) * Math.sin(tilt), Math.cos(tilt),
                        Math.cos(angle) * Math.sin(tilt));
                quad(p, flatRight.method_1021(s * 0.80), flatUp.method_1021(s), 0, color);
            }
            case FROST -> {
                // Flip the flat tile in world space.
                double angle = phase + t * 0.5;
                class_243 flatRight = new class_243(Math.cos(angle), 0, Math.sin(angle));
                // The up axis has length close to 1 (0.45² + 0.893² ≈ 1), tipped 0.45 toward the
                // spin direction.
                class_243 flatUp = new class_243(-Math.sin(angle) * 0.45, 0.893, Math.cos(angle) * 0.45);
                // Width follows |cos| between 0.45 and 1.0 of the size, which reads as the tile
                // flipping.
                quad(p, flatRight.method_1021(s * (0.45 + 0.55 * Math.abs(Math.cos(phase + t * 0.5)))),
                        flatUp.method_1021(s), e.kind.ordinal(), color);
            }
            case EMBERS -> {
                // A tall glow with a small core on top of it.
                billboard(p, s * 0.60, s * 1.40, 3, color);
                billboard(p, s * 0.28, s * 0.28, 5, color2);
            }
            case BUBBLES -> billboard(p, s, s, 4, color);
            case MOTHS -> {
                // Wing opening swings between 0.22 and 1.0 with |sin| of 8 times the time.
                double wing = 0.22 + 0.78 * Math.abs(Math.sin(t * 8 + phase));
                // Two mirrored wing quads sit either side of the body along the screen's right
                // axis.
                quad(p.method_1019(right.method_1021(-s * wing * 0.50)),
                        right.method_1021(s * wing * 0.55), up.method_1021(s), 6, color);
                quad(p.method_1019(right.method_1021(s * wing * 0.50)),
                        right.method_1021(-s * wing * 0.55), up.method_1021(s), 6, color);
                // Thin body billboard over the wings in the second colour.
                billboard(p, s * 0.12, s * 0.65, 3, color2);
            }
            case SOULS -> {
                class_243 previous = p;
                // The trail samples the path at 9 earlier times spaced 0.09 apart; segment 1 is
                // 0.405 × size wide at 0.54 alpha, shrinking to 0.045 and 0.06 at segment 9.
                for (int i = 1; i <= 9; i++) {
                    class_243 point = position(e, Math.max(0, t - i * 0.09));
                    line(previous, point, s * 0.45 * (1 - i / 10.0),
                            fadeColor(color, (1 - i / 10.0) * 0.60));
                    previous = point;
                }
                // Head glow with a smaller core in the second colour.
                billboard(p, s, s, 13, color);
                billboard(p, s * 0.28, s * 0.28, 5, color2);
            }
            case DUST -> {
                // Brightness runs from 0.55 to 1.0 of the alpha with sin².
                billboard(p, s, s, 5, fadeColor(color, 0.55 + 0.45
                        * Math.sin(phase + t * 0.5) * Math.sin(phase + t * 0.5)));
                // Three motes orbit 2.1 radians apart at twice the size, in the x-y plane.
                for (int i = 0; i < 3; i++) {
                    billboard(p.method_1031(Math.cos(phase + t * 0.5 + i * 2.1) * s * 2,
                            Math.sin(phase + t * 0.5 + i * 2.1) * s * 2, 0), s * 0.20, s * 0.20, 5, color2);
                }
            }
            // Double pyramid turning at half the scaled time.
            case SHARDS -> crystal(p, s, s * 2, phase + t * 0.5, color, color2);
            // Flat disc turning on the ground with texture frame 8.
            case RUNES -> ground(p, s, phase + t * 0.5, 8, color);
            case GARDENS -> {
                // Rebuilt when missing or when the drawn size changes, such as after a size
                // setting change.
                if (e.gardenVertices == null || e.gardenSize != s) cacheGarden(e, p, s);
                // Blend a little of the highlight colour into the base colour.
                int stone = (color & 0xFF000000) | (Colors.mix(color, color2, 0.28) & 0x00FFFFFF);
                // Each of the 40 faces is a triangle sent as a quad by repeating its third vertex.
                for (int f = 0; f < 40; f++) {
                    int faceColor = shade(stone, e.gardenLighting[f]);
                    // Odd faces are the lower pyramids of each block and are darkened.
                    if ((f & 1) != 0) faceColor = shade(faceColor, 0.65);
                    int base = f * 3;
                    emit(e.gardenVertices[base], e.gardenVertices[base + 1],
                            e.gardenVertices[base + 2], e.gardenVertices[base + 2], 12, faceColor);
                }
            }
            case LEY -> {
                // Three winding branches run outward along the ground, each carrying a moving spark.
                for (int branch = 0; branch < 3; branch++) {
                    // Three branches 120 degrees apart, turned by phase.
                    double direction = phase + branch * Math.PI * 2 / 3;
                    class_243 previous = p;
                    for (int segment = 1; segment <= 5; segment++) {
                        // Each segment reaches size / 4 further out, so a branch ends 1.25 × size
                        // from the centre, swaying sideways by up to 0.16 × size.
                        double wave = Math.sin(segment * 1.4) * s * 0.16;
                        class_243 next = p.method_1031(Math.cos(direction) * s * segment / 4 + Math.sin(direction) * wave,
                                0, Math.sin(direction) * s * segment / 4 - Math.cos(direction) * wave);
                        groundRibbon(previous, next, s * 0.035, color);
                        // Charge repeats from 0 to 1 at 0.6 per unit of time, with branches offset
                        // by 0.23.
                        double charge = (t * 0.6 + branch * 0.23) % 1;
                        // The spark sits in the segment holding the charge; charge 0.5 falls in
                        // segment 3 at fraction 0.5 along it.
                        if (charge >= (segment - 1) / 5.0 && charge < segment / 5.0) {
                            billboard(previous.method_35590(next, charge * 5 - (segment - 1)),
                                    s * 0.07, s * 0.07, 5, color2);
                        }
                        previous = next;
                    }
                }
            }
            case PILLARS -> {
                // Base disc at 0.55 of the size, turning 0.08 times as fast as the runes.
                ground(p, s * 0.55, (phase + t * 0.5) * 0.08, 8, fadeColor(color, 0.45));
                // Two crossed vertical quads centred 2 × size up, spanning from the ground to 4 ×
                // size, each 0.6 × size wide.
                quad(p.method_1031(0, s * 2, 0), X.method_1021(s * 0.30),
                        Y.method_1021(s * 2), 11, color);
                quad(p.method_1031(0, s * 2, 0), Z.method_1021(s * 0.30),
                        Y.method_1021(s * 2), 11, color);
                for (int i = 0; i < 4; i++) {
                    // Each spark climbs and wraps back to the base once its height passes 3 ×
                    // size.
                    billboard(p.method_1031(Math.cos(phase + t * 0.5 + i) * s * 0.35,
                            (t * 0.6 + i) * 0.7 % 3 * s, Math.sin(phase + t * 0.5 + i) * s * 0.35),
                            s * 0.06, s * 0.15, 3, color2);
                }
            }
            case RIFTS -> {
                // Raising to the 10th power makes short bursts: a sine of 0 gives about 0.001,
                // while 1 gives 1.
                double flash = Math.pow(0.5 + 0.5 * Math.sin(t * 2.8 + phase), 10);
                // The bolt is skipped until flash reaches 0.04, which needs the sine above roughly
                // 0.45.
                if (flash < 0.04) break;
                class_243 next = p.method_1031(0, s * 0.30, 0);
                // Nine zigzag segments climb from 0.30 to 2.73 times the size.
                for (int segment = 1; segment <= 9; segment++) {
                    class_243 after = p.method_1031(Math.sin(segment * 19.1 + phase) * s * 0.30,
                            s * (0.30 + segment * 0.27), Math.cos(segment * 8.7 + phase) * s * 0.12);
                    // A wide faint glow at a quarter of the flash under a thin full-strength core.
                    line(next, after, s * 0.12, fadeColor(color, flash * 0.25));
                    line(next, after, s * 0.023, fadeColor(color2, flash));
                    // Side forks branch off at segments 4 and 7.
                    if (segment == 4 || segment == 7) {
                        line(after, after.method_1031(s * 0.60, s * 0.22, -s * 0.20),
                                s * 0.015, fadeColor(color, flash));
                    }
                    next = after;
                }
            }
        }
    }

    /**
     * Scales the colour's existing alpha: alpha 255 with factor 0.5 passes 0.5 to Colors.alpha.
     */
    private static int fadeColor(final int color, final double alpha) {
        return Colors.alpha(color, (color >>> 24) / 255.0 * alpha);
    }

    /**
     * Builds 5 square stone spires, each as 8 triangles (4 sides × upper and lower pyramid),
     * giving 40 faces and 120 vertices.
     */
    private static void cacheGarden(final Instance e, final class_243 p, final double s) {
        e.gardenSize = s;
        e.gardenVertices = new class_243[120];
        e.gardenLighting = new double[40];
        for (int block = 0; block < 5; block++) {
            // Spires are spread 2.399 radians apart (about 137.5 degrees) around the anchor.
            double angle = e.phase + block * 2.399;
            // The first spire is 1.5 × size tall; the rest range from 0.67 to 1.03 × size.
            double height = s * (block == 0 ? 1.50 : 0.55 + block * 0.12);
            double side = s * 0.15;
            class_243 centre = p.method_1031(Math.cos(angle) * s * 0.35, height * 0.5,
                    Math.sin(angle) * s * 0.35);
            class_243 top = centre.method_1031(0, height * 0.5, 0);
            // The centre sits at half height, so the lower apex ends 0.175 × height above the
            // anchor.
            class_243 bottom = centre.method_1031(0, -height * 0.325, 0);
            for (int side_index = 0; side_index < 4; side_index++) {
                double a0 = angle + side_index * Math.PI / 2;
                double a1 = a0 + Math.PI / 2;
                class_243 v0 = centre.method_1031(Math.cos(a0) * side, 0, Math.sin(a0) * side);
                class_243 v1 = centre.method_1031(Math.cos(a1) * side, 0, Math.sin(a1) * side);
                // Face indexes go up by 2 per side; the upper triangle is even and its lower
                // partner is odd.
                int face = block * 8 + side_index * 2;
                int k = face * 3;
                e.gardenVertices[k] = v0;
                e.gardenVertices[k + 1] = v1;
                e.gardenVertices[k + 2] = top;
                e.gardenVertices[k + 3] = v1;
                e.gardenVertices[k + 4] = v0;
                e.gardenVertices[k + 5] = bottom;
                // Light uses the same fixed direction formula as crystal, from 0.48 to 1.0; both
                // faces of a side share it.
                e.gardenLighting[face] = 0.48 + 0.52 * Math.max(0, Math.cos(a0 + Math.PI / 4 - 0.8));
                e.gardenLighting[face + 1] = e.gardenLighting[face];
            }
        }
    }

    /**
     * Flat square on the ground, rotated by angle, with half-size s.
     */
    private static void ground(final class_243 p, final double s,
                               final double angle, final int frame,
                               final int color) {
        quad(p, new class_243(Math.cos(angle) * s, 0, Math.sin(angle) * s),
                new class_243(-Math.sin(angle) * s, 0, Math.cos(angle) * s), frame, color);
    }

    /**
     * Camera-facing quad from the screen axes set in render; w and h are half extents.
     */
    private static void billboard(final class_243 p, final double w, final double h,
                                  final int frame, final int color) {
        quad(p, right.method_1021(w), up.method_1021(h), frame, color);
    }

    /**
     * Quad of total width 2s along the segment; segments shorter than 0.001 blocks are skipped.
     */
    private static void line(final class_243 start, final class_243 end, final double s,
                             final int color) {
        if (start.method_1025(end) < 1.0E-6) return;
        // Widen the line perpendicular to both its direction and the view ray.
        class_243 side = end.method_1020(start).method_1036(camera.method_1020(start)).method_1029().method_1021(s);
        emit(start.method_1020(side), end.method_1020(side),
                end.method_1019(side), start.method_1019(side), 10, color);
    }

    private static void groundRibbon(class_243 start, class_243 end, final double s,
                                     final int color) {
        class_243 direction = end.method_1020(start);
        if (direction.method_1027() < 1.0E-6) return;
        // Horizontal perpendicular of the direction, widened so the ribbon is 6 × s across.
        class_243 side = new class_243(-direction.field_1350, 0, direction.field_1352)
                .method_1029().method_1021(s * 3);
        // Raised 0.035 so the ribbon sits just above the ground.
        start = start.method_1031(0, 0.035, 0);
        end = end.method_1031(0, 0.035, 0);
        emit(start.method_1020(side), end.method_1020(side),
                end.method_1019(side), start.method_1019(side), 10, color);
    }

    /**
     * Double pyramid: four upper facets rise to height and four lower ones drop to 0.65 × height.
     */
    private static void crystal(final class_243 p, final double radius,
                                final double height, final double angle,
                                final int color, final int color2) {
        for (int face = 0; face < 4; face++) {
            double start = angle + face * Math.PI / 2;
            double end = start + Math.PI / 2;
            class_243 v0 = p.method_1031(Math.cos(start) * radius, 0, Math.sin(start) * radius);
            class_243 v1 = p.method_1031(Math.cos(end) * radius, 0, Math.sin(end) * radius);
            // Each facet is shaded from a fixed light direction; lower facets are darker.
            double light = 0.48 + 0.52 * Math.max(0, Math.cos(start + Math.PI / 4 - 0.8));
            int lit = shade((color & 0xFF000000) | (Colors.mix(color, color2, 0.28) & 0x00FFFFFF),
                    light);
            // Each facet is a triangle with its apex repeated as the fourth vertex.
            emit(v0, v1, p.method_1031(0, height, 0), p.method_1031(0, height, 0), 12, lit);
            emit(v1, v0, p.method_1031(0, -height * 0.65, 0),
                    p.method_1031(0, -height * 0.65, 0), 12, shade(lit, 0.65));
        }
    }

    /**
     * Multiplies red, green and blue by light and keeps alpha; 0xFF804020 at 0.5 gives 0xFF402010.
     */
    private static int shade(final int color, final double light) {
        return (color & 0xFF000000)
                | ((((int) (((color >> 16) & 255) * light)) << 16)
                | (((int) (((color >> 8) & 255) * light)) << 8)
                | ((int) ((color & 255) * light)));
    }

    // Emits a quad centred on p that spans ±r and ±u.
    private static void quad(final class_243 p, final class_243 r, final class_243 u,
                             final int frame, final int color) {
        // Corners go round the quad in order, matching the texture corners set in emit.
        emit(p.method_1020(r).method_1020(u), p.method_1020(r).method_1019(u),
                p.method_1019(r).method_1019(u), p.method_1019(r).method_1020(u), frame, color);
    }

    /**
     * Sends one quad unless the frame's budget is spent.
     */
    private static void emit(final class_243 a, final class_243 b, final class_243 c,
                             final class_243 d, final int frame, final int color) {
        if (renderedQuads >= MAX_QUADS) return;
        renderedQuads++;
        // u runs from 2 × frame to 2 × frame + 1 and v from 0 to 1; frame 3 gives u from 6 to 7.
        vertex(a, frame * 2, 0, color);
        vertex(b, frame * 2, 1, color);
        vertex(c, frame * 2 + 1, 1, color);
        vertex(d, frame * 2 + 1, 0, color);
    }

    /**
     * Set by render for the current frame and used by vertex.
     */
    private static class_4588 consumer;
    private static Matrix4f matrix;
    /**
     * Quads sent so far this frame; reset at the start of render.
     */
    public static int renderedQuads;
    private static int artworkFrame;

    /**
     * Points are made relative to the camera before the float cast, which keeps precision far from
     * the world origin.
     */
    private static void vertex(final class_243 point, final float u, final float v,
                               final int color) {
        // Texture frames are packed vertically, so each frame has a per-frame height of 2.0.
        consumer.method_22918(matrix, (float) (point.field_1352 - camera.field_1352),
                (float) (point.field_1351 - camera.field_1351), (float) (point.field_1350 - camera.field_1350))
                .method_39415(color).method_22913(u, v + artworkFrame * 2);
    }

    public static int count() {
        return ACTIVE.size();
    }

    public static int count(final WorldEffectKind kind) {
        // Includes effects that are still fading after retirement.
        return (int) ACTIVE.stream().filter(effect -> effect.kind == kind).count();
    }

    /**
     * World axes used for the crossed pillar quads.
     */
    private static final class_243 X = new class_243(1, 0, 0);
    private static final class_243 Y = new class_243(0, 1, 0);
    private static final class_243 Z = new class_243(0, 0, 1);

    private WorldEffects() {
    }
}
