/*
 * tick runs every client tick. It registers the render and shutdown hooks once, tears everything
 * down while the sky is inactive, pins a parallax anchor per world, and advances the animation
 * clock and the frame budget. render runs before entities each frame. It plans a target size with
 * SkyQuality and fills one vertex buffer with the cube and a screen quad. It then draws the scene
 * into a private target and composites that target onto the main framebuffer wherever depth is
 * still clear. render skips work until tick has recorded the current world, and release returns
 * the GPU state to unbuilt.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.SkyScenes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_1043;
import net.minecraft.class_11285;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_6367;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/**
 * The Skyboxes module: an animated overworld sky drawn at a planned resolution into its own target,
 * then laid over the pixels the terrain left empty.
 */
public final class CinematicSky {
    /**
     * Each vertex takes 24 bytes: three position floats, two UV floats and four color bytes. The
     * cube around the camera takes 24 vertices, the screen quad 4 more.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(672).order(ByteOrder.nativeOrder());
    /**
     * Reused every frame and rewritten from identity each time, so no values carry over between
     * frames.
     */
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector3f ZERO = new Vector3f();
    /**
     * Draws the scene into the sky target from the view direction (the cube position). TextureMat:
     * m00 time, m01 SkyScenes.shaderId, m02 detail 1-3, m03 flags (1 stars, 2 layered artwork,
     * 4 imported panorama in Artwork); m10 veil, m11 haze; m20-m23 star size, brightness,
     * density, twinkle; m30-m32 the SkyDepth parallax offset in blocks. ColorModulator carries the
     * brightness.
     */
    private static final RenderPipeline SCENE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/cinematic_sky")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/cinematic_sky"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/cinematic_sky")).withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031).withSampler("Artwork").withSampler("Veil")
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    /**
     * Screen quad in clip space with UV 0-1. The fragment shader keeps only pixels whose
     * SceneDepth is still cleared (1.0), so terrain and entities stay in front.
     */
    private static final RenderPipeline COMPOSITE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/cinematic_sky_composite")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/cinematic_sky_composite"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/cinematic_sky_composite")).withSampler("Sky").withSampler("SceneDepth")
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    /**
     * Frame-time budget. Its scale shrinks the planned resolution only while "adaptive" is on.
     */
    private static final SkyBudget BUDGET = new SkyBudget();
    private static class_11285 vertices;
    private static class_276 target;
    private static int targetWidth, targetHeight;
    /**
     * Compared by reference with the current world. A different object means a new world and
     * therefore a new anchor.
     */
    private static Object world;
    /**
     * Camera position recorded on the first active tick in a world. render subtracts it to get the
     * parallax shift.
     */
    private static class_243 anchor;
    /**
     * Animation time in scene units, advanced by tick. Neither release nor a world change resets
     * it, so the sky keeps its phase.
     */
    private static double clock;
    /**
     * registered guards the one-time hook setup. failed stops render after an exception until
     * release clears it.
     */
    private static boolean registered, failed;

    /** Called at the end of every client tick, with or without a world. */
    public static void tick() {
        // Nothing else starts this class, so the first tick hooks its drawing.
        if (!registered) {
            registered = true;
            WorldRenderEvents.BEFORE_ENTITIES.register(context -> render(context.matrices()));
            ClientLifecycleEvents.CLIENT_STOPPING.register(c -> release());
        }
        class_310 c = class_310.method_1551();
        if (!active()) {
            // Clearing world makes render return until the next active tick re-anchors. release
            // runs on every inactive tick but does nothing once its fields are null.
            world = null;
            BUDGET.reset();
            release();
            return;
        }
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("cinematicsky");
        // Parallax is measured from where the camera stood when the sky appeared in this world.
        if (world != c.field_1687) {
            world = c.field_1687;
            anchor = c.field_1773.method_19418().method_71156();
        }
        // Adds 0.05 × speed per tick while method_1493 is false, so at speed 1 twenty such ticks
        // advance the clock by 1.
        if (!c.method_1493()) clock += 0.05 * s.number("speed");
        // The budget receives the current time, the method_47599 frame rate and the targetFps goal
        // on every tick.
        if (s.flag("adaptive")) BUDGET.update(System.nanoTime(), c.method_47599(), s.integer("targetFps"));
        else BUDGET.reset();
    }

