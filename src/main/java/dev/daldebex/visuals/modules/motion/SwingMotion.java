/*
 * Drives the first-person swing animation for both hands and reports whether a swing is moving.
 * trigger starts a per-hand SwingTimeline. frame advances both timelines each rendered frame and
 * turns their time into eased progress, a sin² pulse and an arc offset, stored in the static
 * arrays that progress, moving and transform read. A SwingGate latched from attack input
 * suppresses all of this while mining, and every call to mining updates that gate.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.SwingDurationAccessor;

import java.util.Arrays;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_4587;

public final class SwingMotion {
    /**
     * Index 0 is the main hand and 1 the off hand, in every array here.
     */
    private static final SwingTimeline[] CLOCKS = { new SwingTimeline(), new SwingTimeline() };
    private static final double[] PROGRESS = { 0, 0 }, PULSE = { 0, 0 }, ARC = { 0, 0 };
    private static long previous;
    private static final SwingGate GATE = new SwingGate();

    /**
     * True while method_2923 reports true, or while the field_1886 key is held with a field_1332
     * hit target.
     */
    private static boolean miningInput() {
        class_310 client = class_310.method_1551();
        return (client.field_1761 != null && client.field_1761.method_2923()) || client.field_1690.field_1886.method_1434() && client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332;
    }

    public static boolean mining() {
        class_310 client = class_310.method_1551();
        // Mining stays latched after the input stops for as long as the player's field_6252 flag
        // stays set.
        return GATE.update(miningInput(), false, false, client.field_1724 != null && client.field_1724.field_6252);
    }

    public static boolean customActive() {
        return !SwordInspect.active() && VisualsByDaldebex.config().on("swing") && !mining();
    }

    public static void trigger(class_1268 hand) {
        // A swing begun during mining input starts no custom clock; it latches the gate and resets
        // all timing instead.
        if (miningInput()) { mining(); clearClock(); return; }
        GATE.reset();
        var speed = VisualsByDaldebex.config().module("swingspeed");
        CLOCKS[hand == class_1268.field_5808 ? 0 : 1].trigger(speed.enabled && speed.flag("finish"));
    }

    public static void frame() {
        if (mining() || SwordInspect.active() || (!VisualsByDaldebex.config().on("swing") && !VisualsByDaldebex.config().on("swingspeed"))) {
            clearClock();
            return;
        }

        long now = System.nanoTime();
        // The time step is 1/60 s on the first frame after a reset, otherwise real elapsed time
        // clamped to 0.1 s, and 0 while method_1493 is true.
        double dt = previous == 0 ? 1.0 / 60.0 : (now - previous) / 1_000_000_000.0;
        previous = now;
        dt = class_310.method_1551().method_1493() ? 0 : Math.clamp(dt, 0, 0.1);

        var state = VisualsByDaldebex.config().module("swing");
        for (int i = 0; i < 2; i++) {
            boolean custom = state.enabled;
            var speed = VisualsByDaldebex.config().module("swingspeed");
            double multiplier = speed.enabled ? speed.number("speed") : 1;
            class_310 client = class_310.method_1551();
            // The vanilla swing length is read in ticks and divided by 20; it is 0.3 s when there
            // is no player.
            double vanillaDuration = client.field_1724 == null ? 0.3 : ((SwingDurationAccessor) client.field_1724).visuals$swingDuration() / 20.0;
            double duration = custom ? state.number("duration") : vanillaDuration;
            // A duration of 0.3 with Snappy becomes 0.21.
            duration *= switch (custom ? state.text("preset") : "") {
                case "Snappy" -> 0.7;
                case "Slow" -> 1.6;
                case "Cinematic" -> 1.25;
                default -> 1;
            };
            double time = CLOCKS[i].advance(dt, duration, multiplier);
            if (!CLOCKS[i].active()) {
                PROGRESS[i] = 0;
                // Idle hands ease pulse and arc back to zero at rate 25 / (0.1 + smoothness), e.g.
                // 50 at smoothness 0.4.
                PULSE[i] = Easing.damp(PULSE[i], 0, 25 / (0.1 + state.number("smoothness")), dt);
                ARC[i] = Easing.damp(ARC[i], 0, 25 / (0.1 + state.number("smoothness")), dt);
            } else if (!custom) {
                PROGRESS[i] = time;
                PULSE[i] = 0;
                ARC[i] = 0;
            } else {
                String curve = state.text("easing");
                if (curve.equals("Preset")) curve = switch (state.text("preset")) {
                    case "Vanilla" -> "Linear";
                    case "Snappy" -> "Ease Out";
                    case "Slow" -> "Smoothstep";
                    default -> "Sine";
                };
                double progress = state.flag("custom") ? Easing.bezier(time, state.number("control1"), state.number("control2")) : Easing.apply(curve, time);
                PROGRESS[i] = progress;
                // The arc is sin(2πp)·sin²(πp): zero at 0, 0.5 and 1, 0.5 at p = 0.25 and −0.5 at
                // p = 0.75.
                double targetArc = Math.sin(progress * Math.PI * 2.0) * Math.pow(Math.sin(progress * Math.PI), 2.0);
                // Smoothness below 0.01 snaps to the target instead of damping toward it.
                ARC[i] = state.number("smoothness") < 0.01 ? targetArc : Easing.damp(ARC[i], targetArc, 35 / (0.15 + state.number("smoothness")), dt);
                // The pulse sin²(πp) peaks at 1 mid-swing.
                double pulse = Math.sin(Math.PI * progress);
                pulse *= pulse;
                PULSE[i] = state.number("smoothness") < 0.01 ? pulse : Easing.damp(PULSE[i], pulse, 35 / (0.15 + state.number("smoothness")), dt);
            }
        }
    }

    public static float progress(class_1268 hand, float vanilla) {
        if (customActive() && hand == class_1268.field_5810 && !VisualsByDaldebex.config().module("swing").flag("offhand")) return 0;
        // Overrides vanilla progress when the custom swing, or swingspeed alone, is active; with
        // the custom swing on and offhand off, the off hand reads 0.
        if (customActive() || (!SwordInspect.active() && VisualsByDaldebex.config().on("swingspeed") && !mining())) return (float) PROGRESS[hand == class_1268.field_5808 ? 0 : 1];
        return vanilla;
    }

    public static boolean moving() {
        var player = class_310.method_1551().field_1724;
        // Stays true after the swing flag clears until both pulses decay to 0.025.
        return player != null && (player.field_6252 || PULSE[0] > 0.025 || PULSE[1] > 0.025);
    }

    public static boolean moving(class_1268 hand) {
        var player = class_310.method_1551().field_1724;
        // A null active hand counts as the main hand.
        return player != null && (player.field_6252 && (player.field_6266 == hand || (player.field_6266 == null && hand == class_1268.field_5808)) || (VisualsByDaldebex.config().on("swing") || VisualsByDaldebex.config().on("swingspeed")) && CLOCKS[hand == class_1268.field_5808 ? 0 : 1].active());
    }

    public static boolean transform(class_4587 matrices, class_1306 arm) {
        var state = VisualsByDaldebex.config().module("swing");
        if (!customActive()) return false;
        var player = class_310.method_1551().field_1724;
        if (player == null) return false;
        // Index 0 for the player's main arm (method_6068); sign is +1 for field_6183 and −1
        // otherwise.
        int index = arm == player.method_6068() ? 0 : 1;
        int sign = arm == class_1306.field_6183 ? 1 : -1;
        // Returns true without changing the matrices for the off arm when offhand is off.
        if (index == 1 && !state.flag("offhand")) return true;
        return SwingPose.apply(matrices, state.text("preset"), sign, PROGRESS[index], PULSE[index], ARC[index], state.number("strength"), state.number("distance"), state.number("followThrough"));
    }

    public static void clear() {
        GATE.reset();
        clearClock();
    }

    private static void clearClock() {
        for (var clock : CLOCKS) clock.clear();
        Arrays.fill(PULSE, 0);
        Arrays.fill(ARC, 0);
        Arrays.fill(PROGRESS, 0);
        // Zeroing previous makes the next frame use the 1/60 s step.
        previous = 0;
    }

    private SwingMotion() {}
}
