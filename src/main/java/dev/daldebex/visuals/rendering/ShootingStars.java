/*
 * Draws shooting stars and optional twinkling background stars on a sky dome of radius 128 after
 * the main world render. tick reseeds the shared MeteorField when the client's world object or the
 * module's enabled state changes. render advances that field by the capped frame time, then makes
 * two passes, normal and then additive glow, over the four artwork types in DRAW_ORDER, emitting
 * quads through sprite and ribbon into the layers built in the static block. The buffers, the
 * field and the frame clock are shared by every call, and init must run to hook render and to
 * close the allocator on shutdown.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.modules.world.MeteorArtwork;
import dev.daldebex.visuals.modules.world.MeteorField;
import dev.daldebex.visuals.util.Colors;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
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
 * Shooting stars drawn as textured quads on a large sky dome.
 * Heads are camera-facing sprites with optional fireball variants and
 * sparkles; tails are ribbons following the meteor's path. A second pass
 * adds additive glow. Daylight and weather fade them out.
 */
public final class ShootingStars {
    private static final MeteorField FIELD = new MeteorField();
    private static final class_9799 ALLOCATOR = new class_9799(256 * 1024);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Fixed background star positions and sizes, filled once in the static block from a fixed-seed
     * Random, so the layout is the same on every run.
     */
    private static final class_243[] STARS = new class_243[192];
    private static final float[] SIZES = new float[192];
    /**
     * Last seen world object, compared by reference in tick to detect a world change.
     */
    private static Object world;
    /**
     * System.nanoTime of the previous drawn frame, or 0 so that the next frame's delta is 0.
     */
    private static long lastFrame;
    private static boolean wasEnabled;

    /** Quads submitted during the most recent frame. */
    public static int renderedQuads;

    /** Wall time in the most recent meteor draw pass. */
    public static long lastDrawNanos;

    /**
     * Indexed [pass][type]: pass 0 blends translucently and pass 1 additively, and type picks the
     * MeteorArtwork texture.
     */
    private static final class_1921[][] LAYERS = new class_1921[2][4];
    /**
     * Types 2 (tail ribbons) and 3 (sparkles) come before 0 and 1 (heads), so the head sprites are
     * blended after the tail and sparkle quads.
     */
    private static final int[] DRAW_ORDER = {2, 3, 0, 1};

    static {
        for (int pass = 0; pass < 2; pass++) {
            var pipeline = pipeline(pass == 1);
            for (int type = 0; type < 4; type++) {
                LAYERS[pass][type] = RenderLayerAccessor.visuals$of(
                        "sample_meteor_art_" + pass + "_" + type,
                        class_12247.method_75927(pipeline)
                                .method_75934("Sampler0", MeteorArtwork.texture(type))
                                .method_75937().method_75929(256 * 1024).method_75938());
            }
        }
        var random = new Random(0xA1A71CL);
        for (int i = 0; i < STARS.length; i++) {
            double azimuth = random.nextDouble() * Math.PI * 2.0;
            double y = 0.08 + random.nextDouble() * 0.92; // dome clear of the horizon
            // r = sqrt(1 − y²) keeps each direction at unit length, e.g. y 0.6 gives r 0.8, before
            // it is scaled to radius 128.
            double r = Math.sqrt(1.0 - y * y);
            STARS[i] = new class_243(Math.cos(azimuth) * r, y, Math.sin(azimuth) * r)
                    .method_1021(128.0);
            // Star sizes lie between 0.10 and 0.28 and are drawn at 1.8 times that.
            SIZES[i] = 0.10F + random.nextFloat() * 0.18F;
        }
    }

