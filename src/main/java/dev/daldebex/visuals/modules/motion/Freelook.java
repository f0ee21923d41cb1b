/*
 * Camera freelook driven by a configurable key: tick reads the key each client tick, holds or
 * toggles a request, and on the first requested tick saves the current perspective, switches to a
 * fixed one and seeds yaw and pitch from the camera. mouse feeds deltas into the target angles,
 * and frame eases the live yaw, pitch, blend and offset toward their targets each frame, letting
 * movement keys push the offset inside a radius when capturesMovement holds. All state is static
 * and shared. reset restores the saved perspective and clears the session; it runs on a world
 * change, with no player, with the module disabled and on release.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.world.WorldStudio;

import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5498;

import org.lwjgl.glfw.GLFW;

/**
 * Local camera-only freelook. While engaged the camera orbits in third person
 * independently of the player, and the user's perspective is restored on release.
 */
public final class Freelook {
    /**
     * Whether the key currently asks for freelook; engaged stays true from the first requested
     * tick until reset.
     */
    private static boolean requested;
    private static boolean engaged;
    /**
     * Key state from the previous tick, needed to find the press edge in toggle mode.
     */
    private static boolean lastDown;
    /**
     * Set while a screen or the world studio blocks key tracking, so the first tick afterwards
     * re-reads the physical key.
     */
    private static boolean screenOpen;
    /**
     * Perspective saved on engage and restored by reset; null whenever not engaged.
     */
    private static class_5498 original;
    private static Object world;
    /**
     * Compared with the configured key name each tick so the binding is only rebuilt when the
     * setting changes.
     */
    private static String key = "";
    private static double yaw;
    private static double pitch;
    private static double targetYaw;
    private static double targetPitch;
    /**
     * Eases from 0 toward 1 after engaging; distance() interpolates with it.
     */
    private static double blend;
    private static class_243 offset = class_243.field_1353;
    private static class_243 targetOffset = class_243.field_1353;
    private static long previous;

    public static boolean active() { return engaged; }
    public static boolean requested() { return requested; }
    /**
     * True only when engaged and requested, the cameraOnly flag is set and radius is positive;
     * frame then lets movement keys move the offset.
     */
    public static boolean capturesMovement() {
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("freelook");
        return engaged
                && requested
                && module.flag("cameraOnly")
                && module.number("radius") > 0;
    }
    public static float yaw() { return (float) yaw; }
    public static float pitch() { return (float) pitch; }
    public static class_243 offset() { return offset; }
    public static double distance() {
        // Starts at 4 when the saved perspective's method_31034 is false, else 0, and moves
        // linearly to the configured distance as blend goes 0 to 1; e.g. start 4, distance 8,
        // blend .5 gives 6.
        double start = original != null && !original.method_31034() ? 4 : 0;
        return start
                + (VisualsByDaldebex.config().module("freelook").number("distance") - start) * blend;
    }

    public static void tick(class_310 client) {
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("freelook");
        if (!key.equals(module.text("key"))) {
            key = module.text("key");
            try {
                VisualsByDaldebex.FREELOOK.method_1422(class_3675.method_15981(key));
                class_304.method_1426();
            } catch (IllegalArgumentException ignored) {
                // Unknown key names leave the previous binding in place.
            }
        }

        // A different world object drops the freelook state before it is tracked.
        if (client.field_1687 != world) {
            reset(client);
            world = client.field_1687;
        }
        if (client.field_1724 == null || !module.enabled) {
            reset(client);
            return;
        }

        // Key state is not followed while a screen or the world studio is open.
        if (client.field_1755 != null || WorldStudio.active()) {
            screenOpen = true;
            return;
        }

        boolean down = VisualsByDaldebex.FREELOOK.method_1434();
        if (screenOpen) {
            // Ignore presses used to dismiss a chat/inventory screen. Re-arm
            // only after the physical key has first been observed released.
            screenOpen = false;
            down = physicalDown(client);
            // The binding and lastDown both take the physical reading, so a key still held from
            // closing the screen produces no new press edge.
            VisualsByDaldebex.FREELOOK.method_23481(down);
            lastDown = down;
        }
        // Any mode other than Hold toggles, flipping only on the edge from lastDown false to down
        // true.
        boolean held = module.text("mode").equals("Hold");
        if (held) {
            requested = down;
        } else if (down && !lastDown) {
            requested = !requested;
        }
        lastDown = down;
        if (!requested) {
            // lastDown is set again after reset because reset clears it, which would turn a
            // still-held key into a fresh edge next tick.
            if (engaged) {
                reset(client);
                lastDown = down;
            }
            return;
        }

        // Engaging runs once: the perspective is saved before it is switched, and the targets
        // start at the camera angles so the view does not jump.
        if (!engaged) {
            engaged = true;
            original = client.field_1690.method_31044();
            client.field_1690.method_31043(class_5498.field_26665);
            yaw = targetYaw = client.field_1773.method_19418().method_19330();
            pitch = targetPitch = client.field_1773.method_19418().method_19329();
            blend = 0;
            previous = System.nanoTime();
        }
    }

