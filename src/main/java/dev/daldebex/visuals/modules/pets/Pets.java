/*
 * Simulates and draws one client-side slime pet that follows the local player, keeping all state
 * in static fields shared by tick and render. Each tick picks a target point beside or ahead of
 * the owner. It steps toward that point by testing several angled candidates that must land on
 * clear ground reachable through an open path, then applies gravity and turns the yaw toward the
 * motion or the owner. Each frame, render blends previous and position by partial ticks and emits
 * a posed mesh in camera-relative coordinates. init hooks the frame render, closes the allocator
 * on shutdown, and clears SlimeModel on resource reload.
 */
package dev.daldebex.visuals.modules.pets;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4013;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

public final class Pets {
    /**
     * Backing memory for BUFFER, sized 262144; it is closed when the client stops, so nothing may
     * draw after that.
     */
    private static final class_9799 ALLOCATOR = new class_9799(262144);
    private static final class_4597.class_4598 BUFFER = class_4597.method_22991(ALLOCATOR);
    /**
     * One layer per texture identifier, built lazily in render and kept for the session.
     */
    private static final Map<class_2960, class_1921> LAYERS = new HashMap<>();
    /**
     * Depth test LEQUAL with depth writes and culling off, so the mesh is visible from both sides
     * and still hidden behind terrain.
     */
    private static final RenderPipeline PIPE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbysample", "pipeline/slime_pet"))
            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
            .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031)
            .withSampler("Sampler0").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(true).withCull(false).build();
    /**
     * previous and position are the pet's place before and after the latest tick; a null position
     * means no pet is placed yet.
     */
    private static class_243 previous;
    private static class_243 position;
    /**
     * Owner position at the last tick, used for owner speed, travel heading and teleport
     * detection.
     */
    private static class_243 ownerPrevious;
    /**
     * Hysteresis flag that keeps the pet walking until it is well inside its target.
     */
    private static boolean following;
    private static double yaw;
    private static double previousYaw;
    /**
     * Grows by 0.08 per airborne tick, capped at 0.6.
     */
    private static double fallSpeed;
    private static double heading;
    /**
     * Animation clock that advances 0.05 per simulated tick, so 20 ticks add 1.0.
     */
    private static double time;
    /**
     * Consecutive ticks without movement; the sleep pose needs more than 240. stuck counts only
     * the idle ticks spent while following.
     */
    private static int idle;
    private static int stuck;
    private static boolean moving;
    /**
     * Last seen world, held as Object only for an identity check that detects world changes.
     */
    private static Object world;
    public static int renderedQuads;

    private Pets() {}

    public static class_243 position() { return position; }

    public static void init() {
        PurchasedPets.init();
        WorldRenderEvents.END_MAIN.register(context -> {
            render(context.matrices());
            // Death lights are drawn only when no purchased pet has taken over.
            if (!PurchasedPets.selected()) PetDeathLights.draw(context.matrices());
        });
        ClientLifecycleEvents.CLIENT_STOPPING
                .register(client -> ALLOCATOR.close());
        ResourceLoader.get(class_3264.field_14188)
                .registerReloader(class_2960.method_60655("visualbysample", "slime_pet"), (class_4013) reloader -> SlimeModel.clear());
    }

    private static class_243 ground(class_310 client, class_243 candidate) {
        // The search width 0.58 * size matches the half-width of body.
        return PetTerrain.floor(client, candidate, 0.58 * VisualsByDaldebex.visualModule("pets").number("size"));
    }

    /**
     * Collision box for a pet standing at center. With size 1 it spans x and z ±0.58 and y from
     * +0.005 to +1.01. The small lift stops the surface the pet stands on from counting as a
     * collision.
     */
    private static class_238 body(class_243 center, double size) {
        var radius = 0.58 * size;
        return new class_238(center.field_1352 - radius, center.field_1351 + 0.005, center.field_1350 - radius,
                center.field_1352 + radius, center.field_1351 + 1.01 * size, center.field_1350 + radius);
    }

    private static boolean clear(class_310 client, class_243 center, double size) {
        return client.field_1687.method_8587(null, body(center, size));
    }

    /**
     * Checks an L-shaped sweep. When climbing it rises at the start point, then crosses. When
     * descending it crosses at the old height, then drops. Each leg unions the end boxes, so both
     * legs must be collision-free.
     */
    private static boolean passage(class_310 client, class_243 from, class_243 to, double size) {
        var corner = to.field_1351 > from.field_1351 ? new class_243(from.field_1352, to.field_1351, from.field_1350)
                : new class_243(to.field_1352, from.field_1351, to.field_1350);
        return client.field_1687.method_8587(null, body(from, size).method_991(body(corner, size)))
                && client.field_1687.method_8587(null, body(corner, size).method_991(body(to, size)));
    }

    private static class_243 safeGround(class_310 client, class_243 point, double size) {
        var floor = ground(client, point);
        return floor != null && clear(client, floor, size) ? floor : null;
    }

    /**
     * Falls back to 16 nearby spots, 8 at 45-degree steps on each ring of radius 0.65 and 1.3; for
     * example ring 2, i = 2 offsets z by 1.3. Returns null if none is usable.
     */
    private static class_243 destination(class_310 client, class_243 target, double size) {
        var best = safeGround(client, target, size);
        if (best != null) return best;
        for (var ring = 1; ring <= 2; ring++) for (var i = 0; i < 8; i++) {
            var angle = i * Math.PI / 4.0;
            best = safeGround(client, target.method_1031(Math.cos(angle) * ring * 0.65, 0.0, Math.sin(angle) * ring * 0.65), size);
            if (best != null) return best;
        }
        return null;
    }

    public static void tick(class_310 client) {
        PurchasedPets.tick(client);
        PetDeathScene.tick(client);
        // A selected purchased pet replaces this one, so its state is dropped and it is placed
        // again once deselected.
        if (PurchasedPets.selected()) {
            if (PetDeathScene.active()) PetDeathScene.finish();
            previous = position = ownerPrevious = null;
            return;
        }
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("pets");
        // Reset on a world change, when the module is off, or when there is no player; storing
        // world makes a world change reset only once.
        if (world != client.field_1687 || !module.enabled || client.field_1724 == null) {
            previous = position = ownerPrevious = null;
            world = client.field_1687;
            stuck = idle = 0;
            fallSpeed = 0.0;
            following = moving = false;
            renderedQuads = 0;
        }
        if (client.field_1687 == null || client.field_1724 == null || !module.enabled || client.method_1493()) return;
        // While this owner check holds the pet freezes; copying position into previous stops
        // render from showing leftover motion.
        if (client.field_1724.method_29504()) {
            previous = position;
            previousYaw = yaw;
            moving = false;
            return;
        }
        time += 0.05;
        var owner = client.field_1724.method_73189();
        // Owner movement since the last tick in x and z; zero on the first tick.
        var deltaX = ownerPrevious == null ? 0.0 : owner.field_1352 - ownerPrevious.field_1352;
        var deltaZ = ownerPrevious == null ? 0.0 : owner.field_1350 - ownerPrevious.field_1350;
        var ownerSpeed = Math.hypot(deltaX, deltaZ);
        if (ownerPrevious == null) heading = Math.toRadians(client.field_1724.method_36454());
        else heading = PetFollowMath.travelHeading(heading, deltaX, deltaZ);
        // heading 0 gives forward (0, 0, 1) and side (-1, 0, 0); side is forward turned a quarter
        // turn.
        var forward = new class_243(-Math.sin(heading), 0.0, Math.cos(heading));
        var side = new class_243(-forward.field_1350, 0.0, forward.field_1352);
        var ahead = PetFollowMath.forwardOffset(module.text("position"), module.number("distance"));
        var lateral = module.number("side");
        // Outside the "Behind" mode the side offset is at least 0.65 either way: 0.3 becomes 0.65,
        // -0.1 becomes -0.65, and 0.0 becomes 0.65.
        if (!module.text("position").equals("Behind") && Math.abs(lateral) < 0.65) lateral = lateral < 0.0 ? -0.65 : 0.65;
        var target = owner.method_1019(forward.method_1021(ahead)).method_1019(side.method_1021(lateral));
        var size = module.number("size");
        // The pet is placed again when it has no position or the owner teleported (judged on
        // squared distance). If no spot is found it stays null and is retried next tick, and the
        // new pet starts facing the owner.
        if (position == null || ownerPrevious != null && PetFollowMath.ownerTeleported(owner.method_1025(ownerPrevious))) {
            position = destination(client, target, size);
            previous = position;
            ownerPrevious = owner;
            fallSpeed = 0.0;
            if (position == null) return;
            var face = owner.method_1020(position);
            yaw = previousYaw = Math.atan2(face.field_1352, -face.field_1350);
        }
        previous = position;
        previousYaw = yaw;
        var remaining = target.method_1020(position);
        var distance = Math.hypot(remaining.field_1352, remaining.field_1350);
        ownerPrevious = owner;
        // Following starts when the target is over 0.70 away horizontally, or when the owner is
        // within about 0.84 (squared distance under 0.70). It stops under 0.22, and between the
        // two it keeps its last state.
        if (distance > 0.70 || position.method_1025(owner) < 0.70) following = true;
        else if (distance < 0.22) following = false;
        if (following && distance > 0.001) {
            var desiredStep = PetFollowMath.followStep(distance, ownerSpeed);
            var unitX = remaining.field_1352 / distance;
            var unitZ = remaining.field_1350 / distance;
            class_243 nextPosition = null;
            var nextCost = Double.POSITIVE_INFINITY;
            // Try the direct heading first, then progressively wider detours around obstacles.
            for (var angle : new double[] {0.0, 0.55, -0.55, 1.1, -1.1, 1.57, -1.57}) {
                var cos = Math.cos(angle);
                var sin = Math.sin(angle);
                // Rotates the unit direction by angle about the vertical axis and scales it to
                // desiredStep; angle 0 walks straight at the target.
                var candidate = position.method_1031((unitX * cos - unitZ * sin) * desiredStep, 0.0, (unitX * sin + unitZ * cos) * desiredStep);
                var surface = safeGround(client, candidate, size);
                // Candidates that change height by more than 1.05 or whose path is blocked are
                // skipped.
                if (surface == null || surface.field_1351 - position.field_1351 > 1.05
                        || position.field_1351 - surface.field_1351 > 1.05
                        || !passage(client, position, surface, size)) continue;
                // Squared distance to the target plus 0.06 per radian of detour, so a 1.57 detour
                // pays about 0.094 and wins only when it lands that much closer. If every
                // candidate fails, the pet stays put.
                var cost = surface.method_1020(target).method_37268() + Math.abs(angle) * 0.06;
                if (cost < nextCost) {
                    nextCost = cost;
                    nextPosition = surface;
                }
            }
            if (nextPosition != null) position = nextPosition;
        }
        var stepMotion = position.method_1020(previous);
        // A squared step above 0.0001, that is 0.01 blocks, counts as moving.
        moving = stepMotion.method_37268() > 0.0001;
        if (moving) idle = stuck = 0;
        else {
            idle++;
            if (following) stuck++;
            else stuck = 0;
        }
        var floor = ground(client, position);
        // More than 0.04 above the floor, or with no floor, the pet falls. Speed goes 0.08, 0.16,
        // and so on up to 0.6, and it lands exactly on the floor when the fall would pass it.
        if (floor == null || floor.field_1351 < position.field_1351 - 0.04) {
            fallSpeed = Math.min(0.6, fallSpeed + 0.08);
            var falling = position.field_1351 - fallSpeed;
            if (floor != null && falling <= floor.field_1351) {
                falling = floor.field_1351;
                fallSpeed = 0.0;
            }
            position = new class_243(position.field_1352, falling, position.field_1350);
        } else {
            fallSpeed = 0.0;
            // Snaps onto a floor within 0.4; a larger gap is left as is.
            if (Math.abs(floor.field_1351 - position.field_1351) < 0.4)
                position = new class_243(position.field_1352, floor.field_1351, position.field_1350);
        }
        var lookMotion = moving ? stepMotion : owner.method_1020(position);
        // The 0.002 threshold skips turning when the look vector is nearly zero, such as with the
        // owner right on top of the pet.
        if (lookMotion.method_37268() > 0.002) {
            var desired = Math.atan2(lookMotion.field_1352, -lookMotion.field_1350);
            yaw = PetFollowMath.turn(yaw, desired, 0.16);
        }
    }

    private static void render(class_4587 matrices) {
        // Reset each frame so it reports only this frame's quads.
        renderedQuads = 0;
        if (PurchasedPets.selected()) return;
        var client = class_310.method_1551();
        var module = VisualsByDaldebex.visualModule("pets");
        if (!module.enabled || position == null || previous == null || client.field_1687 == null) return;
        double partialTicks = client.method_61966().method_60637(false);
        // Vertical change counts only when the pet moved, letting the progress curves ease height
        // separately from horizontal travel.
        var rise = position.method_1020(previous).method_37268() > 1e-06 ? position.field_1351 - previous.field_1351 : 0.0;
        var horizontalProgress = PetFollowMath.horizontalProgress(partialTicks, rise);
        var verticalProgress = PetFollowMath.verticalProgress(partialTicks, rise);
        var pointX = previous.field_1352 + (position.field_1352 - previous.field_1352) * horizontalProgress;
        var pointZ = previous.field_1350 + (position.field_1350 - previous.field_1350) * horizontalProgress;
        var pointY = previous.field_1351 + (position.field_1351 - previous.field_1351) * verticalProgress;
        var camera = client.field_1773.method_19418().method_71156();
        var point = new class_243(pointX, pointY, pointZ).method_1020(camera);
        // Skips pets beyond 64 blocks of the camera by comparing squared distances, and also while
        // the death scene hides the pet.
        if (point.method_1027() > 64.0 * 64.0 || PetDeathScene.hidden()) return;
        var animationTime = time + partialTicks * 0.05;
        var pose = SlimeModel.pose(animationTime, moving, module.flag("sleep") && idle > 240, module.flag("animated"));
        // During the death scene a trembling "cry" pose replaces the normal one.
        if (PetDeathScene.active()) pose = new SlimeModel.Pose(1.08 + 0.012 * Math.sin(PetDeathScene.age() * 45.0), 0.84, 0.0, "cry");
        var size = module.number("size");
        var rotation = previousYaw + (yaw - previousYaw) * partialTicks;
        var cos = Math.cos(rotation);
        var sin = Math.sin(rotation);
        var texture = SlimeModel.texture(module.text("variant"), pose.expression());
        // Creates the layer once per texture, binding it to Sampler0 with a 262144 buffer.
        var layer = LAYERS.computeIfAbsent(texture, value -> RenderLayerAccessor.visuals$of("slime_pet",
                class_12247.method_75927(PIPE).method_75934("Sampler0", value).method_75929(262144).method_75938()));
        var buffer = BUFFER.method_73477(layer);
        var model = matrices.method_23760().method_23761();
        // Each vertex holds model x, y, z scaled by pose and size, then u and v. x and z are
        // turned by the interpolated yaw around the pet's point, and each vertex gets a white
        // color.
        for (var quad : SlimeModel.mesh()) {
            for (var vertex : quad) {
                var localX = vertex[0] * pose.width() * size;
                var localZ = vertex[2] * pose.width() * size;
                var localY = vertex[1] * pose.height() * size;
                buffer.method_22918(model, (float) (point.field_1352 + localX * cos - localZ * sin), (float) (point.field_1351 + localY + pose.lift() * size),
                        (float) (point.field_1350 + localX * sin + localZ * cos)).method_22913(vertex[3], vertex[4]).method_39415(0xFFFFFFFF);
            }
            renderedQuads++;
        }
        // Flushes every batched layer at once after the mesh is written.
        BUFFER.method_22993();
    }

    /**
     * Yaw in radians as of the last tick, without frame interpolation.
     */
    public static double facing() { return yaw; }
}
