package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.modules.world.MeteorField;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12206;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

/**
 * Constellations and occasional shooting stars in the overworld sky. The stars sit on a
 * sphere of radius 128 around the camera and turn with the sky angle, not with the view.
 *
 * <p>Stars are camera-facing quads and links are thin quads, all drawn in one translucent
 * pass with depth testing and without depth writes.
 */
public final class Constellations {
    private static final MeteorField METEORS = new MeteorField();
    /** One star: point on the sky sphere plus its stable appearance. */
    private record Star(class_243 point, ConstellationPatterns.Appearance appearance) {}
    /** Generated constellations, rebuilt when density or variety mode changes. */
    private static final List<Star[]> PATTERNS = new ArrayList<>();
    /** World the state belongs to, plus the density and variety mode in use. */
    private static Object world;
    /**
     * These describe what PATTERNS was built with; they are compared against the config each tick.
     */
    private static int count;
    private static boolean custom;
    /** Accumulated time driving twinkle and sky drift. */
    private static double time;

    /**
     * Visibility from the last two ticks, so render can interpolate between them.
     */
    private static double visibility;
    private static double previous;

    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
        .withLocation(class_2960.method_60655("visualbyexample", "pipeline/constellations"))
        .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/shooting_star"))
        .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/constellation"))
        .withUniform("DynamicTransforms", class_10789.field_60031)
        .withUniform("Projection", class_10789.field_60031)
        .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
        .withBlend(BlendFunction.TRANSLUCENT)
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withDepthWrite(false)
        .withCull(false)
        .build();

