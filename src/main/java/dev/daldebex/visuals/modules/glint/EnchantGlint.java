/*
 * Generates and animates the enchant-glint texture from the "enchantglint" config. settings()
 * turns the config and an animation clock into colours and strength, and texture() redraws a
 * 128x128 image through GlintPattern when those values change. transform() builds the scrolling,
 * rotated and scaled matrix that moves the glint over that texture. The texture stays registered
 * under ID until the module is disabled or the client stops, when release() frees it.
 */
package dev.daldebex.visuals.modules.glint;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.awt.Color;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_12137;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.joml.Matrix4f;

public final class EnchantGlint {
    private static final class_2960 ID = class_2960.method_60655("shinefx", "dynamic/enchant_glint");
    private static class_1043 texture;
    private static Settings previous;
    private static long lastFrame = -1L;
    private static long lastTick;
    /**
     * Accumulated animation seconds; release() never resets it, so the animation resumes where it
     * stopped.
     */
    private static double clock;

    private record Settings(String pattern, String mode, int first, int second,
                            double brightness, double contrast) {}

    public static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("enchantglint"); }

    public static boolean isGlint(class_2960 id) {
        if (!id.method_12836().equals("minecraft")) return false;
        return switch (id.method_12832()) {
            case "textures/misc/enchanted_glint_item.png", "textures/misc/enchanted_glint_armor.png",
                    "textures/misc/enchanted_glint_entity.png" -> true;
            default -> false;
        };
    }

    /** Animation clock that stops while the game is paused or animations are off. */
    public static double seconds() {
        // The first call after release() only sets lastTick, and later calls add at most 0.1 s
        // each, so a two-second stall advances the clock by only 0.1.
        long now = System.nanoTime();
        class_310 c = class_310.method_1551();
        if (lastTick != 0 && !c.method_1493() && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off"))
            clock += Math.min(.1, (now - lastTick) / 1e9);
        lastTick = now;
        return clock;
    }

    public static Matrix4f transform(float vanillaScale) {
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("enchantglint");
        double phase = seconds() * s.number("speed");
        // Java's % keeps the sign, so x stays in (-1, 0] and y in [0, 1): phase 10 gives offsets
        // -0.35 and 0.9.
        return new Matrix4f().translation((float) (-(phase * .035) % 1), (float) ((phase * .09) % 1), 0)
                .rotateZ((float) Math.toRadians(s.number("angle"))).scale((float) (vanillaScale * s.number("scale")));
    }

    private static Settings settings(double time) {
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("enchantglint");
        int first = s.color("color"), second = s.color("secondary");
        String mode = s.text("mode");
        if (mode.equals("Rainbow")) {
            // The hue cycles through [0, 1), and the second colour sits 0.22 further round the
            // wheel.
            float hue = (float) ((time * s.number("colourSpeed") * .15) % 1);
            first = Color.HSBtoRGB(hue, .75f, 1);
            second = Color.HSBtoRGB((hue + .22f) % 1, .75f, 1);
        }
        if (mode.equals("Solid")) second = first;
        // With pulse at 0 the strength is exactly brightness; with pulse at 1 it swings between 0
        // and brightness as the cosine turns.
        double strength = s.number("brightness") * (1 - s.number("pulse") *
                (.5 - .5 * Math.cos(time * s.number("speed") * 2)));
        return new Settings(s.text("pattern"), mode, first, second, strength, s.number("contrast"));
    }

    public static class_1044 texture() {
        long frame = class_156.method_658() / 33; // 30 preview FPS.
        double time = seconds();
        Settings next = settings(time);
        // Record equality compares every field, including exact doubles, so any change in colour
        // or strength forces a redraw.
        if (texture != null && next.equals(previous)) return texture;
        // While an animated mode keeps changing, the texture is redrawn at most once per frame
        // bucket, as long as pattern and mode stay the same.
        if (texture != null && frame == lastFrame && previous != null && next.pattern.equals(previous.pattern)
                && next.mode.equals(previous.mode)
                && (next.mode.equals("Rainbow") || VisualsByDaldebex.config().module("enchantglint").number("pulse") > 0))
            return texture;
        if (texture == null) {
            texture = new RepeatingTexture();
            class_310.method_1551().method_1531().method_4616(ID, texture);
        }
        class_1011 image = texture.method_4525();
        for (int y = 0; y < 128; y++) for (int x = 0; x < 128; x++) {
            double u = x / 128.0, v = y / 128.0;
            // Gives a diagonal gradient between the two colours, repeating once across the tile.
            double blend = .5 + .5 * Math.sin(Math.TAU * (u - v));
            image.method_61941(x, y, GlintPattern.pixel(next.pattern, u, v, next.first, next.second,
                    blend, next.brightness, next.contrast));
        }
        // Uploads the edited image to the registered texture.
        texture.method_4524();
        previous = next;
        lastFrame = frame;
        return texture;
    }

    private static final class RepeatingTexture extends class_1043 {
        RepeatingTexture() { super(() -> "Enchant Glint+ material", new class_1011(128, 128, false)); }

        /**
         * Makes this texture sample with linear filtering.
         */
        @Override public class_12137 method_75484() { return RenderSystem.getSamplerCache().method_75297(FilterMode.LINEAR); }
    }

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(c -> {
            // Checked at the end of every client tick, so turning the module off frees the texture
            // within a tick.
            if (!enabled()) release(c);
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(EnchantGlint::release);
    }

    private static void release(class_310 c) {
        if (texture != null) { c.method_1531().method_4615(ID); texture = null; }
        previous = null;
        lastFrame = -1;
        // Makes the next seconds() call restart timing instead of measuring across the disabled
        // period.
        lastTick = 0;
    }

    private EnchantGlint() {}
}
