/*
 * Keeps a fixed pool of fireflies around the player. tick kills expired or distant flies, respawns
 * a few empty slots near the player, moves each fly on a bounded wave around its spawn anchor and
 * refreshes its visibility every few ticks. renderWorld interpolates each visible fly between its
 * previous and current tick position and submits a tinted sprite to CraftedSprites. Both methods
 * share the static FLIES pool and the world reference; tick clears the pool whenever
 * client.field_1687 changes, and renderWorld draws nothing until tick has recorded that same
 * value.
 */
package dev.daldebex.visuals.rendering.particles;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.entity.EntityVisuals;
import dev.daldebex.visuals.rendering.CraftedSprites;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.ShootingStars;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/** Ambient fireflies drifting in the air around the player. */
public final class Fireflies {
    private static final int MAX = 240;
    private static final Fly[] FLIES = new Fly[MAX];
    private static final SdfRenderer.Batch BATCH = new SdfRenderer.Batch(MAX);
    private static final Projection.Point POINT = new Projection.Point();
    private static final Random RANDOM = new Random();
    /**
     * Last client.field_1687 seen by tick; renderWorld compares against it before drawing.
     */
    private static Object world;
    /**
     * Counts the ticks that got past the early return; with the slot index it staggers the
     * visibility checks.
     */
    private static int ticks;

    static {
        // Every slot is allocated once here and reused by all later spawns, so a dead fly is just
        // a slot with alive false.
        for (int i = 0; i < MAX; i++) FLIES[i] = new Fly();
    }

    private static final class Fly {
        /**
         * ax/ay/az is the spawn anchor, x/y/z the current position and px/py/pz the previous
         * tick's position used for interpolation; motion accumulates the speed setting and drives
         * the drift waves.
         */
        double ax, ay, az, x, y, z, px, py, pz, phase, motion;
        double life, tint, scale;
        int age;
        boolean alive, visible;
    }

