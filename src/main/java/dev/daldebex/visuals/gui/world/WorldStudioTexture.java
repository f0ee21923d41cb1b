/*
 * Owns an off-screen framebuffer at twice the panel's 800 by 540 resolution, together with its own
 * GUI render state, command queue, buffers and renderer. It also registers a texture under ID that
 * wraps that framebuffer, so the world layer can sample it. render draws a StudioScreen into it
 * about 30 times per second at most: it redirects RenderSystem output and globals and restores
 * them all in a finally block. While a draw is running, target lets callers holding the renderer
 * find this framebuffer. close releases everything once.
 */
package dev.daldebex.visuals.gui.world;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;

import dev.daldebex.visuals.gui.screens.StudioScreen;

import java.util.List;

import net.minecraft.class_10366;
import net.minecraft.class_1044;
import net.minecraft.class_11219;
import net.minecraft.class_11228;
import net.minecraft.class_11246;
import net.minecraft.class_11284;
import net.minecraft.class_11661;
import net.minecraft.class_11684;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4597;
import net.minecraft.class_4618;
import net.minecraft.class_6367;
import net.minecraft.class_758;
import net.minecraft.class_9799;

/** Renders the studio screen into an off-screen framebuffer that is exposed as a texture. */
public final class WorldStudioTexture implements AutoCloseable {
    /**
     * SCALE doubles both dimensions, so the framebuffer is 1600 by 1080.
     */
    public static final int WIDTH = 800, HEIGHT = 540, SCALE = 2;
    public static final class_2960 ID = class_2960.method_60655("visualsmod", "world_studio");
    /**
     * Set only during render, so target can match the renderer currently drawing.
     */
    private static WorldStudioTexture rendering;

    private final class_310 client = class_310.method_1551();
    /**
     * The final argument asks for a depth attachment, which render clears along with colour.
     */
    private final class_276 framebuffer = new class_6367("Visuals world studio", WIDTH * SCALE, HEIGHT * SCALE, true);
    private final class_11246 state = new class_11246();
    private final class_9799 allocator = new class_9799(256 * 1024);
    private final class_4597.class_4598 consumers = class_4597.method_22991(allocator);
    private final class_11661 commands = new class_11661();
    private final class_11684 dispatcher = new class_11684(commands, client.method_1541(),
            consumers, client.method_72703(), new class_4618(), consumers, client.field_1772);
    private final class_11228 renderer = new class_11228(state, consumers, commands, dispatcher, List.of());
    private final class_758 fog = new class_758();
    private final class_11284 globals = new class_11284();
    private long nextFrame;
    private boolean closed;

    /**
     * Each instance registers its SurfaceTexture under the shared ID, replacing whatever the ID
     * pointed at.
     */
    public WorldStudioTexture() { client.method_1531().method_4616(ID, new SurfaceTexture()); }

    public static class_276 target(class_11228 candidate) {
        // Returns null outside render or for any renderer but this instance's own.
        return rendering != null && rendering.renderer == candidate ? rendering.framebuffer : null;
    }

    public GpuTextureView textureView() { return framebuffer.method_71639(); }

    public void render(StudioScreen screen, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        // Nothing is drawn after close or before the throttle allows the next frame.
        if (closed || now < nextFrame) return;
        // Redraw at most about 30 times per second.
        nextFrame = now + 33_333_333L;

        // All RenderSystem state that render changes is saved first, including the scissor, so the
        // finally block can restore it.
        GpuBufferSlice projection = RenderSystem.getProjectionMatrixBuffer();
        class_10366 projectionType = RenderSystem.getProjectionType();
        GpuBuffer global = RenderSystem.getGlobalSettingsUniform();
        GpuBufferSlice shaderFog = RenderSystem.getShaderFog();
        GpuBufferSlice lights = RenderSystem.getShaderLights();
        GpuTextureView color = RenderSystem.outputColorTextureOverride, depth = RenderSystem.outputDepthTextureOverride;
        class_11219 scissor = RenderSystem.getScissorStateForRenderTypeDraws();
        boolean clipped = scissor.method_72091();
        int sx = scissor.method_72092(), sy = scissor.method_72093(), sw = scissor.method_72094(), sh = scissor.method_72095();

        RenderSystem.getModelViewStack().pushMatrix();
        // rendering is set just before the try, so the finally block always clears it.
        rendering = this;
        try {
            RenderSystem.getModelViewStack().identity();
            RenderSystem.disableScissorForRenderTypeDraws();
            // Output is redirected to this framebuffer's colour and depth views.
            RenderSystem.outputColorTextureOverride = framebuffer.method_71639();
            RenderSystem.outputDepthTextureOverride = framebuffer.method_71640();
            // Globals are set to the framebuffer size, 1600 by 1080.
            globals.method_71116(WIDTH * SCALE, HEIGHT * SCALE, 1, client.field_1687 == null ? 0 : client.field_1687.method_75260(),
                    client.method_61966(), 0, client.field_1773.method_19418(), false);
            GpuBufferSlice noFog = fog.method_71109(class_758.class_4596.field_60101);
            RenderSystem.setShaderFog(noFog);
            // Colour is cleared to 0 and depth to 1 before drawing.
            RenderSystem.getDevice().createCommandEncoder()
                    .clearColorAndDepthTextures(framebuffer.method_30277(), 0, framebuffer.method_30278(), 1);
            // The command queue and GUI state are reset, so nothing from an earlier frame is drawn
            // again.
            commands.method_72954();
            state.method_70926();

            class_332 context = new class_332(client, state, mouseX, mouseY);
            // The mouse coordinates are already in panel pixels.
            screen.method_25394(context, mouseX, mouseY, delta);
            context.method_73199();
            renderer.method_70879();
            renderer.method_70890(noFog);
        } finally {
            // Everything is restored even if the screen throws, so world rendering continues with
            // its own targets and uniforms.
            rendering = null;
            state.method_70926();
            RenderSystem.outputColorTextureOverride = color;
            RenderSystem.outputDepthTextureOverride = depth;
            RenderSystem.setProjectionMatrix(projection, projectionType);
            RenderSystem.setGlobalSettingsUniform(global);
            RenderSystem.setShaderFog(shaderFog);
            RenderSystem.setShaderLights(lights);
            RenderSystem.getModelViewStack().popMatrix();
            // The scissor returns to exactly the state it had on entry.
            if (clipped) RenderSystem.enableScissorForRenderTypeDraws(sx, sy, sw, sh);
            else RenderSystem.disableScissorForRenderTypeDraws();
        }
    }

    @Override
    public void close() {
        // Closing twice does nothing.
        if (closed) return;
        closed = true;
        // The texture ID is unregistered before the buffers it depends on are freed.
        client.method_1531().method_4615(ID);
        renderer.close();
        dispatcher.close();
        allocator.close();
        fog.close();
        globals.close();
        framebuffer.method_1238();
    }

    /**
     * Wraps the framebuffer's colour texture with linear filtering; its close does nothing because
     * the outer instance owns the framebuffer.
     */
    private final class SurfaceTexture extends class_1044 {
        SurfaceTexture() {
            field_56974 = WorldStudioTexture.this.framebuffer.method_30277();
            field_60597 = WorldStudioTexture.this.framebuffer.method_71639();
            field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
        }

        @Override
        public void close() {}
    }
}
