/*
 * Turns each landing of the local player into effects: a client-tick handler passes the player's
 * height, ground state and a set of exclusion checks to a LandingImpact tracker. When that returns
 * a positive intensity, the handler spawns dust, plays the landed block's sound and stores a ring
 * together with the collision-box tops it should cover. A handler registered after the main world
 * pass draws every live ring as camera-relative quads through this class's own buffer and layer,
 * growing and fading over 22 ticks. Both handlers share the static ring list, tick counter and
 * world reference, and a change of world or player, or disabling the module, clears them.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Quality;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

/**
 * Landing effects for the local player: a dust burst, the block's sound and a
 * ground ring that expands and fades. The ring is drawn onto the tops of the
 * actual collision boxes around the landing spot, so it follows slabs and
 * steps instead of assuming full cubes.
 */
public final class LandingFX {
    /**
     * One tracker for the local player; tick resets it on a world or player switch, while the
     * module is off, or after a sideways jump of more than 8 blocks.
     */
    private static final LandingImpact TRACK = new LandingImpact();
    /**
     * Live rings, oldest first; tick keeps at most four and drops each once it is 22 ticks old,
     * the same span render treats as full progress.
     */
    private static final List<Ring> RINGS = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Last seen world and player, compared by reference only to detect a switch.
     */
    private static Object world, player;
    /**
     * Position at the previous running tick, used only for the teleport check.
     */
    private static class_243 previous;
    /**
     * Counts only ticks where the module ran and the game was not paused, so ring ages freeze
     * during a pause.
     */
    private static int ticks;

