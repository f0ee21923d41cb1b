/*
 * Holds the one-at-a-time state of the pet farewell scene that runs before the death screen
 * appears. intercept catches the death screen, records the pet's origin, size, color and a
 * collision-checked camera eye, and shows an empty PetFarewellScreen in its place. While active,
 * the pet counts as hidden from an age of 1.65 seconds. tick ends the scene at 5.1 seconds or when
 * the module is switched off, and finish then reopens the held death screen. The finished flag
 * stops a second scene from playing until tick resets state after a world change, a new player, or
 * a respawn.
 */
package dev.daldebex.visuals.modules.pets;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_418;
import net.minecraft.class_437;

public final class PetDeathScene {
    private static class_418 pending;
    private static Object world, owner;
    private static long started;
    private static class_243 origin, eye;
    private static double size;
    private static int color;
    private static boolean finished;

    public static boolean active() {
        return pending != null;
    }

    public static double age() {
        return active() ? (System.nanoTime() - started) / 1e9 : 0.0;
    }

    /**
     * Once finished is set, this stays true until tick resets the state.
     */
    public static boolean hidden() {
        return finished || active() && age() >= 1.65;
    }

    public static class_243 origin() {
        return origin;
    }

    public static class_243 eye() {
        return eye;
    }

    /**
     * The focus rises only after the pet disappears. Progress reaches 1 at an age of 5.05 seconds;
     * at age 3.35, progress is 0.5, so the point is 0.6 above size × 0.35.
     */
    public static class_243 focus() {
        double progress = Math.clamp((age() - 1.65) / 3.40, 0.0, 1.0);
        return origin.method_1031(0, size * .35 + progress * progress * 2.4, 0);
    }

    public static double size() {
        return size;
    }

    public static int color() {
        return color;
    }

    public static boolean intercept(class_437 screen) {
        class_310 c = class_310.method_1551();
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("pets");
        // While the scene runs, both closing the screen and any new death screen are swallowed.
        if (active() && (screen == null || screen instanceof class_418)) {
            return true;
        } else if (!(screen instanceof class_418 death) || c.field_1724 == null || c.field_1687 == null || !s.enabled || !s.flag("deathAnimation") || Pets.position() == null || finished) {
            return false;
        } else if (active()) {
            return true;
        } else {
            // Hold back the death screen and play the farewell scene first.
            pending = death;
            world = c.field_1687;
            owner = c.field_1724;
            started = System.nanoTime();
            origin = Pets.position();
            size = s.number("size");
            color = switch (s.text("variant")) {
                case "Sunset Orange" -> 0xF79D28;
                case "Bubblegum Pink" -> 0xEB76AD;
                case "Shadow Purple" -> 0x875BCF;
                case "Frost White" -> 0xAFD5EE;
                case "Forest Green" -> 0x78C043;
                case "Lava Red" -> 0xE94422;
                case "Galaxy" -> 0x4D50BE;
                default -> 0x2EA6EF;
            };
            double yaw = Pets.facing();
            // The desired eye lies 1.8 + size blocks out along the facing and 0.65 × size above
            // the start. For size 1 that is 2.8 blocks out and 0.65 up.
            class_243 start = origin.method_1031(0, .40 * size, 0), desired = start.method_1031(Math.sin(yaw) * (1.8 + size), .65 * size, -Math.cos(yaw) * (1.8 + size));
            // The ray ignores the player. On a hit, the eye is moved 12% of the way from the hit
            // point back toward the start.
            class_3965 hit = c.field_1687.method_17742(new class_3959(start, desired, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, c.field_1724));
            // Keep the camera slightly off any block that blocks the view.
            eye = hit.method_17783() == class_239.class_240.field_1333 ? desired : hit.method_17784().method_35590(start, .12);
            c.method_1507(new PetFarewellScreen());
            return true;
        }
    }

    public static void tick(class_310 client) {
        // State is reset when the world changes, the player is gone, a different player object
        // appears during a scene, or no scene runs and method_29504 is false for the player.
        // Clearing finished here is what allows a later death to play the scene again.
        if (client.field_1687 != world || client.field_1724 == null || active() && client.field_1724 != owner || !active() && !client.field_1724.method_29504()) {
            pending = null;
            finished = false;
            eye = null;
            origin = null;
            world = client.field_1687;
        } else {
            if (active() && (age() >= 5.1 || !VisualsByDaldebex.visualModule("pets").enabled || !VisualsByDaldebex.visualModule("pets").flag("deathAnimation"))) {
                finish();
            }
            return;
        }
        // Any leftover farewell screen is closed after a reset.
        if (client.field_1755 instanceof PetFarewellScreen) {
            client.method_1507(null);
        }
    }

    public static void finish() {
        if (pending == null) {
            return;
        }
        // pending is cleared and finished is set before the screen opens, so intercept sees no
        // active scene, hits the finished check, and lets this death screen through.
        class_437 screen = pending;
        pending = null;
        finished = true;
        class_310.method_1551().method_1507(screen);
    }

    private PetDeathScene() {
    }
}
