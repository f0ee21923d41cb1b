package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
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

/**
 * Batched textured quads in world space, by default cut from the {@code crafted/effects.png}
 * atlas and drawn translucent without depth writes.
 */
public final class CraftedSprites {
    public static final class_2960 ATLAS = class_2960.method_60655("visualbyaxolbtc", "textures/crafted/effects.png");

    private CraftedSprites() {}

    /** Maximum number of sprites in one batch. */
    private static final int CAPACITY = 512;

    private static final class_9799 ALLOCATOR = new class_9799(262144);
    private static final class_4597.class_4598 BUFFER = class_4597.method_22991(ALLOCATOR);
    private static final RenderPipeline PIPE = RenderPipeline.builder()
        .withLocation(class_2960.method_60655("visualbyexample", "pipeline/crafted_sprites"))
        .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
        .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
        .withUniform("DynamicTransforms", class_10789.field_60031)
        .withUniform("Projection", class_10789.field_60031)
        .withSampler("Sampler0")
        .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
        .withBlend(BlendFunction.TRANSLUCENT)
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withDepthWrite(false).withCull(false).build();
    /**
     * One layer per distinct texture, never removed.
     */
    private static final Map<class_2960, class_1921> LAYERS = new HashMap<>();

    static {
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    /**
     * One queued quad: position, size in blocks, rotation angle, atlas column ({@code mode}) and
     * frame, and tint. Optional fixed axes replace the camera axes.
     */
    private static final class Sprite {
        class_243 p; class_243 axisX; class_243 axisY;
        double width, height, angle;
        int mode, frame, color;
    }

    /** Preallocated sprites, reused every batch. */
    private static final Sprite[] POOL = new Sprite[CAPACITY];
    /**
     * Holds only pool entries, in pool order, so POOL[size] is always the next free slot.
     */
    private static final List<Sprite> SPRITES;
    static {
        for (int i = 0; i < POOL.length; i++) POOL[i] = new Sprite();
        SPRITES = new ArrayList<>(CAPACITY);
    }

    /** Starts a new batch. */
    public static void begin() { SPRITES.clear(); }

    /** Queues a camera-facing sprite for {@link #draw(class_4587)}; ignored once the pool is full. */
    public static void add(class_243 p, double width, double height, double angle, int mode, int frame, int color) {
        if (SPRITES.size() >= CAPACITY) return;
        Sprite sprite = POOL[SPRITES.size()];
        sprite.p = p;
        // Pooled objects may still carry a previous plane's axes.
        sprite.axisX = null;
        sprite.axisY = null;
        sprite.width = width;
        sprite.height = height;
        sprite.angle = angle;
        sprite.mode = mode;
        sprite.frame = frame;
        sprite.color = color;
        SPRITES.add(sprite);
    }

    /**
     * Queues a quad spanned by the given fixed axes instead of the camera axes.
     */
    public static void plane(class_243 p, class_243 across, class_243 vertical, int color) {
        // This check must stay. If add() returned early, getLast() would be the previous sprite
        // and its axes would be overwritten.
        if (SPRITES.size() >= CAPACITY) return;
        // Width and height of 1 make the corners land at half of each axis. The quad is exactly
        // one axis length wide and tall, centred on p.
        add(p, 1.0, 1.0, 0.0, 0, 0, color);
        Sprite sprite = SPRITES.getLast();
        sprite.axisX = across;
        sprite.axisY = vertical;
    }

    /** Draws all queued sprites from the effects atlas. */
    public static void draw(class_4587 matrices) {
        draw(matrices, ATLAS, true);
    }

    /** Draws all queued sprites with the given texture; without {@code atlas} each quad uses the whole texture. */
    public static void draw(class_4587 matrices, class_2960 texture, boolean atlas) {
        class_310 client = class_310.method_1551();
        class_4184 camera = client.field_1773.method_19418();
        class_243 eye = camera.method_71156();
        Vector3f right = new Vector3f(1, 0, 0).rotate(camera.method_23767());
        Vector3f up = new Vector3f(0, 1, 0).rotate(camera.method_23767());
        // Back to front, so blending works without depth writes.
        SPRITES.sort(Comparator.comparingDouble((Sprite sprite) -> sprite.p.method_1025(eye)).reversed());

        // One cached render layer per texture.
        class_1921 layer = LAYERS.computeIfAbsent(texture, t ->
            RenderLayerAccessor.visuals$of("crafted_" + t.method_12832(),
                class_12247.method_75927(PIPE).method_75934("Sampler0", t).method_75937().method_75929(262144).method_75938()));
        class_4588 out = BUFFER.method_73477(layer);
        Matrix4f matrix = matrices.method_23760().method_23761();
        for (Sprite sprite : SPRITES) {
            // Positions are made relative to the eye before the matrix is applied.
            class_243 p = sprite.p.method_1020(eye);
            // Sprites within 0.2 blocks of the eye are skipped.
            if (p.method_1027() < 0.04) continue;
            double ca = Math.cos(sprite.angle);
            double sa = Math.sin(sprite.angle);
            for (int k = 0; k < 4; k++) {
                // Corners run (-,-), (+,-), (+,+), (-,+) in quad order.
                float x = (k == 1 || k == 2) ? 0.5f : -0.5f, y = (k >= 2) ? 0.5f : -0.5f;
                double wx = x * sprite.width, wy = y * sprite.height;
                double rx = wx * ca - wy * sa, ry = wx * sa + wy * ca;
                // v is flipped so the top of the texture lands on the top edge.
                float u = x + 0.5f, v = 0.5f - y;
                if (atlas) {
                    // The atlas is 24 columns of modes by 8 rows of frames, each cell 64 pixels.
                    // For mode 5 at u 0 this gives (5 + 0.5/64) / 24.
                    u = (sprite.mode + (0.5f + u * 63.0f) / 64.0f) / 24.0f;    // Half-texel inset keeps neighbouring cells out.
                    // Frames wrap every 8, and negative frames wrap too.
                    v = (Math.floorMod(sprite.frame, 8) + (0.5f + v * 63.0f) / 64.0f) / 8.0f;
                }
                double axisXX = sprite.axisX == null ? right.x : sprite.axisX.field_1352;
                double axisXY = sprite.axisX == null ? right.y : sprite.axisX.field_1351;
                double axisXZ = sprite.axisX == null ? right.z : sprite.axisX.field_1350;
                double axisYX = sprite.axisY == null ? up.x : sprite.axisY.field_1352;
                double axisYY = sprite.axisY == null ? up.y : sprite.axisY.field_1351;
                double axisYZ = sprite.axisY == null ? up.z : sprite.axisY.field_1350;
                out.method_22918(matrix, (float) (p.field_1352 + axisXX * rx + axisYX * ry), (float) (p.field_1351 + axisXY * rx + axisYY * ry), (float) (p.field_1350 + axisXZ * rx + axisYZ * ry))
                    .method_22913(u, v).method_39415(sprite.color);
            }
        }
        BUFFER.method_22993();
        // The batch is emptied after drawing, so sprites added without a new begin() start a fresh
        // batch.
        SPRITES.clear();
    }
}
