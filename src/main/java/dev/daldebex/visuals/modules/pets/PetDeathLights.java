/*
 * Draws the particle effect for the pet farewell scene, positioned relative to the camera. Each
 * call to draw reads the scene's age, size, origin and color from PetDeathScene, emits
 * camera-facing square quads into one shared immediate buffer set, and flushes it before
 * returning. Up to an age of 1.65 seconds it draws ten cycling sparks beside the pet; after that
 * it draws a seeded burst of 96 rising particles that fades to nothing when the age reaches 5.1
 * seconds. The byte allocator behind the buffers is closed when the client stops.
 */
package dev.daldebex.visuals.modules.pets;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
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

final class PetDeathLights {
    /**
     * Backs BUFFERS with 131072 bytes, the same size each layer requests; both live for the whole
     * client session and are released only by the stopping hook below.
     */
    private static final class_9799 ALLOCATOR = new class_9799(131072);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * The light variant blends additively (source alpha onto the existing color at full weight),
     * and the other variant blends translucently. Both test depth but never write it, so particles
     * are hidden by terrain yet never hide one another, and culling is off so a quad shows
     * whichever way it faces.
     */
    private static class_1921 layer(boolean light) {
        RenderPipeline pipeline = RenderPipeline.builder()
                .withLocation(class_2960.method_60655("visualbyjdoe", "pipeline/pet_farewell_" + (light ? "light" : "splash")))
                .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", light ? "core/afterglow_light" : "core/player_sprite"))
                .withUniform("DynamicTransforms", class_10789.field_60031)
                .withUniform("Projection", class_10789.field_60031)
                .withSampler("Sampler0")
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                .withBlend(light ? new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE) : BlendFunction.TRANSLUCENT)
                .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(false).withCull(false)
                .build();
        return RenderLayerAccessor.visuals$of("afterglow_" + (light ? "light" : "splash"), class_12247.method_75927(pipeline)
                .method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/white.png")).method_75937()
                .method_75929(131072).method_75938());
    }

    private static final class_1921 SPLASH = layer(false), LIGHT = layer(true);

    static {
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    static void draw(class_4587 m) {
        if (!PetDeathScene.active()) {
            return;
        }
        double a = PetDeathScene.age(), scale = PetDeathScene.size();
        class_310 c = class_310.method_1551();
        // Subtracting the camera position gives a camera-relative translation, so the quads are
        // placed correctly without world coordinates in the vertices.
        class_243 offset = PetDeathScene.origin().method_1020(c.field_1773.method_19418().method_71156());
        m.method_22903();
        m.method_22904(offset.field_1352, offset.field_1351, offset.field_1350);
        class_4588 out = BUFFERS.method_73477(LIGHT);
        // The fixed seed makes every frame draw the same 96 particles; the burst loop must keep
        // its exact order and count of nextDouble calls, or particles would jump between frames.
        Random r = new Random(391);
        if (a < 1.65) {
            // Before the pet disappears: ten sparks sinking on both sides in front of it.
            double yaw = Pets.facing();
            for (int i = 0; i < 10; i++) {
                // Each spark's phase cycles 1.5 times per second, offset by a tenth per index. For
                // a = 0.4 and i = 3: (0.6 + 0.3) % 1 = 0.9, so it sits 0.09 × scale high with
                // alpha (1 − 0.9) × 0.8 = 0.08.
                double p = (a * 1.5 + i * .1) % 1.0;
                double side = (i % 2 == 0 ? -.16 : .16) * scale, forward = -.38 * scale;
                // Rotates the local (side, forward) offset by the pet's facing. At yaw 0 this
                // gives x = ±0.16 × scale and z = −0.38 × scale.
                double x = side * Math.cos(yaw) - forward * Math.sin(yaw), z = side * Math.sin(yaw) + forward * Math.cos(yaw);
                m.method_22903();
                m.method_22904(x, (.36 - p * .3) * scale, z);
                // Applying the camera's rotation turns each quad to face the viewer.
                m.method_22907(c.field_1773.method_19418().method_23767());
                double s = .025 * scale;
                quad(out, m, -s, -s, 0, s, -s, 0, s, s, 0, -s, s, 0, argb(0xB9E8FF, (1 - p) * .8));
                m.method_22909();
            }
        } else {
            // After it disappears: a seeded burst of rising particles that fades out.
            double t = (a - 1.65) / 3.45;
            // The burst eases outward quickly, reaching about 0.63 at t = 0.1, while fade falls as
            // (1 − t)^1.5, about 0.35 at t = 0.5. It reaches 0 at t = 1, an age of 1.65 + 3.45 =
            // 5.1 seconds.
            double burst = 1 - Math.exp(-t * 10), fade = Math.pow(Math.max(0, 1 - t), 1.5);
            for (int i = 0; i < 96; i++) {
                double yaw = r.nextDouble() * Math.PI * 2, spread = r.nextDouble() * .42, rise = r.nextDouble() * .55;
                double x = Math.cos(yaw) * (spread + burst * (.2 + r.nextDouble() * .65)) * scale, z = Math.sin(yaw) * (spread + burst * .65) * scale;
                double y = rise * scale + t * (1.4 + r.nextDouble() * 1.4) + t * t * 1.5;
                // Particle size shrinks linearly to half by the end of the burst.
                double s = (.025 + r.nextDouble() * .03) * scale * (1 - t * .5);
                m.method_22903();
                m.method_22904(x, y, z);
                m.method_22907(c.field_1773.method_19418().method_23767());
                quad(out, m, -s, -s, 0, s, -s, 0, s, s, 0, -s, s, 0, argb(PetDeathScene.color(), fade));
                m.method_22909();
            }
        }
        // Every vertex was already transformed when it was emitted, so flushing the buffers draws
        // everything from this call before the outer matrix entry is removed.
        BUFFERS.method_22993();
        m.method_22909();
    }

    private static int argb(int rgb, double alpha) {
        // Clamping keeps the alpha byte within 0 to 255. For example, alpha 0.5 gives 127 in the
        // top byte, combined with the low 24 color bits.
        return (int) (255 * Math.clamp(alpha, 0, 1)) << 24 | rgb & 0xFFFFFF;
    }

    /**
     * Emits the four corners in order with texture coordinates (0,0), (1,0), (1,1), (0,1), each
     * position transformed by the current top matrix.
     */
    private static void quad(class_4588 o, class_4587 m, double ax, double ay, double az, double bx, double by, double bz, double cx, double cy, double cz, double dx, double dy, double dz, int color) {
        Matrix4f p = m.method_23760().method_23761();
        o.method_22918(p, (float) ax, (float) ay, (float) az).method_22913(0, 0).method_39415(color);
        o.method_22918(p, (float) bx, (float) by, (float) bz).method_22913(1, 0).method_39415(color);
        o.method_22918(p, (float) cx, (float) cy, (float) cz).method_22913(1, 1).method_39415(color);
        o.method_22918(p, (float) dx, (float) dy, (float) dz).method_22913(0, 1).method_39415(color);
    }

    private PetDeathLights() {
    }
}
