/*
 * Collects up to 96 hit sprites per frame through begin and add. draw sorts them far to near,
 * builds camera-facing quads in eye-relative coordinates and writes them into the shared BUFFERS,
 * then calls method_22993 once. Each style, with or without glow, gets its own cached layer that
 * binds that style's atlas texture; glow layers blend additively, the others translucently. init
 * registers HitEffects.renderWorld at END_MAIN and closes the allocator on CLIENT_STOPPING.
 */
package dev.daldebex.visuals.rendering.particles;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.modules.combat.HitEffects;
import dev.daldebex.visuals.modules.combat.ImpactStyles;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Vector3f;

/** Draws camera-facing hit sprites from per-style sprite atlases. */
public final class HitSpriteRenderer {
    /**
     * A single 256 KiB allocator backs BUFFERS; init closes it when the client stops.
     */
    private static final class_9799 ALLOCATOR =
            new class_9799(256 * 1024);
    private static final class_4597.class_4598 BUFFERS =
            class_4597.method_22991(ALLOCATOR);
    /**
     * PIPE and GLOW differ only in location and blend. Translucent here versus source alpha plus
     * one, which adds colour onto what lies behind. Both depth-test without writing depth, so
     * terrain hides sprites but sprites never hide each other. Culling is off, so a rotated quad
     * is never dropped for its winding.
     */
    private static final RenderPipeline PIPE =
            RenderPipeline.builder()
                    .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/hit_sprite"))
                    .withVertexShader(
                            class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                    .withFragmentShader(
                            class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                    .withUniform("DynamicTransforms", class_10789.field_60031)
                    .withUniform("Projection", class_10789.field_60031)
                    .withSampler("Sampler0")
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withCull(false)
                    .build();
    private static final RenderPipeline GLOW =
            RenderPipeline.builder()
                    .withLocation(
                            class_2960.method_60655("visualbyaxolbtc", "pipeline/hit_sprite_glow"))
                    .withVertexShader(
                            class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                    .withFragmentShader(
                            class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                    .withUniform("DynamicTransforms", class_10789.field_60031)
                    .withUniform("Projection", class_10789.field_60031)
                    .withSampler("Sampler0")
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .withBlend(new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE))
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withCull(false)
                    .build();
    /**
     * Layer cache keyed by the style plus an optional "_glow" suffix; each entry is built once, on
     * first use.
     */
    private static final Map<String, class_1921> LAYERS = new HashMap<>();

    private static final class Sprite {
        class_243 p;
        double size, angle, distance;
        int frame, color, style;
        boolean glow;
    }

    /**
     * The pool size caps sprites per frame at 96; add silently drops the rest.
     */
    private static final Sprite[] POOL = new Sprite[96];
    /**
     * Descending distance, so far sprites are written first and nearer translucent ones blend on
     * top of them.
     */
    private static final Comparator<Sprite> FAR_FIRST = Comparator.comparingDouble((Sprite p) -> p.distance).reversed();

    static {
        for (int i = 0; i < POOL.length; i++) POOL[i] = new Sprite();
    }

    /**
     * Scratch camera basis vectors; each draw overwrites them.
     */
    private static final Vector3f RIGHT = new Vector3f();
    private static final Vector3f UP = new Vector3f();
    private static final Vector3f FORWARD = new Vector3f();

    /**
     * Nanoseconds spent in the last draw, or 0 when there was nothing to draw.
     */
    public static long lastDrawNanos;

    public static void init() {
        WorldRenderEvents.END_MAIN.register(
                context -> HitEffects.renderWorld(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    private static final List<Sprite> SPRITES = new ArrayList<>(64);
    /**
     * Sprites that passed culling in the last draw; begin resets it.
     */
    public static int rendered;

    public static void begin() {
        SPRITES.clear();
        rendered = 0;
    }

    public static void add(class_243 p, double size, double angle, int frame, int color, int style, boolean glow) {
        if (SPRITES.size() >= POOL.length) return;
        // The nth added sprite reuses POOL[n], so its fields hold only until the next begin or
        // draw.
        var sprite = POOL[SPRITES.size()];
        sprite.p = p;
        sprite.size = size;
        sprite.angle = angle;
        sprite.frame = frame;
        sprite.color = color;
        sprite.style = style;
        sprite.glow = glow;
        SPRITES.add(sprite);
    }

    public static void draw(class_4587 matrices) {
        long started = System.nanoTime();
        if (SPRITES.isEmpty()) {
            lastDrawNanos = 0;
            return;
        }
        var client = class_310.method_1551();
        var camera = client.field_1773.method_19418();
        var eye = camera.method_71156();
        // Squared distances; the limits below and the fade work on these.
        for (var s : SPRITES) s.distance = s.p.method_1025(eye);
        SPRITES.sort(FAR_FIRST);
        // Rotating the unit axes by method_23767 gives the camera's right, up and forward vectors,
        // with forward along -Z.
        RIGHT.set(1, 0, 0).rotate(camera.method_23767());
        UP.set(0, 1, 0).rotate(camera.method_23767());
        FORWARD.set(0, 0, -1).rotate(camera.method_23767());
        var matrix = matrices.method_23760().method_23761();
        for (var sprite : SPRITES) {
            // The offset from the eye becomes the vertex coordinates, so vertex values stay small.
            double ox = sprite.p.field_1352 - eye.field_1352;
            double oy = sprite.p.field_1351 - eye.field_1351;
            double oz = sprite.p.field_1350 - eye.field_1350;
            // Sprites are skipped when closer than 0.2 units (0.04 squared), farther than 48 (2304
            // squared), or less than 0.05 ahead along the view direction.
            if (sprite.distance < 0.04
                    || sprite.distance > 2304
                    || ox * FORWARD.x + oy * FORWARD.y + oz * FORWARD.z < 0.05)
                continue;
            // Alpha ramps in between 0.2 and 0.65 units; at 0.4 units, (0.4 − 0.2) / 0.45 ≈ 0.44.
            float fade =
                    (float)
                            Math.clamp(
                                    (Math.sqrt(sprite.distance) - 0.2) / 0.45,
                                    0,
                                    1);
            // Only the top byte is scaled: alpha 0xFF at fade 0.5 becomes 127, and RGB is kept.
            int color =
                    ((int) ((sprite.color >>> 24) * fade)) << 24
                            | sprite.color & 0xffffff;
            var style = ImpactStyles.HITS.get(sprite.style);
            // Layers bind that style's texture to Sampler0 and use GLOW or PIPE depending on the
            // glow flag.
            var layer =
                    LAYERS.computeIfAbsent(
                            style + (sprite.glow ? "_glow" : ""),
                            key ->
                                    RenderLayerAccessor.visuals$of(
                                            "daldebex_hit_sprite_" + key,
                                            class_12247.method_75927(sprite.glow ? GLOW : PIPE)
                                                    .method_75934(
                                                            "Sampler0",
                                                            ImpactStyles.texture(style))
                                                    .method_75937()
                                                    .method_75929(262144)
                                                    .method_75938()));
            var out = BUFFERS.method_73477(layer);
            // Frames form a 6 × 4 grid: frame 8 sits at column 2, row 1, giving u = 1/3 and v =
            // 0.25.
            float u = (sprite.frame % 6) / 6f;
            float v = (sprite.frame / 6) / 4f;
            double co = Math.cos(sprite.angle), si = Math.sin(sprite.angle);
            // Corners k = 0..3 go (-0.5,-0.5), (0.5,-0.5), (0.5,0.5), (-0.5,0.5), one loop around
            // the square.
            for (int k = 0; k < 4; k++) {
                float x = k == 0 || k == 3 ? -0.5f : 0.5f;
                float y = k < 2 ? -0.5f : 0.5f;
                // Each corner is rotated by the sprite angle within the camera plane, then scaled
                // by size.
                float cx = (float) ((x * co - y * si) * sprite.size);
                float cy = (float) ((x * si + y * co) * sprite.size);
                // Spreading the corner along the camera right and up vectors keeps the quad facing
                // the camera.
                out.method_22918(
                                matrix,
                                (float) ox + RIGHT.x * cx + UP.x * cy,
                                (float) oy + RIGHT.y * cx + UP.y * cy,
                                (float) oz + RIGHT.z * cx + UP.z * cy)
                        .method_22913(
                                u + (0.5f + (x + 0.5f) * 127f) / 768f,
                                v + (0.5f + (0.5f - y) * 127f) / 512f)
                        .method_39415(color);
            }
            rendered++;
        }
        // The list is cleared after flushing, so a draw without new adds draws nothing.
        BUFFERS.method_22993();
        SPRITES.clear();
        lastDrawNanos = System.nanoTime() - started;
    }

    private HitSpriteRenderer() {}
}
