/*
 * Renders a volumetric light post effect once per frame. beginFrame clears the captured flag and
 * capture stores the sun and moon angles and a rain value; render needs a capture in the same
 * frame. It picks the sun or moon as light source and eases a visibility factor toward a target
 * set by height and weather. It then packs the matrices and module settings into a 192-byte buffer
 * and runs the shader chosen by the quality setting. All state is static and carries over between
 * frames.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.rendering.CameraEnvironment;
import dev.daldebex.visuals.rendering.Projection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.joml.Matrix4f;
import org.slf4j.LoggerFactory;

public final class VolumetricLight {
    /**
     * Laid out as two 4x4 float matrices (2 × 64 = 128 bytes) followed by four four-float vectors
     * (4 × 16 = 64 bytes), 192 bytes in all, in native byte order; render rewrites it from
     * position 0 each frame.
     */
    private static final ByteBuffer DATA = ByteBuffer.allocateDirect(192).order(ByteOrder.nativeOrder());
    private static final Matrix4f VP = new Matrix4f(), INV = new Matrix4f();
    private static final float[] MATRIX = new float[16];
    private static float sun;
    private static float moon;
    private static float rain;
    private static boolean captured;
    /**
     * Set when loading or running the effect throws; it stays set until the world changes or the
     * module is switched off, so a failing pipeline is not retried every frame.
     */
    private static boolean failed;
    /**
     * Compared by identity to detect a world change, which resets the fade and the failure flag.
     */
    private static Object world;
    /**
     * Nanosecond timestamp of the previous render call; it is zero before the first call, which
     * gives the first frame a dt of 0.
     */
    private static long last;
    private static double visibility;

    public static void beginFrame() { captured = false; }

    public static void capture(float sun, float moon, float rainAlpha) {
        VolumetricLight.sun = sun;
        VolumetricLight.moon = moon;
        // Stores the complement of the passed alpha, so an alpha of 0.25 is kept as 0.75 and later
        // passed to the visibility math as the rain amount.
        rain = 1.0F - rainAlpha;
        captured = true;
    }

    private static boolean externalShaders() {
        // Without the Iris mod loaded this check never blocks the effect; with it, the public API
        // is queried by reflection on every render.
        if (!FabricLoader.getInstance().isModLoaded("iris")) return false;
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            return (boolean) api.getMethod("isShaderPackInUse").invoke(api.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // If Iris is present but does not expose its current state, do not render the wrong pipeline.
            return true;
        }
    }

    private static void vec(double x, double y, double z, double w) {
        DATA.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat((float) w);
    }

    public static void render(class_9922 pool) {
        var client = class_310.method_1551();
        long now = System.nanoTime();
        double dt = last == 0 ? 0 : (now - last) * 1.0e-9;
        last = now;
        if (world != client.field_1687) {
            world = client.field_1687;
            visibility = 0.0;
            failed = false;
        }
        // When disabled or without a world, everything resets, including the failure flag, so
        // turning the module back on retries the effect.
        if (!VisualsByDaldebex.ready() || client.field_1687 == null || !VisualsByDaldebex.visualModule("volumetriclight").enabled) {
            visibility = 0.0;
            failed = false;
            return;
        }
        // These conditions can change from frame to frame: no capture this frame, the camera
        // check, an active shader pack, a null from method_30278, or no matrix. Each hides the
        // effect at once but keeps the failure flag.
        if (failed || !captured || !CameraEnvironment.surface() || externalShaders()
                || client.method_1522().method_30278() == null || !Projection.copyWorldMatrix(VP)) {
            visibility = 0.0;
            return;
        }
        var state = VisualsByDaldebex.visualModule("volumetriclight");
        // Angles are in radians: sun 0 gives the direction (0, 1), straight up, and once cos(sun)
        // reaches 0 or below the sun is at or under the horizon.
        double lightX = -Math.sin(sun), lightY = Math.cos(sun), star = 1.0;
        // Below the horizon the moon takes over at 0.16 of the strength, with its direction
        // mirrored; with sunOnly set, the clamp in visibility turns a negative height into a
        // target of 0.
        if (lightY <= 0 && !state.flag("sunOnly")) { lightX = Math.sin(moon); lightY = -Math.cos(moon); star = .16; }
        double target = VolumetricLightMath.visibility(lightY, rain) * star;
        visibility = VolumetricLightMath.approach(visibility, target, dt);
        // Returns only after the easing step, so visibility keeps tracking its target even on
        // frames where nothing is drawn.
        if (visibility < .001 || state.number("intensity") <= 0 || state.number("density") <= 0) return;
        DATA.clear();
        // The inverse view-projection fills bytes 0–63 and the matrix itself fills bytes 64–127;
        // INV is scratch space and VP is left unchanged.
        INV.set(VP).invert().get(MATRIX); for (float f : MATRIX) DATA.putFloat(f);
        VP.get(MATRIX); for (float f : MATRIX) DATA.putFloat(f);
        vec(lightX, lightY, 0, visibility);
        vec(state.number("intensity"), state.number("density"), state.number("length"), state.number("distance"));
        // Unpacks 0xRRGGBB into 0–1 channels, so 0xFF8040 gives 1.0, 0.502 and 0.251; the fourth
        // lane carries the smooth flag as 1 or 0.
        int color = state.color("color"); vec(((color >> 16) & 255) / 255.0, ((color >> 8) & 255) / 255.0, (color & 255) / 255.0, state.flag("smooth") ? 1 : 0);
        vec(VolumetricLightMath.samples(state.text("quality")), 6.0, 0, 0);
        // Sets the limit to 192 and the position to 0, so the upload reads exactly the bytes
        // written this frame.
        DATA.flip();
        try {
            String quality = state.text("quality").toLowerCase(Locale.ROOT);
            // The effect id depends on the quality, so High loads volumetric_light_high; a null
            // effect skips drawing without setting the failure flag.
            var effect = client.method_62887().method_62941(class_2960.method_60655("visualbyaxolbtc", "volumetric_light_" + quality), class_9960.field_53902);
            if (effect == null) return;
            PostEffectUniforms.upload(effect, "LightConfig", DATA); effect.method_1258(client.method_1522(), pool);
        } catch (RuntimeException error) { failed = true; LoggerFactory.getLogger("VisualClient").warn("Volumetric Light unavailable for current pipeline", error); }
    }

    private VolumetricLight() {}
}