    /** Stars, links and meteors share one buffer and are drawn in a single pass from {@link #render}. */
    private static final class_9799 ALLOCATOR = new class_9799(131072);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);

    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("example_constellations",
        class_12247.method_75927(PIPELINE).method_75937().method_75929(131072).method_75938());

    private Constellations() {}

    /** Registers the tick, render and shutdown handlers. */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(Constellations::tick);
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        // Frees the buffer memory when the client shuts down.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("constellations").enabled;
    }

    private static void tick(class_310 client) {
        // A world change or disabling resets time and starts the fade from zero. The meteors are
        // reseeded with a fixed seed, so every world starts the same sequence.
        if (world != client.field_1687 || !enabled()) {
            world = client.field_1687;
            time = 0.0;
            previous = 0.0;
            visibility = 0.0;
            METEORS.reset(19341L);
        }
        // In any other dimension or state listed here, time and visibility stop advancing.
        if (!enabled() || client.field_1687 == null || client.field_1724 == null
            || !client.field_1687.method_27983().equals(class_1937.field_25179) || client.method_1493()) return;
        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("constellations");
        // At speed 1 this adds 0.05 per tick, one unit per second.
        time += 0.05 * state.number("speed");
        // Rain (vanilla or storm) fades the stars out.
        double rain = Math.max(client.field_1687.method_8430(1.0f), Storm.running() ? Storm.rain() : 0.0f);
        previous = visibility;
        double target = (state.flag("night") ? ConstellationPatterns.night(client.field_1687.method_8532()) : 1.0)
            * (1.0 - Math.clamp(rain, 0.0, 1.0) * 0.97);
        // The value eases 8% of the remaining gap per tick. From 0 toward 1 it reaches about 0.57
        // after ten ticks.
        visibility += (target - visibility) * 0.08;

        int desired = state.integer("density");
        boolean wantCustom = state.flag("custom");
        // Rebuild only when density or variety mode changes, or nothing is built yet.
        if (desired != count || wantCustom != custom || PATTERNS.isEmpty()) {
            count = desired;
            custom = wantCustom;
            PATTERNS.clear();
            // Spread pattern centres over the sphere along a golden-angle spiral.
            for (int i = 0; i < count; i++) {
                // Heights run evenly from 1 - 1/count down to -1 + 1/count. For four patterns they
                // are 0.75, 0.25, -0.25 and -0.75. A centre is never exactly at a pole, so the
                // cross product below never vanishes.
                double ny = 1.0 - 2.0 * (i + 0.5) / count;
                double angle = i * 2.399963;
                double ring = Math.sqrt(1.0 - ny * ny);
                class_243 normal = new class_243(Math.cos(angle) * ring, ny, Math.sin(angle) * ring);
                // Tangent basis at the centre; the pattern points are laid out in this plane.
                class_243 u = normal.method_1036(new class_243(0.0, 1.0, 0.0)).method_1029();
                class_243 v = u.method_1036(normal).method_1029();
                ConstellationPatterns.Point[] plan = ConstellationPatterns.pattern(i, custom);
                Star[] stars = new Star[plan.length];
                for (int j = 0; j < stars.length; j++) {
                    // The pattern is offset by 0.17 along the tangent axes, then normalised back
                    // onto the sphere of radius 128.
                    stars[j] = new Star(normal.method_1019(u.method_1021(plan[j].x() * 0.17))
                        .method_1019(v.method_1021(plan[j].y() * 0.17)).method_1029().method_1021(128.0),
                        ConstellationPatterns.appearance(i, j));
                }
                PATTERNS.add(stars);
            }
        }
        // When the shooting-stars module or the meteor shower is on, they take over shooting stars
        // and this field is given zeros. It gets a nonzero first value only while the stars are
        // more than 10% visible.
        boolean shootingOwned = VisualsByDaldebex.visualModule("shootingstars").enabled || MeteorShower.enabled();
        METEORS.update(0.05, state.flag("shooting") && !shootingOwned && visibility > 0.1 ? 0.025 : 0.0,
            shootingOwned || !state.flag("shooting") ? 0 : 1, 0.75);
    }

    /** Turns a sky point by the sky angle, then tips it by a quarter turn plus a slow drift. */
    private static class_243 rotated(class_243 p, double angle, double drift) {
        return p.method_1037((float) angle).method_1024((float) (-Math.PI / 2.0 + drift));
    }

    private static void render(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        // Frames are skipped until the tick handler has adopted the current world.
        if (!enabled() || world != client.field_1687 || client.field_1687 == null
            || !client.field_1687.method_27983().equals(class_1937.field_25179) || client.field_1724 == null
            || client.field_1724.method_5869()) return;
        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("constellations");
        float partial = client.method_61966().method_60637(false);
        // Blends the last two tick values by the partial tick.
        double opacity = previous + (visibility - previous) * partial;
        // Below this the stars are invisible, so the frame skips all buffer work, meteors
        // included.
        if (opacity < 0.002) return;
        // Sky rotation angle taken from the camera state.
        double angle = Math.toRadians(
            client.field_1773.method_19418().method_75756().method_75689(class_12206.field_64342, partial));
        // Advances the tick time by the partial tick at the same rate as tick().
        double clock = time + partial * 0.05 * state.number("speed");

        Matrix4f mat = matrices.method_23760().method_23761();
        class_4588 out = BUFFERS.method_73477(LAYER);
        int baseColor = state.color("color");
        boolean twinkle = state.flag("twinkle");
        boolean lines = state.flag("lines");
        double brightness = state.number("brightness");
        double size = state.number("size");
        double line = state.number("lineOpacity");
        for (Star[] pattern : PATTERNS) {
            class_243 prev = null;
            for (Star star : pattern) {
                // Slow drift of 0.0003 radians per clock unit.
                class_243 p = rotated(star.point, angle, clock * 0.0003);
                ConstellationPatterns.Appearance mood = star.appearance;
                // Stars fade in over the first twelve blocks above the horizon.
                double above = Math.clamp(p.field_1351 / 12.0, 0.0, 1.0);
                double pulse = twinkle ? 0.82 + 0.18 * Math.sin(clock * 0.7 + mood.phase()) : 1.0;
                double alpha = opacity * above * brightness * pulse * mood.brightness();
                // Each star shifts the base tint by its warmth (more red, less blue when warm);
                // links keep the base color.
                int rgb = baseColor & 0xFFFFFF;
                int red = (rgb >> 16) & 0xFF, green = (rgb >> 8) & 0xFF, blue = rgb & 0xFF;
                double warmth = mood.warmth();
                // With red 200, blue 100 and warmth 0.9, red becomes 180 and blue 105.
                rgb = ((int) (red * warmth) << 16) | (green << 8) | (int) (blue * (1.95 - warmth));
                sprite(out, mat, p, 0.55 * size * mood.size(), color(rgb, alpha));
                if (prev != null && lines) {
                    // Links fade with their lower end, so a link never outshines a star that is
                    // still below the horizon.
                    double lower = Math.clamp(Math.min(prev.field_1351, p.field_1351) / 12.0, 0.0, 1.0);
                    line(out, mat, prev, p, 0.045, color(baseColor, opacity * lower * line));
                }
                prev = p;
            }
        }
        // Uses the same ownership rule as tick().
        if (state.flag("shooting") && !VisualsByDaldebex.visualModule("shootingstars").enabled && !MeteorShower.enabled()) {
            for (MeteorField.Meteor meteor : METEORS.meteors()) {
                MeteorField.Direction direction = meteor.direction();
                class_243 p = new class_243(direction.x(), direction.y(), direction.z()).method_1021(128.0);
                double fade = meteor.alpha() * opacity;
                sprite(out, mat, p, 0.40, color(baseColor, fade));
                class_243 after = p;
                // Ten trailing segments. Width shrinks from 0.07 × 11/12 to about 0.012, and alpha
                // from about 45% of the fade to about 5%.
                for (int afterimage = 1; afterimage <= 10; afterimage++) {
                    MeteorField.Direction point = meteor.direction(afterimage * 0.065);
                    class_243 next = new class_243(point.x(), point.y(), point.z()).method_1021(128.0);
                    line(out, mat, after, next, 0.07 * (1.0 - afterimage / 12.0), color(baseColor, fade * (1.0 - afterimage / 11.0) * 0.5));
                    after = next;
                }
            }
        }
        // One flush per frame for stars, links and meteors together.
        BUFFERS.method_22993();
    }

    private static int color(int rgb, double alpha) {
        // Alpha is clamped so it fits the top byte; 0.5 gives 127.
        return (int) (Math.clamp(alpha, 0.0, 1.0) * 255.0) << 24 | (rgb & 0xFFFFFF);
    }

    /** Square around a sky point, facing the camera at the origin. */
    private static void sprite(class_4588 out, Matrix4f mat, class_243 center, double size, int color) {
        class_243 view = center.method_1029();
        class_243 u = view.method_1036(new class_243(0.0, 1.0, 0.0)).method_1029();
        // When the view points straight up or down, the cross product with up degenerates, so the
        // x axis serves instead.
        if (u.method_1027() < 0.1) u = new class_243(1.0, 0.0, 0.0);
        class_243 v = u.method_1036(view).method_1029();
        u = u.method_1021(size);
        v = v.method_1021(size);
        vertex(out, mat, center.method_1020(u).method_1020(v), 0.0f, 0.0f, color);
        vertex(out, mat, center.method_1019(u).method_1020(v), 1.0f, 0.0f, color);
        vertex(out, mat, center.method_1019(u).method_1019(v), 1.0f, 1.0f, color);
        vertex(out, mat, center.method_1020(u).method_1019(v), 0.0f, 1.0f, color);
    }

    /** Thin quad between two sky points; u = -1 marks it as a line for the shader. */
    private static void line(class_4588 out, Matrix4f mat, class_243 a, class_243 b, double width, int color) {
        // Perpendicular to both the radial direction and the segment, so the line lies flat on the
        // sky sphere.
        class_243 side = a.method_1036(b.method_1020(a)).method_1029().method_1021(width);
        vertex(out, mat, a.method_1020(side), -1.0f, 0.0f, color);
        vertex(out, mat, a.method_1019(side), -1.0f, 1.0f, color);
        vertex(out, mat, b.method_1019(side), -1.0f, 1.0f, color);
        vertex(out, mat, b.method_1020(side), -1.0f, 0.0f, color);
    }

    private static void vertex(class_4588 out, Matrix4f mat, class_243 p, float u, float v, int color) {
        out.method_22918(mat, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350).method_22913(u, v).method_39415(color);
    }
}
