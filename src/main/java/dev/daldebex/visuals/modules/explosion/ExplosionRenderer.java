/*
 * Draws the explosion effects each frame, called as render with the current matrix stack. For
 * every active blast in range it queues atlas sprites through CraftedSprites for each enabled
 * layer, and ground blasts get a textured grid that follows the terrain, written into the MATTER
 * buffer. It then flushes that buffer, adds up to 400 interpolated fragments as sprites, and draws
 * the sprite batch. The static fields out, m, cam and vertices are set by render before
 * texturedGround reads them, so texturedGround only works inside a render call.
 */
package dev.daldebex.visuals.modules.explosion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.CraftedSprites;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class ExplosionRenderer {
    /**
     * A 4 MiB native allocator backs BUFFERS and is released only by close().
     */
    private static final class_9799 ALLOCATOR = new class_9799(4 * 1024 * 1024);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Colour is added on top of the scene (source alpha, destination one), while the zero/one
     * alpha factors leave the destination alpha unchanged.
     */
    private static final class_1921 ENERGY = layer("energy", new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE, SourceFactor.ZERO, DestFactor.ONE));
    private static final class_1921 MATTER = layer("matter", BlendFunction.TRANSLUCENT);
    /**
     * Rows are indexed by segment count n (24 to 256 in steps of 4) and hold n+1 entries, so entry
     * n repeats angle 0 and closes the ring.
     */
    private static final double[][] SIN = new double[257][];
    private static final double[][] COS = new double[257][];
    static {
        for (int n = 24; n <= 256; n += 4) {
            SIN[n] = new double[n + 1]; COS[n] = new double[n + 1];
            for (int i = 0; i <= n; i++) {
                SIN[n][i] = Math.sin(i * Math.PI * 2.0 / n);
                COS[n][i] = Math.cos(i * Math.PI * 2.0 / n);
            }
        }
    }
    private static class_4588 out;
    private static Matrix4f m;
    private static class_243 cam;
    private static double rx, ry, rz, ux, uy, uz, ex, ey, ez;
    private static int vertices;
    private static boolean pipelineWarm;
    private static final double[] SHELL_X = new double[1067], SHELL_Y = new double[1067], SHELL_Z = new double[1067], SHELL_A = new double[1067];
    private static final int VERTEX_LIMIT = 100000;

    /**
     * Builds a pipeline with LEQUAL depth test, no depth write and no culling, so overlapping
     * translucent effects do not hide each other, and binds Sampler0 to the sprite atlas with a 2
     * MiB buffer.
     */
    private static class_1921 layer(String name, BlendFunction blend) {
        RenderPipeline pipeline = RenderPipeline.builder()
                .withLocation(class_2960.method_60655("visualbyexample", "pipeline/explosion_" + name))
                .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                .withUniform("DynamicTransforms", class_10789.field_60031)
                .withUniform("Projection", class_10789.field_60031)
                .withSampler("Sampler0")
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                .withBlend(blend)
                .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                .withDepthWrite(false)
                .withCull(false)
                .build();
        class_12247.class_12248 layer = class_12247.method_75927(pipeline).method_75934("Sampler0", CraftedSprites.ATLAS).method_75929(2 * 1024 * 1024);
        // Only the exact name "matter" receives the extra layer option.
        if (name.equals("matter")) layer.method_75937();
        return RenderLayerAccessor.visuals$of("explosion_" + name, layer.method_75938());
    }

    public static void close() { ALLOCATOR.close(); ExplosionProfiler.close(); }

    public static void render(class_4587 p) {
        // renderMs is reset before the early return, so disabled or worldless frames report zero
        // time.
        long start = System.nanoTime(); class_310 c = class_310.method_1551(); VisualConfig.ModuleState s = ExplosionFX.settings(); ExplosionFX.renderMs = 0;
        if (!s.enabled || c.field_1687 == null || c.field_1724 == null) return;
        // Camera position; ground vertices are written relative to it.
        cam = c.field_1773.method_19418().method_71156();
        class_4587.class_4665 entry = p.method_23760(); m = entry.method_23761(); vertices = 0; double now = ExplosionFX.time();
        CraftedSprites.begin(); out = BUFFERS.method_73477(MATTER);
        for (var b : ExplosionFX.BLASTS) {
            // Skips blasts not yet born, already expired, or farther than the distance setting,
            // comparing squared values (distance 64 gives 4096).
            if (!b.active) continue; double age = now - b.born; if (age < 0 || age > b.duration || b.pos.method_1025(cam) > s.number("distance") * s.number("distance")) continue;
            // Alpha is divided by sqrt(max(1, count*0.3)): up to 3 blasts leaves it unchanged,
            // while 10 blasts divides it by sqrt(3), about 1.73.
            double life = ExplosionMath.fade(age, b.duration) / Math.sqrt(Math.max(1, ExplosionFX.count() * .3));
            // frame maps age onto 8 animation rows and is clamped to 7; age 0.5 of a 2 second
            // blast gives frame 2.
            double radius = Math.min(7, b.localSize) * ExplosionMath.radius(age, b.duration); int frame = Math.min(7, (int) (age / b.duration * 8));
            int hue = s.text("colorMode").equals("Rainbow") ? Colors.rainbow(now * .18) : b.color;
            if (s.flag("primary")) {
                // A ground blast replaces the primary sprite with the height-following grid rather
                // than adding to it.
                if (s.flag("ground") && b.ground) texturedGround(b, radius, frame, Colors.alpha(hue, life * .65));
                else sprite(b.pos, radius * 2.0, 7, frame, hue, life * .5);
            }
            if (s.flag("pressure")) sprite(b.pos.method_1031(0, .2, 0), radius * 1.5, 7, frame, hue, life * .18);
            // The flash lasts only 0.18 s, widening as 1.2 + 7*age while its alpha falls linearly
            // from 0.7; at age 0.09 it is 1.83 wide at alpha 0.35.
            if (s.flag("flash") && age < .18) sprite(b.pos, 1.2 + age * 7, 23, frame, b.secondary, (1 - age / .18) * .7);
            if (s.flag("secondaryWave") && age > b.delay) sprite(b.pos, Math.min(6, b.localSize) * ExplosionMath.radius(age - b.delay, b.duration) * 2.0, 7, frame, b.secondary, life * .2);
            // Three plumes sit around the blast, offset by seed, and rise at 1, 1.5 and 2 times
            // age.
            if (s.flag("column") && b.preset.column()) for (int i = 0; i < 3; i++) sprite(b.pos.method_1031(Math.sin(b.seed + i) * .15, age * (1 + i * .5), Math.cos(b.seed + i) * .15), .7 + age, 14, frame, hue, life * .22);
            if (s.flag("heat")) sprite(b.pos.method_1031(0, age * .6, 0), 1.0 + age, 14, frame, b.secondary, life * s.number("heatStrength") * .12);
            // Four arc sprites sit at 90° steps on a circle of 0.7*radius, 0.4 above the blast.
            if (s.flag("arcs") && b.arcs) for (int i = 0; i < 4; i++) { double a = i * Math.PI / 2; sprite(b.pos.method_1031(Math.cos(a) * radius * .7, .4, Math.sin(a) * radius * .7), .3, 3, frame, b.secondary, life * .5); }
            if (s.flag("interference") && ExplosionFX.count() > 1) sprite(b.pos.method_1031(0, radius * .3, 0), .2, 5, frame, b.secondary, life * .3);
        }
        // Ground geometry must be flushed before the fragment sprites are queued; pt is the
        // partial-tick fraction used to interpolate fragment positions.
        BUFFERS.method_22993(); double pt = c.method_61966().method_60637(false); int shown = 0;
        for (var f : ExplosionFX.FRAGMENTS) {
            // At most 400 fragments are drawn; kinds 0 and 3 follow the debris flag, 1 the sparks
            // flag and 2 the smoke flag.
            if (!f.active || shown >= 400 || ((f.kind == 0 || f.kind == 3) && !s.flag("debris")) || (f.kind == 1 && !s.flag("sparks")) || (f.kind == 2 && !s.flag("smoke"))) continue;
            // Alpha is (1 - age/life)^1.5, floored at 0, so halfway through a fragment's life it
            // is about 0.35.
            double age = now - f.born; double alpha = Math.pow(Math.max(0, 1 - age / f.life), 1.5); class_243 pos = new class_243(f.px + (f.x - f.px) * pt, f.py + (f.y - f.py) * pt, f.pz + (f.z - f.pz) * pt);
            if (pos.method_1025(cam) > s.number("distance") * s.number("distance") || alpha < .01) continue;
            // Smoke grows as 2 + age using column 14, sparks use column 3 and the rest column 18;
            // the frame advances 8 rows per second.
            sprite(pos, f.size * (f.kind == 2 ? 2 + age : 2), f.kind == 2 ? 14 : f.kind == 1 ? 3 : 18, (int) (age * 8), f.color, alpha * (f.kind == 2 ? .45 : .9)); shown++;
        }
        CraftedSprites.draw(p);
        // The peak estimate adds 4 vertices for each fragment sprite to the counted ground
        // vertices.
        ExplosionFX.peakVertices = Math.max(ExplosionFX.peakVertices, vertices + shown * 4); ExplosionFX.renderMs = (System.nanoTime() - start) / 1e6;
    }

    private static void sprite(class_243 p, double width, int column, int frame, int color, double alpha) {
        CraftedSprites.add(p, width, width, 0, column, frame, Colors.alpha(color, alpha));
    }

    /**
     * Splits the square [-radius, radius] into 8x8 cells. It lifts each corner to
     * ExplosionFX.height and emits corners 0 to 3 as (x,z), (x+1,z), (x+1,z+1), (x,z+1).
     */
    private static void texturedGround(ExplosionFX.Blast b, double radius, int frame, int col) {
        // The radius guard also protects the u/v division by radius.
        if (radius < .01) return; int divisions = 8;
        for (int z = 0; z < divisions; z++) for (int x = 0; x < divisions; x++) {
            double[] gx = new double[4], gz = new double[4], gy = new double[4]; boolean ok = true;
            for (int k = 0; k < 4; k++) { gx[k] = ((x + ((k == 1 || k == 2) ? 1 : 0)) / (double) divisions * 2 - 1) * radius; gz[k] = ((z + (k >= 2 ? 1 : 0)) / (double) divisions * 2 - 1) * radius; gy[k] = ExplosionFX.height(b, gx[k], gz[k]); if (!Double.isFinite(gy[k])) ok = false; }
            // Any cell with a non-finite corner height is dropped whole.
            if (!ok) continue;
            // u and v (0 to 1) map into atlas column 7 of 24 and row frame of 8, scaled by 63/64
            // with a half-pixel inset; u=0 gives (7 + 0.5/64)/24.
            for (int k = 0; k < 4; k++) { float u=(float)((gx[k]/radius+1)*.5), v=(float)((gz[k]/radius+1)*.5); out.method_22918(m,(float)(b.pos.field_1352+gx[k]-cam.field_1352),(float)(b.pos.field_1351+gy[k]-cam.field_1351),(float)(b.pos.field_1350+gz[k]-cam.field_1350)).method_22913((7+(.5f+u*63)/64)/24f,(frame+(.5f+v*63)/64)/8f).method_39415(col); vertices++; }
        }
    }

    private ExplosionRenderer() {}
}