    /** Applies mouse deltas to the freelook target; returns true while engaged. */
    public static boolean mouse(double dx, double dy) {
        if (!engaged) {
            return false;
        }
        // Keep consuming mouse input while a screen is open, without moving the camera.
        if (class_310.method_1551().field_1755 != null) {
            return true;
        }
        // Only steer the camera while freelook is requested.
        if (requested) {
            // The sensitivity setting is scaled by .15; pitch is clamped to ±89.9 degrees while
            // yaw is unbounded.
            double sensitivity = VisualsByDaldebex.config().module("freelook").number("sensitivity") * .15;
            targetYaw += dx * sensitivity;
            targetPitch = Math.max(-89.9, Math.min(89.9, targetPitch + dy * sensitivity));
        }
        return true;
    }

    public static void frame() {
        if (!engaged) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            reset(client);
            return;
        }
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("freelook");
        long now = System.nanoTime();
        // Seconds since the last frame, capped at .05 so a 200 ms hitch still steps only .05; the
        // first frame measures from the time set on engage.
        double dt = Math.min(.05, (now - previous) / 1_000_000_000d);
        previous = now;

        // Hold the current blend while a screen is open.
        if (client.field_1755 != null) {
            return;
        }
        double speed = module.number("smoothing");
        if (capturesMovement() && client.field_1755 == null) {
            // x, z and y are each -1, 0 or 1 from opposing key pairs.
            double x = (client.field_1690.field_1894.method_1434() ? 1 : 0)
                    - (client.field_1690.field_1881.method_1434() ? 1 : 0);
            double z = (client.field_1690.field_1849.method_1434() ? 1 : 0)
                    - (client.field_1690.field_1913.method_1434() ? 1 : 0);
            double y = (client.field_1690.field_1903.method_1434() ? 1 : 0)
                    - (client.field_1690.field_1832.method_1434() ? 1 : 0);
            // Rotated by the eased yaw so input follows the freelook view; at yaw 0 with only z
            // set to 1 the move is (-1, y, 0).
            double yawRad = Math.toRadians(yaw);
            class_243 move = new class_243(-Math.sin(yawRad) * x - Math.cos(yawRad) * z, y,
                    Math.cos(yawRad) * x - Math.sin(yawRad) * z);
            // Normalised so combined keys move at moveSpeed per second; a zero move is skipped
            // rather than normalised.
            if (move.method_1027() > 0) {
                targetOffset = targetOffset.method_1019(move.method_1029().method_1021(module.number("moveSpeed") * dt));
            }
            // Pulled back onto the surface of the configured radius.
            if (targetOffset.method_1033() > module.number("radius")) {
                targetOffset = targetOffset.method_1029().method_1021(module.number("radius"));
            }
        } else {
            // Without movement capture the target returns to zero and the offset eases back.
            targetOffset = class_243.field_1353;
        }
        yaw = Easing.damp(yaw, targetYaw, speed, dt);
        pitch = Easing.damp(pitch, targetPitch, speed, dt);
        blend = Easing.damp(blend, 1, speed, dt);
        // Same exponential factor as the damping; smoothing 10 and dt .05 close 1 - e^-0.5 ≈ .39
        // of the remaining gap.
        offset = offset.method_35590(targetOffset, 1 - Math.exp(-speed * dt));
    }

    /** Physical keyboard/mouse state of the configured key, read directly from GLFW. */
    private static boolean physicalDown(class_310 client) {
        if (!client.method_1569()) {
            return false;
        }
        try {
            class_3675.class_306 configured = class_3675.method_15981(key);
            long window = client.method_22683().method_4490();
            // Mouse bindings use glfwGetMouseButton; keyboard codes are polled only between
            // GLFW_KEY_SPACE and GLFW_KEY_MENU, and anything else counts as released.
            if (configured.method_1442() == class_3675.class_307.field_1672) {
                return GLFW.glfwGetMouseButton(window, configured.method_1444()) == GLFW.GLFW_PRESS;
            }
            if (configured.method_1442() == class_3675.class_307.field_1668
                    && configured.method_1444() >= GLFW.GLFW_KEY_SPACE
                    && configured.method_1444() <= GLFW.GLFW_KEY_MENU) {
                return GLFW.glfwGetKey(window, configured.method_1444()) == GLFW.GLFW_PRESS;
            }
            return false;
        } catch (IllegalArgumentException invalidBinding) {
            return false;
        }
    }

    /**
     * Restores the perspective only if one was switched, then clears the session; yaw, pitch and
     * their targets stay and are re-seeded on the next engage.
     */
    public static void reset(class_310 client) {
        if (engaged && original != null) {
            client.field_1690.method_31043(original);
        }
        screenOpen = false;
        lastDown = false;
        requested = false;
        engaged = false;
        blend = 0;
        offset = targetOffset = class_243.field_1353;
        previous = 0;
        original = null;
    }

    private Freelook() {}
}
