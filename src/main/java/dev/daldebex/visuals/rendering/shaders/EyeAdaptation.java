/*
 * tick tracks the world, the module state and the Iris shader-pack status, and clears the timing
 * state when any of them would make the exposure history stale. render measures the real time
 * between frames, packs the settings and that time step into a 12-float buffer, and applies the
 * post effect. The reset flag asks the effect to start over, and it is cleared only after the
 * effect was applied.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.slf4j.LoggerFactory;

/** Temporal exposure adaptation post effect. */
public final class EyeAdaptation {
    private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "eye_adaptation");
    /**
     * Three rows of four floats: time step, speed, minimum and maximum; strength, darkness, light
     * and smooth; cinematic, reset and two zeros.
     */
    private static final ByteBuffer DATA = ByteBuffer.allocateDirect(12 * Float.BYTES).order(ByteOrder.nativeOrder());
    private static Object world;
    private static boolean shaders;
    private static boolean failed;
    /**
     * Set on a world change, on a disable, while a shader pack is in use, or while strength or the
     * direction flags turn the effect off.
     */
    private static boolean reset = true;
    /**
     * The last frame's nanoTime, with 0 meaning there is no previous frame.
     */
    private static long frame;
    private static int ticks;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(EyeAdaptation::tick);
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("eyeadaptation").enabled;
    }

    private static void tick(class_310 client) {
        if (world != client.field_1687 || !enabled()) {
            world = client.field_1687;
            frame = 0;
            reset = true;
            failed = false;
            shaders = FabricLoader.getInstance().isModLoaded("iris");
        }
        if (!enabled() || client.field_1687 == null) {
            return;
        }
        // The first tick checks the shader pack, because ticks starts at 0, and then every 20th
        // tick does.
        if (ticks++ % 20 == 0) {
            shaders = false;
            if (FabricLoader.getInstance().isModLoaded("iris")) {
                try {
                    Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                    shaders = (Boolean) api.getMethod("isShaderPackInUse")
                            .invoke(api.getMethod("getInstance").invoke(null));
                } catch (ReflectiveOperationException | LinkageError ex) {
                    // If the Iris API cannot be reached, a shader pack is assumed to be active.
                    shaders = true;
                }
            }
        }
        // Render still runs here; clearing the history means adaptation starts fresh once the
        // shader pack is gone.
        if (shaders) {
            frame = 0;
            reset = true;
        }
    }

    private static void vec(double x, double y, double z, double w) {
        DATA.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat((float) w);
    }

    public static void render(class_9922 pool) {
        class_310 client = class_310.method_1551();
        if (!enabled() || world != client.field_1687 || client.field_1687 == null || client.field_1724 == null
                || client.field_1755 != null || ShaderPackSupport.active() || failed) {
            frame = 0;
            return;
        }
        var settings = VisualsByDaldebex.visualModule("eyeadaptation");
        // Zero strength, or neither darkness nor light enabled, leaves nothing to adapt, so the
        // history is dropped.
        if (settings.number("strength") <= 0 || !settings.flag("darkness") && !settings.flag("light")) {
            frame = 0;
            reset = true;
            return;
        }
        long now = System.nanoTime();
        // dt is 0 on the first frame and while method_1493 is true, and is capped at .1 s. Frames
        // 16.7 ms apart give .0167, while a 300 ms stall gives .1.
        double dt = frame == 0 || client.method_1493() ? 0 : Math.min(.1, (now - frame) / 1_000_000_000.0);
        frame = now;
        DATA.clear();
        vec(dt, settings.number("speed"), settings.number("minimum"), settings.number("maximum"));
        vec(settings.number("strength"), settings.flag("darkness") ? 1 : 0, settings.flag("light") ? 1 : 0,
                settings.flag("smooth") ? 1 : 0);
        vec(settings.flag("cinematic") ? 1 : 0, reset ? 1 : 0, 0, 0);
        DATA.flip();
        try {
            class_279 effect = client.method_62887().method_62941(ID, class_9960.field_53902);
            if (effect == null) {
                return;
            }
            PostEffectUniforms.upload(effect, "ExposureConfig", DATA);
            effect.method_1258(client.method_1522(), pool);
            // reset is cleared only after a successful apply, so a failed or skipped frame still
            // asks for a fresh start.
            reset = false;
        } catch (RuntimeException ex) {
            // failed stays set until tick sees a world change or the module turned off.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Eye Adaptation disabled for incompatible post-processing", ex);
        }
    }

    private EyeAdaptation() {
    }
}
