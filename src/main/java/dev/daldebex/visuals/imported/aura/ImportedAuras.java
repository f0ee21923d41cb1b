/*
 * Builds and draws animated aura particles around players. `sample` turns an aura's layers and a
 * clock value into a flat list of particles whose positions are offsets from a player. `render`
 * runs each frame once `init` has registered it on END_MAIN. It samples one list and draws every
 * particle as a camera-facing textured quad around each qualifying player. All quads go through
 * the single `BUFFERS` source, which sits on a fixed allocator that is closed when the client
 * stops.
 */
package dev.daldebex.visuals.imported.aura;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class ImportedAuras {

    /**
     * Positions are offsets from the player's position and are scaled later by the "size" setting;
     * flip multiplies the quad's horizontal extent, and tint is a packed ARGB color.
     */
    public record Particle(String sprite, float x, float y, float z, float size, float roll, float flip, int tint,
                           float alpha) {
    }


    /**
     * The sprite name becomes the file stem, so "spark" resolves to
     * textures/imported/aura/spark.png under the visualbyaxolbtc namespace.
     */
    public static class_2960 texture(String sprite) {
        return class_2960.method_60655("visualbyaxolbtc", "textures/imported/aura/" + sprite + ".png");
    }

    /**
     * Each non-persistent slot k of n gets a phase offset of k/n, so a layer's particles spread
     * evenly over their lifetime. For example, clock/life 2.6 with k=1 and n=4 gives cycleF 2.85,
     * cycle 2, and an age of 0.85 times layer.life(seed[1]).
     */
    public static List<Particle> sample(AuraKinds.Aura aura, float clock) {
        ArrayList<Particle> result = new ArrayList<>();
        AuraKinds.Pose p = new AuraKinds.Pose();
        float[] seed = new float[5];
        int li = 0;
        for (AuraKinds.Layer layer : aura.layers()) {
            int n = layer.count;
            for (int k = 0; k < n; k++) {
                float cycleF = layer.persistent() ? 0f : clock / layer.life(0.5f) + (float) k / n;
                int cycle = (int) Math.floor(cycleF);
                // Slot, layer index and cycle are mixed with large multipliers, and int overflow
                // simply wraps. A new cycle therefore gives a respawned particle fresh seeds.
                int salt = k * 7919 + li * 104729 + cycle * 15485863;
                for (int j = 0; j < 5; j++) {
                    seed[j] = AuraKinds.hash(salt + j * 92821);
                }
                float age = layer.persistent() ? clock : (cycleF - cycle) * layer.life(seed[1]);
                AuraKinds.pose(layer, k, n, seed, age, clock, 1f, 1.8f, p);
                // Particles at alpha 0.01 or below are dropped, the sprite index is clamped into
                // the layer's sprite array, and a tint of 0 becomes opaque white.
                if (p.alpha > 0.01f) {
                    result.add(new Particle(layer.sprites[Math.clamp(p.sprite, 0, layer.sprites.length - 1)],
                            p.x, p.y, p.z, p.size, p.roll, p.flip, p.tint == 0 ? 0xFFFFFFFF : p.tint, p.alpha));
                }
            }
            // The layer index feeds the salt, so the same slot number in two layers does not share
            // seeds.
            li++;
        }
        return result;
    }


    /**
     * The buffer is shared by every frame and created once with 512 << 10 = 524288; `init`'s
     * CLIENT_STOPPING hook closes it.
     */
    private static final class_9799 ALLOCATOR = new class_9799(512 << 10);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);

    public static void init() {
        WorldRenderEvents.END_MAIN.register(c -> render(c.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> ALLOCATOR.close());
    }

    /**
     * Returns early when the module is off, the style name matches no aura, or there is no world
     * or local player.
     */
    private static void render(class_4587 matrices) {
        class_310 c = class_310.method_1551();
        var s = VisualsByDaldebex.visualModule("enemyanimations");
        var aura = AuraKinds.byName(s.text("style"));
        if (!s.enabled || aura == null || c.field_1687 == null || c.field_1724 == null) {
            return;
        }
        float partial = c.method_61966().method_60637(false);
        // The counter plus the partial tick, divided by 20 and multiplied by the speed setting:
        // 100 + 0.5 at speed 1 gives 5.025.
        float time = (float) ((c.field_1687.method_75260() + partial) / 20.0f * s.number("speed"));
        // With animation set to "Off", the clock is pinned at 0, so `sample` yields the same poses
        // every frame.
        if (VisualsByDaldebex.config().module("performance").text("animation").equals("Off")) {
            time = 0f;
        }
        // Sampled once per frame and reused for every player, because the particle positions are
        // relative to each player.
        List<Particle> particles = sample(aura, time);
        class_4184 camera = c.field_1773.method_19418();
        class_243 eye = camera.method_71156();
        Matrix4f matrix = matrices.method_23760().method_23761();
        double size = s.number("size");
        // Caps quads at 4096 across all players; once it goes negative, every later player breaks
        // out at its first particle.
        int budget = 4096;
        for (class_742 player : c.field_1687.method_18456()) {
            boolean self = player == c.field_1724;
            String scope = s.text("scope");
            // Distance is checked squared against distance², avoiding a square root; the scope
            // setting excludes either the local player or everyone else.
            if (player.method_5767() || player.method_7325() || !player.method_5805()
                    || (self && scope.equals("Other players")) || (!self && scope.equals("My player"))
                    || player.method_5858(c.field_1724) > s.number("distance") * s.number("distance")) {
                continue;
            }
            // The player's position minus the camera eye, so the vertices are camera-relative
            // before the pose matrix applies.
            class_243 base = player.method_30950(partial).method_1020(eye);
            for (Particle p : particles) {
                if (--budget < 0) {
                    break;
                }
                // The consumer is fetched per particle because each sprite has its own texture.
                class_4588 out = BUFFERS.method_73477(class_12249.method_76002(texture(p.sprite)));
                int tint = Colors.alpha(s.flag("auraDesignColors") ? p.tint : s.color("color"), p.alpha * s.number("opacity"));
                // Starting from the camera's rotation makes the quad face the viewer, and rotateZ
                // then spins it by the particle's roll.
                org.joml.Quaternionf rotation = new org.joml.Quaternionf(camera.method_23767()).rotateZ(p.roll);
                // k = 0..3 gives corners (u,v) of (0,1), (0,0), (1,0), (1,1), so the local offsets
                // are (-s,-s), (-s,s), (s,s), (s,-s) with s = p.size.
                for (int k = 0; k < 4; k++) {
                    float u = k < 2 ? 0f : 1f;
                    float v = k == 1 || k == 2 ? 0f : 1f;
                    org.joml.Vector3f point = new org.joml.Vector3f((u * 2f - 1f) * p.size * p.flip,
                            (1f - v * 2f) * p.size, 0f).rotate(rotation)
                            .mul((float) size);
                    out.method_22918(matrix, (float) (base.field_1352 + p.x * size) + point.x,
                                    (float) (base.field_1351 + p.y * size) + point.y,
                                    (float) (base.field_1350 + p.z * size) + point.z)
                            .method_39415(tint).method_22913(u, v).method_22922(class_4608.field_21444)
                            .method_60803(0xF000F0).method_22914(0, 1, 0);
                }
            }
        }
        // Runs once after both loops, over everything queued in BUFFERS this frame.
        BUFFERS.method_22993();
    }

    private ImportedAuras() {
    }
}
