/*
 * Batches camera-facing textured quads and draws them through one custom translucent pipeline.
 * Callers run begin, then add for each sprite, then draw with a style name. init hooks the
 * world-end event so ParticleEngine, Fireflies and CelestialRenderer draw in that order each
 * frame. draw sorts sprites far to near, builds billboard corners from the camera rotation and
 * flushes the shared buffer.
 */
package dev.daldebex.visuals.rendering.particles;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.CelestialRenderer;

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
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PlayerSpriteRenderer {
    /**
     * Backs the immediate buffer source and is closed when the client stops.
     */
    private static final class_9799 ALLOCATOR = new class_9799(256 * 1024);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Depth test is LEQUAL but there is no depth write, so sprites are hidden by the world without
     * hiding each other. With culling off, quads show from either side.
     */
    private static final RenderPipeline PIPE = RenderPipeline.builder()
        .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/player_sprite"))
        .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
        .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
        .withUniform("DynamicTransforms", class_10789.field_60031)
        .withUniform("Projection", class_10789.field_60031)
        .withSampler("Sampler0")
        .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
        .withBlend(BlendFunction.TRANSLUCENT)
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withDepthWrite(false)
        .withCull(false)
        .build();
    /**
     * One render layer per style name, built on first draw and reused afterwards.
     */
    private static final Map<String, class_1921> LAYERS = new HashMap<>();

    private PlayerSpriteRenderer() {}

    private static final class Sprite {
        class_243 position; double size; double angle; double distance; int frame; int color;
    }

    /**
     * Reused for every frame. add stops accepting sprites once all 64 are taken.
     */
    private static final Sprite[] POOL = new Sprite[64];
    static {
        for (int i = 0; i < POOL.length; i++) {
            POOL[i] = new Sprite();
        }
    }
    private static final Comparator<Sprite> FAR_FIRST = Comparator.comparingDouble((Sprite p) -> p.distance).reversed();
    /**
     * Camera basis vectors, rewritten at the start of each draw.
     */
    private static final Vector3f RIGHT = new Vector3f(), UP = new Vector3f(), FORWARD = new Vector3f();

    public static long lastDrawNanos;

    public static void init() {
        // Registration order fixes draw order: player effects first, then ambient particles,
        // fireflies and celestial objects.
        WorldRenderEvents.END_MAIN.register(context -> {
            ParticleEngine.renderPlayerWorld(context.matrices());
            ParticleEngine.renderAmbientWorld(context.matrices());
            Fireflies.renderWorld(context.matrices());
            CelestialRenderer.renderWorld(context.matrices());
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    private static final List<Sprite> SPRITES = new ArrayList<>(64);

    public static int rendered;

    public static void begin() { SPRITES.clear(); rendered = 0; }

    /**
     * Takes POOL[size], so a pool index always equals the sprite's list position. Calls past 64 in
     * one frame are dropped.
     */
    public static void add(class_243 position, double size, double angle, int frame, int color) {
        if (SPRITES.size() < POOL.length) {
            Sprite sprite = POOL[SPRITES.size()];
            sprite.position = position; sprite.size = size; sprite.angle = angle; sprite.frame = frame; sprite.color = color;
            SPRITES.add(sprite);
        }
    }

    public static void draw(class_4587 matrices, String style) {
        long started = System.nanoTime();
        if (SPRITES.isEmpty()) {
            lastDrawNanos = 0;
            return;
        }
        class_310 client = class_310.method_1551();
        class_4184 camera = client.field_1773.method_19418();
        class_243 eye = camera.method_71156();
        for (Sprite sprite : SPRITES) {
            sprite.distance = sprite.position.method_1025(eye);
        }
        // Draw back to front so translucent sprites blend correctly
        SPRITES.sort(FAR_FIRST);
        // The unit axes are rotated by the camera's method_23767, so corner offsets along RIGHT
        // and UP lie in the view plane.
        RIGHT.set(1, 0, 0).rotate(camera.method_23767()); UP.set(0, 1, 0).rotate(camera.method_23767());
        FORWARD.set(0, 0, -1).rotate(camera.method_23767());
        class_1921 layer = LAYERS.computeIfAbsent(style, key -> RenderLayerAccessor.visuals$of(
            "daldebex_player_sprite_" + PvpStyle.asset(key),
            class_12247.method_75927(PIPE).method_75934("Sampler0", PvpStyle.texture(key)).method_75937().method_75929(262144).method_75938()));
        class_4588 buffer = BUFFERS.method_73477(layer);
        Matrix4f matrix = matrices.method_23760().method_23761();
        for (Sprite sprite : SPRITES) {
            // ox, oy, oz is the offset from the eye. Its dot product with FORWARD below gives the
            // depth in front of the camera.
            double ox = sprite.position.field_1352 - eye.field_1352, oy = sprite.position.field_1351 - eye.field_1351, oz = sprite.position.field_1350 - eye.field_1350;
            // Skip sprites too close, too far or behind the camera
            if (sprite.distance < 0.5625 || sprite.distance > 2304.0 || ox * FORWARD.x + oy * FORWARD.y + oz * FORWARD.z < 0.05) continue;

            // Fade rises with the square root of distance, from 0 at 0.75 to full at 1.5. Example:
            // distance 1.21 gives sqrt 1.1 and (1.1 - 0.75) / 0.75 ≈ 0.47.
            float fade = (float) Math.clamp((Math.sqrt(sprite.distance) - 0.75) / 0.75, 0.0, 1.0);
            // Only the alpha byte is scaled; the RGB bits are kept.
            int color = (int)((sprite.color >>> 24) * fade) << 24 | (sprite.color & 0xFFFFFF);
            // Atlas of 6 x 4 frames
            float u = (sprite.frame % 6) / 6f;
            // Integer division picks the row: frame 13 is column 1, row 2, so u = 1/6 and v = 0.5.
            float v = (sprite.frame / 6) / 4f;
            double cosA = Math.cos(sprite.angle), sinA = Math.sin(sprite.angle);
            for (int k = 0; k < 4; k++) {

                // Corners for k = 0..3 run (-0.5,-0.5), (0.5,-0.5), (0.5,0.5), (-0.5,0.5), in the
                // quad's vertex order.
                float xx = k == 0 || k == 3 ? -0.5f : 0.5f;
                float yy = k < 2 ? -0.5f : 0.5f;

                // Rotates each corner by angle and scales it by size before projecting onto RIGHT
                // and UP.
                float rx = (float) ((xx * cosA - yy * sinA) * sprite.size);
                float ry = (float) ((xx * sinA + yy * cosA) * sprite.size);
                // UVs fill 127 of the 128 pixels per cell that the 768 by 512 divisors imply,
                // inset half a pixel from the frame origin. yy is flipped so the top of the quad
                // samples the top of the cell.
                buffer.method_22918(matrix, (float) ox + RIGHT.x * rx + UP.x * ry, (float) oy + RIGHT.y * rx + UP.y * ry,
                        (float) oz + RIGHT.z * rx + UP.z * ry).method_22913(u + (0.5f + (xx + 0.5f) * 127f) / 768f, v + (0.5f + (0.5f - yy) * 127f) / 512f).method_39415(color);
            }
            rendered++;
        }
        // Flushes everything buffered. SPRITES is then cleared, so a second draw without new adds
        // returns at the empty check.
        BUFFERS.method_22993();
        SPRITES.clear();
        lastDrawNanos = System.nanoTime() - started;
    }

}
