/*
 * Draws one of several Nether or End sky presets, or an imported image, on a cube around the
 * camera; the world renderer checks active before the sky is drawn. render works out the wanted
 * preset each frame and crossfades from the previous one when "smooth" is on. It advances its own
 * clock from measured frame time and draws up to two layers in a single pass. A world change
 * resets the target. close, which init also registers for client shutdown, frees the buffer and
 * image and resets the fade state.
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
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_10789;
import net.minecraft.class_1043;
import net.minecraft.class_11285;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/** Animated Nether and End skies drawn in place of the vanilla sky pass. */
public final class DimensionSkies {
    /**
     * One cube around the camera: 6 faces × 4 vertices of 24 bytes (three position floats, two UV
     * floats, four color bytes). The shaders take the view direction from the position.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(576).order(ByteOrder.nativeOrder());
    /** The cube's six faces, four corners each; CinematicSky draws the same cube. */
    static final float[][] FACES = {
            {1, -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1}, {-1, -1, 1, -1, 1, 1, -1, 1, -1, -1, -1, -1},
            {-1, 1, -1, -1, 1, 1, 1, 1, 1, 1, 1, -1}, {-1, -1, 1, -1, -1, -1, 1, -1, -1, 1, -1, 1},
            {1, -1, 1, 1, 1, 1, -1, 1, 1, -1, -1, 1}, {-1, -1, -1, -1, 1, -1, 1, 1, -1, 1, -1, -1}};
    /**
     * Rewritten from identity for each layer before that layer's uniform slice is made.
     */
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector3f ZERO = new Vector3f();
    /**
     * The presets are procedural: TextureMat m00 = time in seconds, m01 = preset 0-7, m03 = flags
     * (1 stars, 2 nebula, 4 particles). Nothing is depth tested, the sky is drawn before terrain.
     */
    private static final RenderPipeline PRESET = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/dimension_sky")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/dimension_sky"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/dimension_sky")).withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031)
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    /** The imported image in Sampler0; TextureMat m02 = its layout (DimensionSkyMath.layout). */
    private static final RenderPipeline IMAGE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/dimension_sky_image")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/dimension_sky"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/dimension_sky_image")).withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031).withSampler("Sampler0")
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    private static class_11285 vertices;
    private static Object world;
    /** Presets as DimensionSkyMath.preset gives them; -2 means nothing shown yet. */
    private static int source = -2, target = -2;
    /**
     * progress runs from 0 to 1 during a fade, and 1 means only target shows. clock is the preset
     * animation time, elapsed seconds multiplied by speed.
     */
    private static double progress = 1, clock;
    /**
     * The System.nanoTime of the previous frame, or 0 when there is none yet.
     */
    private static long last;
    private static boolean failed;

