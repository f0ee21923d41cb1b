/*
 * Runs a key-triggered sword inspection animation for the hand holding a field_42611-tagged item.
 * tick runs once per client tick: it keeps the key binding and the "key" config text in step,
 * cancels the animation when the player, screen, world or held stack no longer allow it, emits one
 * particle ring during Ground Plunge, and starts inspections from queued key presses. The
 * render-side methods read the same static state that a start records (hand, held, slot, start,
 * duration, style). They turn elapsed time into a SwordInspectMotion pose.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.util.EffectClock;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

public final class SwordInspect {
    public static class_304 binding;
    private static final EffectClock CLOCK = new EffectClock();
    private static Object world;
    private static class_1799 held = class_1799.field_8037;
    private static class_1268 hand = class_1268.field_5808;
    private static boolean active, impacted;
    private static int selectedSlot;
    private static String configuredKey = "";
    private static double start, duration;
    private static String style;

    public static boolean active() {
        return active;
    }

    /**
     * Samples the shared EffectClock and flags calls where method_1493() is true or no world is
     * loaded; start and every elapsed-time reading come from here, so tick and rendering measure
     * the same timeline.
     */
    private static double now(class_310 client) {
        return CLOCK.sample(System.nanoTime(), client.method_1493() || client.field_1687 == null);
    }

    public static void tick(class_310 client) {
        var config = VisualsByDaldebex.config();
        var state = config.module("swordinspect"); double now = now(client);
        // Key sync runs both ways. A changed config text rebinds binding and calls
        // class_304.method_1426(), and text that fails to parse is still stored in configuredKey,
        // so it is not retried until the text changes. Otherwise a binding changed elsewhere is
        // written back to the config and the store is marked dirty. binding must be assigned
        // before the first tick.
        if (!configuredKey.equals(state.text("key"))) {
            configuredKey = state.text("key");
            try { binding.method_1422(class_3675.method_15981(configuredKey)); class_304.method_1426(); }
            catch (IllegalArgumentException ignored) {}
        } else if (!binding.method_1428().equals(configuredKey)) {
            configuredKey = binding.method_1428();
            state.values.put("key", configuredKey); VisualsByDaldebex.STORE.dirty();
        }
        if (world != client.field_1687) { world = client.field_1687; active = false; }
        if (client.field_1724 == null || !state.enabled || client.field_1755 != null || client.method_18506() != null ||
            WorldStudio.active() || !client.field_1690.method_31044().method_31034() || client.field_1724.method_7325() ||
            !client.field_1724.method_5805() || client.field_1724.method_6115() || client.field_1724.field_6252 ||
            client.field_1690.field_1886.method_1434() || client.field_1690.field_1904.method_1434()) active = false;
        // The animation also ends when the selected slot changes, when the hand's stack stops
        // matching the one recorded at start under class_1799.method_31577, or when elapsed time
        // reaches duration, so a duration of 0 ends it on the next tick.
        if (active && (selectedSlot != client.field_1724.method_31548().method_67532() ||
            !class_1799.method_31577(held, client.field_1724.method_5998(hand)) || now - start >= duration)) active = false;
        // This fires once per inspection, at progress 0.49, the key time where the plunge pose
        // reaches its lowest y of -0.92; impacted is cleared when a new inspection starts.
        if (active && !impacted && "Ground Plunge".equals(style) && (now - start) / duration >= 0.49) {
            impacted = true;
            var planar = client.field_1724.method_5828(1.0F).method_18805(1.0, 0.0, 1.0).method_1029();
            var eye = client.field_1724.method_73189().method_1019(planar.method_1021(0.85)).method_1031(0.0, 0.7, 0.0);
            var blockHit = client.field_1687.method_17742(new net.minecraft.class_3959(eye, eye.method_1031(0.0, -2.0, 0.0),
                net.minecraft.class_3959.class_3960.field_17558, net.minecraft.class_3959.class_242.field_1348, client.field_1724));
            if (blockHit.method_17783() == net.minecraft.class_239.class_240.field_1332) {
                var point = blockHit.method_17784().method_1031(0.0, 0.035, 0.0);
                // Places nine particles 40 degrees apart on a circle of radius 0.1 around point,
                // each with motion components of 0.025 along its own angle and 0.018 on the middle
                // axis.
                for (int index = 0; index < 9; ++index) {
                    double angle = index * Math.PI * 2.0 / 9.0;
                    client.field_1687.method_8406(net.minecraft.class_2398.field_11251, point.field_1352 + Math.cos(angle) * 0.1,
                        point.field_1351, point.field_1350 + Math.sin(angle) * 0.1, Math.cos(angle) * 0.025, 0.018,
                        Math.sin(angle) * 0.025);
                }
            }
        }
        // Drains every queued press: presses that arrive while active or while any gate fails are
        // consumed and discarded, so they never start an inspection later.
        while (binding.method_1436()) {
            if (active || client.field_1724 == null || !state.enabled || client.field_1755 != null || client.method_18506() != null ||
                WorldStudio.active() || client.method_1493() || !client.field_1690.method_31044().method_31034() || client.field_1724.method_7325() ||
                !client.field_1724.method_5805() || client.field_1724.method_6115() || client.field_1724.field_6252 ||
                client.field_1690.field_1886.method_1434() || client.field_1690.field_1904.method_1434()) continue;
            // The main hand (field_5808) wins when its item has tag field_42611; otherwise the off
            // hand is tried, and if neither qualifies the press is dropped.
            var candidate = client.field_1724.method_6047().method_31573(net.minecraft.class_3489.field_42611) ? class_1268.field_5808 : class_1268.field_5810;
            if (!client.field_1724.method_5998(candidate).method_31573(net.minecraft.class_3489.field_42611)) continue;
            selectedSlot = client.field_1724.method_31548().method_67532(); hand = candidate;
            held = client.field_1724.method_5998(hand).method_7972(); start = now; duration = state.number("duration");
            impacted = false;
            style = SwordInspectMotion.select(state.text("style"), style, ThreadLocalRandom.current());
            active = true;
        }
    }

    /**
     * Repeats the tick gates at render time because screens, keys or the stack can change between
     * ticks; only the hand that started the inspection passes.
     */
    public static boolean applies(class_1268 targetHand) {
        var client = class_310.method_1551();
        return active && targetHand == hand && client.field_1687 == world && client.field_1755 == null && client.method_18506() == null &&
            client.field_1690.method_31044().method_31034() && !WorldStudio.active() && VisualsByDaldebex.config().on("swordinspect") &&
            client.field_1724 != null && selectedSlot == client.field_1724.method_31548().method_67532() &&
            !client.field_1724.method_6115() && !client.field_1724.field_6252 && !client.field_1690.field_1886.method_1434() &&
            !client.field_1690.field_1904.method_1434() && class_1799.method_31577(held, client.field_1724.method_5998(hand));
    }

    public static boolean plunging() {
        return active && "Ground Plunge".equals(style);
    }

    /**
     * Applies the inverse of apply's rotations: pitch, yaw and roll are negated and applied in
     * reverse order, without the pivot offsets, with mirroring taken from side; active is not
     * checked here.
     */
    public static void undoRotation(class_4587 matrices, class_1306 side) {
        var pose = SwordInspectMotion.pose(style, (now(class_310.method_1551()) - start) / duration);
        int direction = side == class_1306.field_6183 ? 1 : -1;
        matrices.method_22907(class_7833.field_40714.rotationDegrees((float) -pose.pitch()));
        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) -pose.yaw() * direction));
        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) -pose.roll() * direction));
    }

    public static double support() {
        return active && "Ground Plunge".equals(style) ?
            SwordInspectMotion.support((now(class_310.method_1551()) - start) / duration) : 0.0;
    }

    public static boolean hideOther(class_1268 targetHand) {
        return targetHand != hand && applies(hand) && support() > 0.0;
    }

    public static void apply(class_4587 matrices, class_1268 targetHand) {
        if (!applies(targetHand)) return;
        var client = class_310.method_1551();
        double progress = (now(client) - start) / duration;
        var pose = SwordInspectMotion.pose(style, progress);
        // The arm side comes from method_6068(), swapped through method_5928() for the off hand; a
        // direction of +1 for field_6183 mirrors x, yaw and roll, but pitch is never mirrored.
        class_1306 side = hand == class_1268.field_5808 ? client.field_1724.method_6068() : client.field_1724.method_6068().method_5928();
        int direction = side == class_1306.field_6183 ? 1 : -1;
        double pivotX = 0.56 * direction, pivotY = -0.52, pivotZ = -0.72, moveX = pose.x() * direction;
        if (plunging()) {
            var grip = InspectGrip.position(InspectGrip.custom(held), direction == 1);
            pivotX = grip.x; pivotY = grip.y; pivotZ = grip.z;
            // Ground Plunge takes its pivot from InspectGrip and replaces pose.x(): moveX slides
            // toward -pivotX over the first 20% of progress and back over the last 14%, both eased
            // quintically. Example: progress 0.1 gives enter 0.5, so moveX = -0.5 × pivotX.
            double enter = Math.clamp(progress / 0.2, 0, 1), leave = Math.clamp((progress - 0.86) / 0.14, 0, 1);
            enter = enter * enter * enter * (enter * (enter * 6 - 15) + 10);
            leave = leave * leave * leave * (leave * (leave * 6 - 15) + 10);
            moveX = -pivotX * enter * (1 - leave);
        }
        matrices.method_22904(moveX, pose.y(), pose.z());
        matrices.method_22904(pivotX, pivotY, pivotZ);
        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) pose.roll() * direction));
        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) pose.yaw() * direction));
        matrices.method_22907(class_7833.field_40714.rotationDegrees((float) pose.pitch()));
        matrices.method_22904(-pivotX, -pivotY, -pivotZ);
    }

    private SwordInspect() {
    }
}