    /**
     * glow swaps translucent blending for SRC_ALPHA, ONE, which adds color onto what is behind;
     * depth is tested but never written and culling is off, so overlapping quads of either winding
     * all show.
     */
    private static RenderPipeline pipeline(boolean glow) {
        return RenderPipeline.builder()
                .withLocation(class_2960.method_60655("visualbysample", "pipeline/meteor_art" + (glow ? "_glow" : "")))
                .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/shooting_star"))
                .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/shooting_star"))
                .withUniform("DynamicTransforms", class_10789.field_60031)
                .withUniform("Projection", class_10789.field_60031)
                .withSampler("Sampler0")
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                .withBlend(glow
                        ? new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE)
                        : BlendFunction.TRANSLUCENT)
                .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                .withDepthWrite(false)
                .withCull(false)
                .build();
    }

    public static void init() {
        // render runs at END_MAIN with the event's matrices, and the shared allocator is closed
        // when the client stops.
        WorldRenderEvents.END_MAIN.register(c -> render(c.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> ALLOCATOR.close());
    }

    /**
     * Reseeds the field from System.nanoTime and clears lastFrame, so render's first delta after a
     * world switch or toggle is 0.
     */
    public static void tick(class_310 client) {
        boolean enabled = VisualsByDaldebex.visualModule("shootingstars").enabled && !MeteorShower.enabled();
        // World or enabled-state change → fresh sky.
        if (world != client.field_1687 || wasEnabled != enabled) {
            FIELD.reset(System.nanoTime());
            lastFrame = 0;
            world = client.field_1687;
            wasEnabled = enabled;
        }
    }

    /**
     * Night visibility curve: fades in over 12500–14300 ticks and fades out
     * over 22200–23500 ticks.
     */
    public static double nightVisibility(long dayTime) {
        // floorMod keeps negative times in 0–23999; e.g. 13400 gives in = smooth(0.5) = 0.5 and
        // out = 1, so 0.5, and anything before 12500 or after 23500 gives 0.
        double time = Math.floorMod(dayTime, 24_000L);
        double in = smooth((time - 12_500.0) / 1_800.0);
        double out = 1.0 - smooth((time - 22_200.0) / 1_300.0);
        return in * out;
    }

    /**
     * Smoothstep: clamps t to 0–1, then returns 3t² − 2t³, so 0 → 0, 0.5 → 0.5 and 1 → 1 with flat
     * ends.
     */
    private static double smooth(double t) {
        t = Math.clamp(t, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    private static void render(class_4587 matrices) {
        long cpuStart = System.nanoTime();
        renderedQuads = 0;
        lastDrawNanos = 0;
        var client = class_310.method_1551();
        // Drawing is skipped outside class_1937.field_25179, with the module off, or while
        // MeteorShower is enabled; zeroing lastFrame makes the next drawn frame start with delta
        // 0.
        if (client.field_1687 == null
                || client.field_1687.method_27983() != class_1937.field_25179
                || !VisualsByDaldebex.visualModule("shootingstars").enabled
                || MeteorShower.enabled()) {
            lastFrame = 0;
            return;
        }

        long now = System.nanoTime();
        // Seconds since the previous frame, capped at 0.1 so that a stall advances meteors by at
        // most a tenth of a second; the delta is 0 on the first frame or while
        // client.method_1493() is true.
        double delta = lastFrame == 0 || client.method_1493()
                ? 0.0 : Math.min(0.1, (now - lastFrame) / 1_000_000_000.0);
        lastFrame = now;

        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("shootingstars");
        double visibility = s.flag("night")
                ? nightVisibility(client.field_1687.method_8532()) : 1.0;
        if (s.flag("weather")) {
            // A method_8430 value of 1 leaves 8% of the visibility.
            visibility *= 1.0 - client.field_1687.method_8430(1.0F) * 0.92;
        }
        double quality = Math.min(1.0, Quality.factor());
        // The meteor cap scales with quality but never drops below 2; e.g. limit 10 at quality 0.5
        // gives 5.
        int cap = Math.max(2, (int) (s.number("limit") * quality));
        // The field is updated before the visibility check below, so meteors keep moving while
        // hidden; a frequency of 0 is passed when visibility is 0.02 or less.
        FIELD.update(delta, visibility > 0.02 ? s.number("frequency") : 0.0, cap, s.number("speed"));
        // Nothing is drawn when visibility is almost zero or when the player's method_5869 is
        // true.
        if (visibility < 0.005 || client.field_1724 != null && client.field_1724.method_5869()) {
            return;
        }

        int color = s.color("color");
        int glowColor = s.color("tailColor");
        double opacity = s.number("opacity") * visibility;
        double size = s.number("size");
        double trail = s.number("trail");
        // Glow strength; pass 1 is skipped entirely when it is 0.01 or less.
        double halo = s.number("glow") * Quality.glow();
        // Tail segments per meteor: 8 below quality 0.4, otherwise 16.
        int segments = quality < 0.4 ? 8 : 16;
        Matrix4f pose = matrices.method_23760().method_23761();
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1 && halo <= 0.01) {
                continue;
            }
            for (int type : DRAW_ORDER) {
                if (pass == 1 && type == 3) {
                    continue;
                }
                var consumer = BUFFERS.method_73477(LAYERS[pass][type]);

                // Twinkling background stars, drawn once in the first pass.
                if (type == 0 && pass == 0 && s.flag("twinkle")) {
                    // Capped at the 192 precomputed positions.
                    int visible = Math.min(STARS.length, (int) (s.number("stars") * quality));
                    for (int i = 0; i < visible; i++) {
                        // Brightness swings between 0.18 and 0.78 of opacity, and the 2.399 phase
                        // per index keeps neighbouring stars out of step.
                        double twinkle = (0.48 + 0.30 * Math.sin(FIELD.time() * 0.7 + i * 2.399)) * opacity;
                        sprite(consumer, pose, STARS[i], SIZES[i] * 1.8,
                                Colors.alpha(color, twinkle),
                                MeteorArtwork.frame(FIELD.time() * 0.3, i), i * 0.7);
                    }
                }

                for (var m : FIELD.meteors()) {
                    double alpha = m.alpha() * opacity;
                    if (alpha < 0.005) {
                        continue;
                    }
                    boolean fireball = s.flag("fireballs") && m.fireball();
                    // seed floorMod 101 lies in 0–100, so mass spans 0.85–1.25, and fireballs are
                    // then drawn 1.8 times larger.
                    double mass = 0.85 + Math.floorMod(m.seed(), 101) / 250.0;
                    double baseSize = size * mass * (fireball ? 1.8 : 1.0);
                    // The tail never reaches further back than the meteor's age, so a new meteor's
                    // tail grows from nothing.
                    double trailSeconds = Math.min(trail * (fireball ? 1.3 : 1.0), m.age());
                    int frame = MeteorArtwork.frame(m.age(), m.seed());
                    class_243 head = point(m.direction());

                    if (type == 2) {
                        // Each segment joins the trail points at fractions a and b of
                        // trailSeconds; e.g. with 16 segments, segment 3 spans 0.1875–0.25.
                        for (int i = 0; i < segments; i++) {
                            double a = (double) i / segments;
                            double b = (i + 1.0) / segments;
                            class_243 ta = point(m.direction(a * trailSeconds));
                            class_243 tb = point(m.direction(b * trailSeconds));
                            class_243 side = ta.method_1036(tb.method_1020(ta)).method_1029();
                            // A segment whose side vector gives a method_1027 below 0.01 is
                            // skipped rather than drawn along a near-zero side.
                            if (side.method_1027() < 0.01) {
                                continue;
                            }
                            // Both ends move sideways by wakeOffset at their own fraction, so
                            // adjacent segments share the same displaced joint.
                            ta = ta.method_1019(side.method_1021(m.wakeOffset(a, s.number("turbulence"))));
                            tb = tb.method_1019(side.method_1021(m.wakeOffset(b, s.number("turbulence"))));
                            // The glow pass widens the ribbon from 1.6 to 2.8 times baseSize and
                            // scales alpha by 0.32 × halo.
                            double core = baseSize * (pass == 1 ? 2.8 : 1.6);
                            double power = alpha * (pass == 1 ? halo * 0.32 : 1.0);
                            // Color blends from color at the head toward glowColor along the tail
                            // by each end's fraction.
                            ribbon(consumer, pose, ta, tb, side, core, core, a, b,
                                    Colors.alpha(Colors.mix(color, glowColor, a), power),
                                    Colors.alpha(Colors.mix(color, glowColor, b), power), frame);
                        }
                    } else if (type == 3 && s.flag("sparkles")) {
                        // 3 sparks at low quality, otherwise 9 for fireballs and 5 for the rest.
                        int sparks = quality < 0.4 ? 3 : fireball ? 9 : 5;
                        for (int i = 1; i <= sparks; i++) {
                            // Each spark's place along the trail cycles with age; e.g. 5 sparks at
                            // age 0 sit at u 0.2, 0.4, 0.6, 0.8 and 0.
                            double u = (m.age() * 0.38 + (double) i / sparks) % 1.0;
                            class_243 p = point(m.direction(trailSeconds * u));
                            class_243 side = head.method_1036(p).method_1029();
                            // The sideways offset grows with u, and the seed's low 8 bits give
                            // each meteor its own pattern.
                            double offset = Math.sin(i * 13.7 + (m.seed() & 255L)) * u * baseSize * 1.4;
                            p = p.method_1019(side.method_1021(offset))
                                    .method_1031(0, -u * u * baseSize * 0.7, 0); // gravity sag
                            // The factor sin(πu)(1 − u) is 0 at u 0 and at u 1, so sparks fade out
                            // before wrapping round.
                            sprite(consumer, pose, p, baseSize * 0.35 * (1.0 - u * 0.5),
                                    Colors.alpha(glowColor, alpha * Math.sin(u * Math.PI) * (1.0 - u) * 0.9),
                                    MeteorArtwork.frame(m.age() * 1.3, m.seed() + i), m.age() * 2.0 + i);
                        }
                    } else if (type == (fireball ? 1 : 0)) {
                        double spriteSize = baseSize * (pass == 1 ? 1.25 : 0.85);
                        sprite(consumer, pose, head, spriteSize,
                                Colors.alpha(color, alpha * (pass == 1 ? halo * 0.32 : 1.0)),
                                frame, m.age() * (fireball ? 0.45 : 0.2));
                    }
                }
                // Called once per pass and type, after that type's quads are written.
                BUFFERS.method_22993();
            }
        }
        // Timed from the start of render, so it includes the field update.
        lastDrawNanos = System.nanoTime() - cpuStart;
    }

    private static class_243 point(MeteorField.Direction d) {
        // Scales a unit direction onto the same radius-128 dome as the stars.
        return new class_243(d.x() * 128.0, d.y() * 128.0, d.z() * 128.0);
    }

    private static void sprite(class_4588 consumer, Matrix4f pose, class_243 center,
                               double size, int color, int frame, double spin) {
        class_243 normal = center.method_1029();
        // right comes from the center direction and (0, 1, 0); when its method_1027 is below 0.1,
        // (1, 0, 0) is used instead.
        class_243 right = normal.method_1036(new class_243(0, 1, 0)).method_1029();
        if (right.method_1027() < 0.1) {
            right = new class_243(1, 0, 0);
        }
        class_243 up = right.method_1036(normal).method_1029();
        // r and u mix right and up by the cosine and sine of spin, so spin turns the quad, whose
        // corners are center ± r ± u.
        class_243 r = right.method_1021(Math.cos(spin) * size).method_1019(up.method_1021(Math.sin(spin) * size));
        class_243 u = up.method_1021(Math.cos(spin) * size).method_1020(right.method_1021(Math.sin(spin) * size));
        vertex(consumer, pose, center.method_1020(r).method_1020(u), MeteorArtwork.u(frame, 0), MeteorArtwork.v(frame, 1), color);
        vertex(consumer, pose, center.method_1020(r).method_1019(u), MeteorArtwork.u(frame, 0), MeteorArtwork.v(frame, 0), color);
        vertex(consumer, pose, center.method_1019(r).method_1019(u), MeteorArtwork.u(frame, 1), MeteorArtwork.v(frame, 0), color);
        vertex(consumer, pose, center.method_1019(r).method_1020(u), MeteorArtwork.u(frame, 1), MeteorArtwork.v(frame, 1), color);
        renderedQuads++;
    }

    /**
     * Quad from head to tail, each end widened by its own width along side; texture u is 0.094 +
     * fraction × 0.812, so fractions 0–1 map into 0.094–0.906 of the frame, e.g. 0.5 stays 0.5.
     */
    private static void ribbon(class_4588 consumer, Matrix4f pose, class_243 head, class_243 tail,
                               class_243 side, double headWidth, double tailWidth,
                               double headU, double tailU, int headColor, int tailColor, int frame) {
        vertex(consumer, pose, head.method_1020(side.method_1021(headWidth)), MeteorArtwork.u(frame, 0.094 + headU * 0.812), MeteorArtwork.v(frame, 0), headColor);
        vertex(consumer, pose, head.method_1019(side.method_1021(headWidth)), MeteorArtwork.u(frame, 0.094 + headU * 0.812), MeteorArtwork.v(frame, 1), headColor);
        vertex(consumer, pose, tail.method_1019(side.method_1021(tailWidth)), MeteorArtwork.u(frame, 0.094 + tailU * 0.812), MeteorArtwork.v(frame, 1), tailColor);
        vertex(consumer, pose, tail.method_1020(side.method_1021(tailWidth)), MeteorArtwork.u(frame, 0.094 + tailU * 0.812), MeteorArtwork.v(frame, 0), tailColor);
        renderedQuads++;
    }

    /**
     * Position components are narrowed to float, transformed by pose, then given color and UV.
     */
    private static void vertex(class_4588 consumer, Matrix4f pose, class_243 position, float u, float v, int color) {
        consumer.method_22918(pose, (float) position.field_1352, (float) position.field_1351, (float) position.field_1350)
                .method_39415(color).method_22913(u, v);
    }

    public static int count() {
        // Number of meteors the field currently holds.
        return FIELD.meteors().size();
    }

    /**
     * Reseeds only the field, leaving lastFrame, world and wasEnabled untouched.
     */
    public static void resetForPreview(long seed) {
        FIELD.reset(seed);
    }

    private ShootingStars() {
    }
}