    public static void init() {
        // Must run once so that a shutdown frees the GPU buffer and the image.
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> close());
    }

    /** Called twice a frame by the world renderer, so it only reads settings. */
    public static boolean active() {
        class_310 c = class_310.method_1551();
        return VisualsByDaldebex.ready() && c.field_1687 != null && !ShaderPackSupport.active()
                && active(VisualsByDaldebex.visualModule("dimensionskies"), c.field_1687.method_27983().method_29177().toString());
    }

    /** End "Vanilla" (preset -1) keeps the vanilla End sky. */
    static boolean active(VisualConfig.ModuleState s, String dimension) {
        // Any dimension id other than the Nether's takes the End preset setting.
        // DimensionSkyMath.selected decides whether that dimension is shown at all.
        boolean nether = dimension.equals("minecraft:the_nether");
        return s.enabled && DimensionSkyMath.selected(s.text("dimension"), dimension)
                && DimensionSkyMath.preset(s.text(nether ? "netherPreset" : "endPreset"), nether) >= 0;
    }

    public static void render(class_276 framebuffer) {
        class_310 c = class_310.method_1551();
        if (failed || !active()) return;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("dimensionskies");
        // Repeats the choice active made, for the current dimension.
        boolean nether = c.field_1687.method_27983().method_29177().toString().equals("minecraft:the_nether");
        int wanted = DimensionSkyMath.preset(s.text(nether ? "netherPreset" : "endPreset"), nether);
        long now = System.nanoTime();
        // A long pause (or the first frame) counts as no time, so the fade does not jump.
        double seconds = last == 0 || now - last > 1_000_000_000L ? 0 : (now - last) / 1.0e9;
        last = now;
        // A new world starts on its preset without fading from the last dimension's sky.
        if (world != c.field_1687) {
            world = c.field_1687;
            // Resetting target makes the next check take the new preset with source equal to
            // target, so progress jumps straight to 1.
            target = -2;
        }
        if (wanted != target) {
            // Switching from preset 2 to 5 with "smooth" on sets source 2, target 5 and progress
            // 0. Starting from no sky (target below 0), it begins directly on the new preset.
            source = target < 0 ? wanted : target;
            target = wanted;
            progress = s.flag("smooth") && source != target ? 0 : 1;
        }
        // Snapping above 0.999 makes progress exactly 1, which stops the source layer from being
        // drawn.
        progress = progress > 0.999 ? 1 : DimensionSkyMath.approach(progress, 1, seconds);
        // At speed 1 the clock gains exactly the elapsed seconds, for instance 0.016 per 16 ms
        // frame.
        clock += seconds * s.number("speed");
        // The image is released as soon as neither layer shows it.
        if (!DimensionSkyMath.needsImage(target, source, progress)) DimensionSkyTexture.close();

        // The colour setting's RGB bytes go into every vertex with alpha forced to 255, so the
        // setting's own alpha byte is ignored.
        int tint = s.color("color");
        VERTICES.clear();
        for (float[] face : FACES)
            for (int i = 0; i < 12; i += 3)
                VERTICES.putFloat(face[i]).putFloat(face[i + 1]).putFloat(face[i + 2]).putFloat(0).putFloat(0)
                        .put((byte) (tint >> 16)).put((byte) (tint >> 8)).put((byte) tint).put((byte) 255);
        VERTICES.flip();
        try {
            if (vertices == null)
                vertices = new class_11285(() -> "Dimension sky", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119();
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // No pose from the caller is applied here, only the global model-view and the
            // "rotation" setting in degrees.
            Matrix4f view = new Matrix4f(RenderSystem.getModelViewMatrix()).rotateY((float) Math.toRadians(s.number("rotation")));
            float brightness = (float) s.number("brightness");
            // Example: stars and particles on with nebula off give 1 | 4 = 5.
            int flags = (s.flag("stars") ? 1 : 0) | (s.flag("nebula") ? 2 : 0) | (s.flag("particles") ? 4 : 0);
            try (RenderPass pass = encoder.createRenderPass(() -> "Dimension sky", framebuffer.method_71639(), OptionalInt.empty())) {
                RenderSystem.bindDefaultUniforms(pass);
                pass.setVertexBuffer(0, buffer);
                // While fading, the old sky is drawn opaque and the new one over it with the
                // progress as alpha.
                if (progress < 1) layer(pass, source, nether, view, brightness, 1, flags, s);
                layer(pass, target, nether, view, brightness, (float) progress, flags, s);
            }
            // Reached only when the pass completed without an exception.
            vertices.method_71121();
        } catch (RuntimeException ex) {
            // One failure stops drawing until close().
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Dimension sky rendering unavailable", ex);
        }
    }

    private static void layer(RenderPass pass, int preset, boolean nether, Matrix4f view, float brightness, float alpha, int flags, VisualConfig.ModuleState s) {
        // shown differs from preset when a Custom Image is selected but its image is not
        // available.
        int shown = shown(preset, s.text("image"), nether);
        // m02 is set from DimensionSkyTexture.layout for every layer, whichever pipeline draws it.
        OPTIONS.identity().m00((float) clock).m01(shown).m02(DimensionSkyTexture.layout()).m03(flags);
        // alpha is the layer's opacity: 1 for the fading-out source, progress for the target.
        GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(view, new Vector4f(brightness, brightness, brightness, alpha), ZERO, OPTIONS);
        // Value 8 selects the image pipeline and its Sampler0; every other value uses PRESET.
        pass.setPipeline(shown == 8 ? IMAGE : PRESET);
        pass.setUniform("DynamicTransforms", transform);
        if (shown == 8) {
            // get is called again with the same name, and shown has just confirmed it returns
            // non-null.
            class_1043 image = DimensionSkyTexture.get(s.text("image"));
            pass.bindTexture("Sampler0", image.method_71659(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
        }
        pass.draw(0, 24);
    }

    /**
     * Custom Image (8) stays 8 only while the image loads; a missing or broken image shows the
     * dimension's first preset instead, Inferno or Cosmic Void.
     */
    static int shown(int preset, String image, boolean nether) {
        if (preset != 8 || DimensionSkyTexture.get(image) != null) return preset;
        // An empty name makes DimensionSkyMath.preset give the dimension's default.
        return DimensionSkyMath.preset("", nether);
    }

    public static void close() {
        if (vertices != null) vertices.close();
        vertices = null;
        DimensionSkyTexture.close();
        // Setting target and source to -2 makes the next render start fresh, as after a world
        // change.
        target = source = -2;
        progress = 1;
        // A last of 0 makes the first frame after close count as zero seconds.
        last = 0;
        failed = false;
    }

    /** The image's load state while a custom image is selected, else the presets in use. */
    public static String status() {
        if (ShaderPackSupport.active()) return "A shader pack is active; it keeps its own sky.";
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("dimensionskies");
        String dimension = s.text("dimension");
        String nether = s.text("netherPreset"), end = s.text("endPreset");
        // A dimension setting of "End" hides the Nether, "Nether" hides the End, and any other
        // value shows both.
        boolean showsNether = !dimension.equals("End"), showsEnd = !dimension.equals("Nether");
        // A custom image in any shown dimension takes precedence over listing presets. && binds
        // before ||, so each side pairs a shown dimension with its own preset.
        if (showsNether && nether.equals("Custom Image") || showsEnd && end.equals("Custom Image"))
            return DimensionSkyTexture.status();
        // Example with both shown: "Nether: Inferno · End: Cosmic Void".
        return showsNether && showsEnd ? "Nether: " + nether + " · End: " + end
                : showsNether ? "Nether: " + nether : "End: " + end;
    }

    private DimensionSkies() {}
}