    /** True while the sky replaces the overworld sky; the celestial layers then stay hidden. */
    public static boolean active() {
        class_310 c = class_310.method_1551();
        // Requires the mod to be ready, the module enabled, a world whose method_27983 equals
        // class_1937.field_25179, and no active shader pack.
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("cinematicsky").enabled && c.field_1687 != null
                && c.field_1687.method_27983().equals(class_1937.field_25179) && !ShaderPackSupport.active();
    }

    /** While the sky is up the game's clouds stay hidden, unless its "Vanilla clouds" flag is on. */
    public static boolean hidesClouds() {
        return active() && !VisualsByDaldebex.visualModule("cinematicsky").flag("clouds");
    }

    private static void render(class_4587 matrices) {
        class_310 c = class_310.method_1551();
        // Returns early when tick has not yet recorded this world, or when the main target's
        // method_71640 is null, because the composite samples that depth texture.
        if (failed || world != c.field_1687 || !active() || c.method_1522().method_71640() == null) return;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("cinematicsky");
        // SkyScenes.migrate maps the stored preset to a current scene name before any other lookup
        // uses it.
        String scene = SkyScenes.migrate(s.text("preset"));
        class_1043 image = null;
        // Any other scene closes the imported image at once, so it is not held while unused.
        if (scene.equals("Custom Image")) image = CustomSkyImage.get(s.text("image"));
        else CustomSkyImage.close();
        // Without its image, "Custom Image" shows Aurora Veil, as CustomSkyImage's status says.
        if (image == null && !SkyScenes.layered(scene)) scene = "Aurora Veil";
        // The size comes from the quality setting, method_22683's two dimensions, and the
        // resolution and detail settings. With "adaptive" on, the budget's scale also applies;
        // otherwise 1.0 leaves the size unscaled.
        SkyQuality.Target size = SkyQuality.target(s.text("quality"), c.method_22683().method_4489(), c.method_22683().method_4506(),
                s.number("resolution"), s.number("detail"), s.flag("adaptive") ? BUDGET.scale() : 1.0);
        float delta = c.method_61966().method_60637(false);
        // Camera movement since the anchor. Standing still keeps the shift at zero, so the layers
        // show no parallax.
        class_243 shift = c.field_1773.method_19418().method_71156().method_1020(anchor);
        // Depth is zero for scenes that are not layered or while depth3d is off, so each SkyDepth
        // offset is then computed with depth 0.
        double depth = s.flag("depth3d") && SkyScenes.layered(scene) ? s.number("depth") : 0;
        // Flag example: stars on, a layered scene and no image give 1 | 2 = 3. An imported image
        // adds 4, for 7.
        OPTIONS.identity().m00((float) (clock + delta * 0.05 * s.number("speed"))).m01(SkyScenes.shaderId(scene)).m02(size.detail())
                .m03((s.flag("stars") ? 1 : 0) | (SkyScenes.layered(scene) ? 2 : 0) | (image != null ? 4 : 0))
                .m10((float) s.number("veil")).m11((float) s.number("haze"))
                .m20((float) s.number("starSize")).m21((float) s.number("starBrightness")).m22((float) s.number("starDensity")).m23((float) s.number("starTwinkle"))
                .m30(SkyDepth.offset(shift.field_1352, depth)).m31(SkyDepth.offset(shift.field_1351, depth)).m32(SkyDepth.offset(shift.field_1350, depth));

        // Refilled every frame: 24 cube vertices from DimensionSkies.FACES with zero UV, then the
        // screen quad at z 0 with UV corners, for 28 × 24 = 672 bytes.
        VERTICES.clear();
        for (float[] face : DimensionSkies.FACES)
            for (int i = 0; i < 12; i += 3) vertex(face[i], face[i + 1], face[i + 2], 0, 0);
        vertex(-1, -1, 0, 0, 0);
        vertex(1, -1, 0, 1, 0);
        vertex(1, 1, 0, 1, 1);
        vertex(-1, 1, 0, 0, 1);
        // flip sets the limit to the bytes just written, so writeToBuffer copies exactly that
        // many.
        VERTICES.flip();
        try {
            // The sky target is rebuilt only when the planned size changes, and the old one is
            // freed first.
            if (target == null || targetWidth != size.width() || targetHeight != size.height()) {
                if (target != null) target.method_1238();
                target = new class_6367("Cinematic sky", size.width(), size.height(), false);
                targetWidth = size.width();
                targetHeight = size.height();
            }
            if (vertices == null)
                vertices = new class_11285(() -> "Cinematic sky", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119();
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            float brightness = (float) s.number("brightness");
            // The cube is transformed by the model-view matrix, the event's pose and the
            // "rotation" setting in degrees around Y. Brightness goes in as an RGB multiplier with
            // alpha 1.
            GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix())
                    .mul(matrices.method_23760().method_23761()).rotateY((float) Math.toRadians(s.number("rotation"))),
                    new Vector4f(brightness, brightness, brightness, 1F), ZERO, OPTIONS);
            // An imported image replaces the layered artwork texture. The veil texture is bound
            // either way.
            GpuTextureView artwork = image != null ? image.method_71659()
                    : texture("textures/skies/layered/" + SkyScenes.artwork(scene) + ".png");
            // The first pass draws the 24 cube vertices into the private target, with no depth
            // attachment.
            try (RenderPass pass = encoder.createRenderPass(() -> "Cinematic sky scene", target.method_71639(), OptionalInt.empty())) {
                pass.setPipeline(SCENE);
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transform);
                pass.bindTexture("Artwork", artwork, RenderSystem.getSamplerCache().method_75297(FilterMode.LINEAR));
                pass.bindTexture("Veil", texture("textures/skies/layered/" + SkyScenes.veil(scene) + ".png"), RenderSystem.getSamplerCache().method_75297(FilterMode.LINEAR));
                pass.setVertexBuffer(0, buffer);
                pass.draw(0, 24);
            }
            // The second pass draws the last 4 vertices onto the main target, sampling the sky
            // target and the scene depth. It sets no DynamicTransforms uniform because the quad is
            // already in clip space.
            try (RenderPass pass = encoder.createRenderPass(() -> "Cinematic sky", c.method_1522().method_71639(), OptionalInt.empty())) {
                pass.setPipeline(COMPOSITE);
                pass.bindTexture("Sky", target.method_71639(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
                pass.bindTexture("SceneDepth", c.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                pass.setVertexBuffer(0, buffer);
                pass.draw(24, 4);
            }
            // Reached only when both passes have succeeded.
            vertices.method_71121();
        } catch (RuntimeException ex) {
            // One failure stops drawing until release().
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Cinematic sky rendering unavailable", ex);
        }
    }

    private static void vertex(float x, float y, float z, float u, float v) {
        // The -1 int sets all four colour bytes to 0xFF, so every vertex is opaque white and the
        // tint comes from the uniforms.
        VERTICES.putFloat(x).putFloat(y).putFloat(z).putFloat(u).putFloat(v).putInt(-1);
    }

    private static GpuTextureView texture(String path) {
        // Resolves the path under the visualbyaxolbtc namespace through method_1531().method_4619
        // and returns that texture's view.
        return class_310.method_1551().method_1531().method_4619(class_2960.method_60655("visualbyaxolbtc", path)).method_71659();
    }

    /** Frees the sky target, the buffer and the imported image; the next active frame rebuilds them. */
    private static void release() {
        // Each resource is freed only if present, so calling this on every inactive tick does no
        // harm.
        if (target != null) target.method_1238();
        target = null;
        if (vertices != null) vertices.close();
        vertices = null;
        CustomSkyImage.close();
        failed = false;
    }

    private CinematicSky() {}
}