    public static void tick(class_310 client) {
        var settings = VisualsByDaldebex.visualModule("fireflies");
        // Kills all flies when the world changes, the module is off or client.field_1724 is null,
        // so positions from an earlier world never carry over.
        if (world != client.field_1687 || !settings.enabled || client.field_1724 == null) {
            for (var fly : FLIES) fly.alive = false;
            world = client.field_1687;
        }
        if (!settings.enabled || client.field_1687 == null || client.field_1724 == null || client.method_1493())
            return;
        ticks++;
        var player = client.field_1724.method_73189();
        double radius = settings.number("radius");
        // The quality factor is capped at 1, so it can lower the configured count but never raise
        // it; slots at or above cap are killed in the loop.
        int cap = Math.min(MAX, (int) (settings.integer("count") * Math.min(1, Quality.factor())));
        // With the night flag set, visibility comes from ShootingStars.nightVisibility; a value of
        // 0 or less kills every fly this tick.
        double night =
                settings.flag("night")
                        ? ShootingStars.nightVisibility(client.field_1687.method_8532())
                        : 1.0;
        int spawned = 0;
        for (int i = 0; i < MAX; i++) {
            var fly = FLIES[i];
            if (i >= cap || night <= 0.0) {
                fly.alive = false;
                continue;
            }
            // A live fly gains one tick of age per call and dies when age reaches life or when
            // method_1028 reports more than (radius + 5) squared, so flies left behind are
            // recycled.
            if (fly.alive
                    && (++fly.age >= fly.life
                            || player.method_1028(fly.x, fly.y, fly.z)
                                    > (radius + 5) * (radius + 5))) fly.alive = false;
            if (!fly.alive) {
                // At most three spawn attempts per tick, and a failed placement still uses one, so
                // a pool capped at 60 needs at least 20 ticks to fill.
                if (spawned >= 3) continue;
                spawned++;
                double direction = RANDOM.nextDouble() * Math.PI * 2;
                // The square root of a value in 0.04..1 lands between 0.2 × radius and radius,
                // spread evenly over that ring's area, so nothing spawns right on the player.
                double distance = Math.sqrt(0.04 + RANDOM.nextDouble() * 0.96) * radius;
                double x = player.field_1352 + Math.cos(direction) * distance;
                double y = player.field_1351 + 0.4 + RANDOM.nextDouble() * settings.number("spread");
                double z = player.field_1350 + Math.sin(direction) * distance;
                // The attempt is dropped unless method_8393 accepts the coordinates shifted right
                // by 4 and the block state there passes method_26215.
                var point = class_2338.method_49637(x, y, z);
                if (!client.field_1687.method_8393(
                                point.method_10263() >> 4,
                                point.method_10260() >> 4)
                        || !client.field_1687.method_8320(point).method_26215()) continue;
                // Anchor, current and previous position start equal, so the first interpolated
                // frame does not streak from the slot's old spot.
                fly.px = fly.x = fly.ax = x;
                fly.py = fly.y = fly.ay = y;
                fly.pz = fly.z = fly.az = z;
                fly.age = 0;
                fly.motion = 0;
                // Lifetime is 240..479 ticks.
                fly.life = 240 + RANDOM.nextInt(240);
                fly.phase = RANDOM.nextDouble() * Math.PI * 2;
                fly.tint = RANDOM.nextDouble();
                fly.scale = 0.75 + RANDOM.nextDouble() * 0.5;
                fly.alive = true;
                fly.visible = false;
            }
            // The previous position must be saved before moving, because renderWorld interpolates
            // from it.
            fly.px = fly.x;
            fly.py = fly.y;
            fly.pz = fly.z;
            fly.motion += settings.number("speed");
            // Subtracting drift(0, phase) makes each offset zero at motion 0, so a new fly starts
            // exactly on its anchor; the vertical axis runs at 0.7 speed and 0.35 amplitude, and
            // phase offsets 2 and 4 give each axis a different wave.
            fly.x = fly.ax + FireflyMotion.drift(fly.motion, fly.phase) - FireflyMotion.drift(0, fly.phase);
            fly.y = fly.ay + 0.35 * (FireflyMotion.drift(fly.motion * 0.7, fly.phase + 2)
                    - FireflyMotion.drift(0, fly.phase + 2));
            fly.z = fly.az + FireflyMotion.drift(fly.motion, fly.phase + 4)
                    - FireflyMotion.drift(0, fly.phase + 4);
            // Visibility is checked on spawn and then once every four ticks per fly, with the slot
            // index spreading which flies are checked on a given tick.
            if (fly.age == 0 || ((ticks + i) & 3) == 0) {
                var position = new class_243(fly.x, fly.y, fly.z);
                fly.visible =
                        client.field_1687.method_8320(class_2338.method_49637(fly.x, fly.y, fly.z))
                                        .method_26215()
                                && EntityVisuals.visible(client, position);
            }
        }
    }

    public static void renderWorld(class_4587 matrices) {
        var settings = VisualsByDaldebex.visualModule("fireflies");
        var client = class_310.method_1551();
        if (!settings.enabled || client.field_1687 == null || client.field_1687 != world) return;
        CraftedSprites.begin();
        double tickDelta = client.method_61966().method_60637(false);
        double night =
                settings.flag("night")
                        ? ShootingStars.nightVisibility(client.field_1687.method_8532())
                        : 1.0;
        for (var fly : FLIES) {
            if (!fly.alive || !fly.visible) continue;
            // tick has already advanced age, so age - 1 + tickDelta matches the interpolated
            // position; it is clamped at 0 for a fly spawned this tick.
            double age = Math.max(0, fly.age - 1 + tickDelta);
            double alpha =
                    FireflyMotion.envelope(age, fly.life)
                            * FireflyMotion.pulse(age, fly.phase)
                            * night
                            * settings.number("opacity");
            // Flies whose combined fade, pulse, night and opacity product is under 0.005 are
            // skipped.
            if (alpha < 0.005) continue;
            double size = 0.14 * settings.number("size") * fly.scale;
            int color =
                    Colors.alpha(
                            Colors.mix(
                                    settings.color("color"),
                                    settings.color("secondary"),
                                    fly.tint),
                            alpha);
            // The position is lerped from the previous to the current tick position by tickDelta.
            CraftedSprites.add(
                    new class_243(
                            fly.px + (fly.x - fly.px) * tickDelta,
                            fly.py + (fly.y - fly.py) * tickDelta,
                            fly.pz + (fly.z - fly.pz) * tickDelta),
                    size,
                    size,
                    0.0,
                    22,
                    (int) (age * 0.8),
                    color);
        }
        CraftedSprites.draw(matrices);
    }

    private Fireflies() {}
}