    // Own buffers for the ring; the allocator is closed when the client stops.
    private static final class_9799 ALLOCATOR = new class_9799(1 << 17);
    /**
     * Buffer source over ALLOCATOR; render writes every ring into it and then draws it once per
     * frame.
     */
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);

    // Translucent, depth-tested, no depth write and no culling, with the ring
    // shape computed in its own fragment shader.
    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("modauthor_landing_ring",
            class_12247.method_75927(RenderPipeline.builder()
                    .withLocation(class_2960.method_60655("visualbymoduser", "pipeline/landing_ring"))
                    .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                    .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/landing_ring"))
                    .withUniform("DynamicTransforms", class_10789.field_60031)
                    .withUniform("Projection", class_10789.field_60031)
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withCull(false)
                    .build())
                    .method_75937().method_75929(131072).method_75938());

    /**
     * Needs both the mod to be ready and the landingfx toggle; tick and render check it on every
     * call.
     */
    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("landingfx").enabled;
    }

    /**
     * The top face of one collision box near the landing spot, taken from the
     * block's collision shape rather than assumed to be a full cube.
     */
    private record Patch(double x0, double z0, double x1, double z1, double y) {
    }

    /**
     * A spawned ring: centre, birth on the ticks counter, maximum radius, intensity, colour and
     * the surface patches it covers, all fixed when it is created.
     */
    private record Ring(class_243 pos, int born, double size, double strength, int color, List<Patch> patches) {
    }

    /**
     * Registers the tick handler, the render handler and the allocator close; calling it twice
     * would register each of them twice.
     */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(LandingFX::tick);
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(minecraft -> ALLOCATOR.close());
    }

    private static void tick(class_310 minecraft) {
        // Also runs on every tick while the module is disabled, so tracking and rings stay empty
        // until it is enabled again.
        if (world != minecraft.field_1687 || player != minecraft.field_1724 || !enabled()) {
            world = minecraft.field_1687;
            player = minecraft.field_1724;
            TRACK.reset();
            RINGS.clear();
            previous = null;
        }
        // When the game is paused or there is no world or player, the counter does not advance, so
        // existing rings keep their age.
        if (!enabled() || minecraft.field_1687 == null || minecraft.field_1724 == null || minecraft.method_1493())
            return;
        ticks++;
        // A ring born at tick 100 is removed at tick 122.
        RINGS.removeIf(ring -> ticks - ring.born >= 22);
        class_746 self = minecraft.field_1724;
        class_243 pos = self.method_73189();
        // Any of these player checks marks the tick as excluded, and the tracker then resets and
        // returns zero.
        boolean excluded = !self.method_5805() || self.method_7325() || self.method_5765()
                || self.method_31549().field_7479 || self.method_6128() || self.method_5799() || self.method_5771()
                || self.method_6101();

        // A large horizontal jump (respawn, teleport) would otherwise read as a
        // landing, so tracking starts over.
        if (previous != null && (Math.abs(pos.field_1352 - previous.field_1352) > 8.0
                || Math.abs(pos.field_1350 - previous.field_1350) > 8.0)) {
            // Only the tracker is reset; previous still moves to the new position below.
            TRACK.reset();
        }
        previous = pos;

        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("landingfx");
        // The tracker is non-zero only on the tick of a landing; its value is multiplied by the
        // impact setting, so strength 0.5 with impact 2 gives 1.0, and impact 0 disables every
        // effect.
        double intensity = TRACK.update(pos.field_1351, self.method_24828(), excluded, state.number("minimum"))
                * state.number("impact");
        if (intensity <= 0.0)
            return;

        // Query from 0.15 above the feet to 0.6 below them; it finds the surface actually landed
        // on.
        class_3965 hit = minecraft.field_1687.method_17742(new class_3959(pos.method_1031(0, 0.15, 0),
                pos.method_1031(0, -0.6, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1348,
                self));
        // Continues only for one specific result type and face; any other hit ends this landing
        // without effects.
        if (hit.method_17783() != class_239.class_240.field_1332 || hit.method_17780() != class_2350.field_11036)
            return;
        class_2680 landed = minecraft.field_1687.method_8320(hit.method_17777());
        // The same block-state check filters ring patches further down.
        if (!landed.method_26227().method_15769())
            return;
        // Fewer motes on lower quality settings.
        double cull = Math.clamp(Quality.factor(), 0.1, 1.0);

        // Modes are compared as exact strings; any mode other than Shockwave allows dust.
        if (state.flag("dust") && !state.text("mode").equals("Shockwave")) {
            // Amount times intensity times quality, capped at 100 and truncated: amount 40,
            // intensity 1.2 and quality 0.5 give 24 particles, and a product under 1 gives none.
            int dust = (int) Math.min(100.0, state.number("amount") * intensity * cull);
            // The surface flag builds the effect from the landed block state; otherwise a coloured
            // effect of size 0.7 in the configured colour is used.
            class_2394 effect = state.flag("surface")
                    ? new class_2388(class_2398.field_11217, landed)
                    : new class_2390(state.color("color"), 0.7f);
            for (int i = 0; i < dust; i++) {
                // Each particle starts on a 0.22-block circle around the player, 0.08 above the
                // hit point, and moves outward at 0.025 to 0.105 times the intensity.
                double angle = RANDOM.nextDouble() * Math.PI * 2.0;
                double speed = (0.025 + RANDOM.nextDouble() * 0.08) * intensity;
                // Upward-biased rather than a hemisphere, so dust always rises
                // instead of sinking into the ground.
                minecraft.field_1687.method_8406(effect, pos.field_1352 + Math.cos(angle) * 0.22,
                        hit.method_17784().field_1351 + 0.08, pos.field_1350 + Math.sin(angle) * 0.22,
                        Math.cos(angle) * speed, 0.025 + RANDOM.nextDouble() * 0.07 * intensity,
                        Math.sin(angle) * speed);
            }
        }
        if (state.flag("sounds")) {
            class_2498 sounds = landed.method_26231();
            // Volume is 0.22 per unit of intensity, capped at 0.7, so intensity 2 gives 0.44;
            // pitch varies between 0.9 and 1.05.
            minecraft.field_1687.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, sounds.method_10593(),
                    class_3419.field_15248, (float) Math.min(0.7, 0.22 * intensity),
                    0.9f + RANDOM.nextFloat() * 0.15f, false);
        }

        // Render checks the same two settings, so changing either also hides rings that already
        // exist.
        if (!state.flag("rings") || state.text("mode").equals("Dust"))
            return;
        // Radius grows with intensity and is capped at 4 blocks: size 2 at intensity 1 gives 2 ×
        // 1.1 = 2.2.
        double size = Math.min(4.0, state.number("size") * (0.65 + intensity * 0.45));
        List<Patch> patches = new ArrayList<>();
        // Scans the square of columns around the player: x 10.5 with radius 2.2 covers columns 8
        // to 12.
        for (int x = (int) Math.floor(pos.field_1352 - size); x <= Math.floor(pos.field_1352 + size); x++)
            for (int z = (int) Math.floor(pos.field_1350 - size); z <= Math.floor(pos.field_1350 + size); z++) {
                // x >> 4 and z >> 4 select the 16-block column group; columns that fail this check
                // are skipped.
                if (!minecraft.field_1687.method_8393(x >> 4, z >> 4))
                    continue;
                // Only the block rows from 1.1 below to 0.3 above the feet are examined.
                for (int y = (int) Math.floor(pos.field_1351 - 1.1); y <= Math.floor(pos.field_1351 + 0.3); y++) {
                    class_2338 block = new class_2338(x, y, z);
                    class_2680 near = minecraft.field_1687.method_8320(block);
                    if (!near.method_26227().method_15769())
                        continue;
                    // Each box of a block's shape is handled on its own, so a block made of
                    // several boxes can add several patches.
                    for (class_238 patch : near.method_26220(minecraft.field_1687, block).method_1090()) {
                        double top = y + patch.field_1325;
                        // Box tops must lie between 1 below and 0.35 above the feet: with the feet
                        // at 64.0, a top at 63.5 is kept and one at 62.9 is rejected.
                        if (top < pos.field_1351 - 1.0 || top > pos.field_1351 + 0.35)
                            continue;
                        double cx = x + (patch.field_1323 + patch.field_1320) / 2.0;
                        double cz = z + (patch.field_1321 + patch.field_1324) / 2.0;
                        // A query down the centre of the box, from 0.4 above the feet to just
                        // under the top, must stop within 0.025 of that top; a top with something
                        // above it fails and gets no patch.
                        class_3965 below = minecraft.field_1687.method_17742(new class_3959(
                                new class_243(cx, pos.field_1351 + 0.4, cz), new class_243(cx, top - 0.02, cz),
                                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, self));
                        if (below.method_17783() != class_239.class_240.field_1332
                                || Math.abs(below.method_17784().field_1351 - top) > 0.025
                                || patches.size() >= 512)
                            continue;
                        // Corners in world coordinates, with the height raised 0.018 above the box
                        // top.
                        patches.add(new Patch(x + patch.field_1323, z + patch.field_1321, x + patch.field_1320,
                                z + patch.field_1324, top + 0.018));
                    }
                }
            }
        // The oldest rings are evicted first, so no more than four exist after the add.
        while (RINGS.size() >= 4)
            RINGS.removeFirst();
        // Colour is read once here; later changes to the setting do not recolour this ring.
        RINGS.add(new Ring(pos, ticks, size, intensity, state.color("color"), patches));
    }

    private static void render(class_4587 matrices) {
        class_310 minecraft = class_310.method_1551();
        // Rings from an earlier world are not drawn, even before the next tick clears them.
        if (!enabled() || world != minecraft.field_1687 || minecraft.field_1687 == null || RINGS.isEmpty())
            return;
        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("landingfx");
        if (!state.flag("rings") || state.text("mode").equals("Dust"))
            return;
        class_243 camera = minecraft.field_1773.method_19418().method_71156();
        matrices.method_22903();
        // Offsetting by the camera position lets world-space patch corners be written as they are.
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
        Matrix4f model = matrices.method_23760().method_23761();

        class_4588 out = BUFFERS.method_73477(LAYER);
        for (Ring ring : RINGS) {
            // Age in ticks plus a per-frame fraction from the client, over the 22-tick life: 11
            // ticks plus 0.5 gives about 0.52.
            double progress = Math.clamp((ticks - ring.born + minecraft.method_61966()
                    .method_60637(false)) / 22.0, 0.0, 1.0);
            // Cubic ease-out: progress 0.5 gives 0.875, so the ring spreads fast and then slows
            // down.
            double eased = 1.0 - Math.pow(1.0 - progress, 3.0);
            // Radius runs from 8% to 100% of size; because the UVs are divided by it, a fixed
            // corner's UV distance shrinks as the ring grows.
            double reach = ring.size * (0.08 + 0.92 * eased);
            // Starts at strength × 0.4, capped at 0.65, and falls with (1 − progress)^1.6:
            // strength 1 at progress 0.5 gives 0.4 × 0.33 × 255 ≈ 33.
            int alpha = (int) (Math.min(0.65, ring.strength * 0.4) * Math.pow(1.0 - progress, 1.6) * 255.0);
            // The computed alpha replaces the top byte of the stored colour.
            int color = (alpha << 24) | (ring.color & 0xFFFFFF);
            for (Patch patch : ring.patches) {
                // UVs are measured from the ring centre, so neighbouring patches
                // continue one ring instead of repeating it per block.
                double[] xs = {patch.x0, patch.x1, patch.x1, patch.x0};
                // Corners run x0z0, x1z0, x1z1, x0z1 around the box top, giving four vertices per
                // quad.
                double[] zs = {patch.z0, patch.z0, patch.z1, patch.z1};
                for (int i = 0; i < 4; i++)
                    out.method_22918(model, (float) xs[i], (float) patch.y, (float) zs[i])
                            .method_22913((float) ((xs[i] - ring.pos.field_1352) / reach),
                                    (float) ((zs[i] - ring.pos.field_1350) / reach))
                            .method_39415(color);
            }
        }
        // Draws everything written for all rings this frame in one batch.
        BUFFERS.method_22993();
        matrices.method_22909();
    }

    private LandingFX() {
    }
}
