/*
 * Adds a screen distortion post effect whose strength depends on how close the player is to blocks
 * matching class_2246.field_10316. Each end-of-client tick scans part of a cube of block positions
 * around the player on a fixed budget. It caches up to 256 matching positions, finds the nearest,
 * and eases strength toward a target based on that distance. render blends previous and strength
 * with the frame's partial tick, packs the value with module flags into PortalConfig, and applies
 * the effect. All state is static and shared between tick and render, and it is reset whenever the
 * field_1687 reference changes.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.slf4j.LoggerFactory;

public final class PortalDistortion {
    private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "portal_distortion");
    private static final Set<class_2338> PORTALS = new HashSet<>();
    /**
     * Exactly twelve floats (three vec4s) fit here, and render writes all twelve before flipping.
     */
    private static final ByteBuffer DATA = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder());
    private static Object world;
    private static class_2338 origin, nearest;
    /**
     * cursor is the linear index of the next cube cell to scan, diameter is the cube edge the
     * current scan uses, and ticks counts only ticks that get past the method_1493 check.
     */
    private static int cursor, ticks, diameter;
    /**
     * previous keeps last tick's strength so render can interpolate between the two within a
     * frame.
     */
    private static double strength, previous;
    private static boolean shaders, failed;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(PortalDistortion::tick);
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("portaldistortion").enabled;
    }

    private static void reset() {
        PORTALS.clear();
        nearest = origin = null;
        cursor = 0;
        previous = strength = 0.0;
        failed = false;
        shaders = FabricLoader.getInstance().isModLoaded("iris");
    }

    private static void tick(class_310 client) {
        // The reference is compared by identity, so moving to a different world object or to null
        // clears the cache and restarts the scan.
        if (world != client.field_1687) {
            world = client.field_1687;
            reset();
        }
        // Resetting on every disabled tick means re-enabling always starts from an empty cache and
        // zero strength.
        if (!enabled() || client.field_1687 == null || client.field_1724 == null) {
            reset();
            return;
        }
        // Returning here leaves ticks and previous unchanged, so render's interpolation holds
        // still while method_1493 is true.
        if (client.method_1493()) return;
        ticks++;
        previous = strength;
        // Runs on ticks 1, 21, 41 and so on; if the Iris API can't be reached by reflection, a
        // shader pack is assumed to be in use.
        if (ticks % 20 == 1) {
            shaders = false;
            if (FabricLoader.getInstance().isModLoaded("iris"))
                try {
                    Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                    shaders = (Boolean)
                            api.getMethod("isShaderPackInUse").invoke(api.getMethod("getInstance").invoke(null));
                } catch (ReflectiveOperationException | LinkageError e) {
                    shaders = true;
                }
        }
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("portaldistortion");
        class_243 pos = client.field_1724.method_73189();
        // The configured radius is rounded up, so 4.2 becomes 5, giving a diameter of 11 and 1331
        // cells.
        int radius = (int) Math.ceil(module.number("radius")), nextDiameter = radius * 2 + 1;
        // A new scan starts when there is no origin, the radius changed, the player's block is
        // more than 16 from origin by method_10262, or every cell has been visited.
        if (origin == null
                || diameter != nextDiameter
                || origin.method_10262(client.field_1724.method_24515()) > 16
                || cursor >= diameter * diameter * diameter) {
            origin = client.field_1724.method_24515();
            cursor = 0;
            diameter = nextDiameter;
        }
        // Cached positions are dropped once they leave radius plus two, their 16-block column (x
        // >> 4, z >> 4) fails method_8393, or the block no longer matches.
        PORTALS.removeIf(p -> p.method_10262(client.field_1724.method_24515()) > (radius + 2) * (radius + 2)
                || !client.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)
                || !client.field_1687.method_8320(p).method_27852(class_2246.field_10316));
        // Low scans 256 cells per tick, High 1024, anything else 512, so an 11-wide cube at 512
        // takes three ticks (512, 512, 307).
        int budget = module.text("quality").equals("Low")
                ? 256
                : module.text("quality").equals("High") ? 1024 : 512;
        // The cursor splits into x = cursor % d, y = cursor / d % d, z = cursor / d²; with d = 11
        // and radius 5, cursor 150 gives offsets (2, -3, -4).
        for (int n = 0; n < budget && cursor < diameter * diameter * diameter; n++, cursor++) {
            class_2338 p = origin.method_10069(
                    cursor % diameter - radius,
                    cursor / diameter % diameter - radius,
                    cursor / (diameter * diameter) - radius);
            // The set stays capped at 256 entries, and rescanning a cell already cached adds no
            // duplicate.
            if (PORTALS.size() < 256
                    && client.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)
                    && client.field_1687.method_8320(p).method_27852(class_2246.field_10316)) PORTALS.add(p);
        }
        // Distance is measured from the vector method_24953 builds from the block to the player
        // position; with an empty cache nearest stays null and distance stays Double.MAX_VALUE.
        nearest = null;
        double distance = Double.MAX_VALUE;
        for (class_2338 p : PORTALS) {
            double d = class_243.method_24953(p).method_1022(pos);
            if (d < distance) {
                nearest = p;
                distance = d;
            }
        }
        // Half a block is subtracted and the result floored at zero before the proximity curve,
        // which is then scaled by intensity.
        double target = PortalDistortionMath.proximity(Math.max(0, distance - 0.5), module.number("radius"))
                * module.number("intensity");
        // The target drops to zero while field_44911 exceeds 0.001 or method_7325 is true, so
        // strength fades out through approach.
        if (client.field_1724.field_44911 > 0.001F || client.field_1724.method_7325()) target = 0;
        strength = PortalDistortionMath.approach(strength, target, module.flag("smooth"));
        // Every fourth tick, a particle spawns at a random point inside the nearest block's unit
        // cube, with each velocity component in ±0.05.
        if (nearest != null
                && strength > 0.01
                && module.flag("particles")
                && ticks % 4 == 0
                && client.field_1724.field_44911 <= 0.001F) {
            class_5819 random = client.field_1687.field_9229;
            client.field_1687.method_8406(
                    class_2398.field_11214,
                    nearest.method_10263() + random.method_43058(),
                    nearest.method_10264() + random.method_43058(),
                    nearest.method_10260() + random.method_43058(),
                    (random.method_43058() - 0.5) * .1,
                    (random.method_43058() - 0.5) * .1,
                    (random.method_43058() - 0.5) * .1);
        }
    }

    public static void render(class_9922 pool) {
        class_310 client = class_310.method_1551();
        // Requiring world to match makes render use only state that tick built for this same
        // world.
        if (!enabled()
                || client.field_1687 == null
                || world != client.field_1687
                || client.field_1724 == null
                || client.field_1755 != null
                || ShaderPackSupport.active()
                || failed) return;
        if (client.field_1724.field_44911 > 0.001F) return;
        if (client.method_1522().method_30278() == null) return;
        float delta = client.method_61966().method_60637(false);
        // Linear interpolation: previous 0.2, strength 0.6 and delta 0.5 give 0.4.
        float amount = (float) (previous + (strength - previous) * delta);
        if (amount < 0.001) return;
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("portaldistortion");
        try {
            class_279 effect = client.method_62887().method_62941(ID, class_9960.field_53902);
            if (effect == null) return;
            DATA.clear();
            // The second float is a time in seconds that wraps every 600 seconds; ticks 12345 with
            // delta 0.5 gives 345.5 / 20 = 17.275.
            DATA.putFloat(amount)
                    .putFloat((ticks % 12000 + delta) / 20F)
                    .putFloat(module.flag("ripples") ? 1 : 0)
                    .putFloat(module.flag("chromatic") ? 1 : 0);
            DATA.putFloat(module.flag("glow") ? 1 : 0)
                    .putFloat(module.flag("edges") ? 1 : 0)
                    .putFloat(module.text("quality").equals("Low") ? 0 : module.text("quality").equals("High") ? 2 : 1)
                    .putFloat(0);
            // The four zero floats pad the block to 48 bytes; flip sets the limit to 48 and the
            // position to 0 for the upload.
            DATA.putFloat(0).putFloat(0).putFloat(0).putFloat(0).flip();
            PostEffectUniforms.upload(effect, "PortalConfig", DATA);
            effect.method_1258(client.method_1522(), pool);
        } catch (RuntimeException e) {
            // failed blocks render until reset runs on a world change or while disabled.
            failed = true;
            LoggerFactory.getLogger("VisualClient")
                    .warn("Portal distortion disabled for this world: incompatible post-processing", e);
        }
    }

    private PortalDistortion() {}
}
