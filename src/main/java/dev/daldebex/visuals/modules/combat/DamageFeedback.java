/*
 * Marks the crosshair corners after a health loss, with an optional readout of the amount. tick
 * runs each client tick and resets all static state when the player object changes or the module
 * is off. It then feeds method_6032 and method_6067 into a HealthLoss tracker and records when the
 * loss happened, how much was lost and which colour to use. render reads the same state each frame
 * and turns ticks since the loss, plus partial, into a fade and a growing radius.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.util.Colors;

import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Damage feedback. Corner marks pulse around the crosshair when health is lost, with an
 * optional readout of the amount, driven by HealthLoss.
 */
public final class DamageFeedback {
    private static final HealthLoss HEALTH = new HealthLoss();
    private static Object player;
    /**
     * born and hurtBorn start at -1000, so the age checks treat them as long past before any
     * event.
     */
    private static int tick, born = -1000, color, hurt, hurtBorn = -1000;
    private static double amount;

    public static void tick(class_310 client) {
        // The reference comparison resets the tracker when the player object is replaced or
        // becomes null. Health values from an earlier object are then never diffed against a new
        // one.
        if (player != client.field_1724 || !VisualsByDaldebex.visualModule("damagefeedback").enabled) {
            HEALTH.reset();
            hurtBorn = -1000;
            born = -1000;
            amount = 0;
            hurt = 0;
            player = client.field_1724;
        }
        if (client.field_1724 == null || !VisualsByDaldebex.visualModule("damagefeedback").enabled
                || client.method_1493()) return;
        tick++;
        HealthLoss.Loss loss = HEALTH.update(client.field_1724.method_6032(), client.field_1724.method_6067());
        int hurtEdge = client.field_1724.field_6235;
        // A rise in field_6235 marks a hurt edge. An absorptionOnly loss counts only if it comes
        // within 4 ticks of that edge.
        if (hurtEdge > hurt) hurtBorn = tick;
        hurt = hurtEdge;
        // absorption-only loss counts only shortly after a hurt edge
        if (loss.absorptionOnly() && tick - hurtBorn > 4) return;
        if (loss.amount() <= 0.01) return;
        // A loss of 2.0 at tick 10 and 1.5 at tick 12 shows 3.5. A loss at tick 16 is 4 ticks
        // later, so it restarts from its own amount.
        amount = tick - born <= 3 ? amount + loss.amount() : loss.amount(); // accumulate rapid hits
        born = tick;
        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("damagefeedback");
        color = state.color(loss.absorptionOnly() ? "absorptionColor" : "color");
    }

    public static void render(class_332 g, float partial) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842 || mc.field_1755 != null
                || !VisualsByDaldebex.visualModule("damagefeedback").enabled) return;
        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("damagefeedback");
        // duration is multiplied by 20 to get ticks, so with duration 1 an age of 10 gives
        // progress 0.5.
        double age = tick + partial - born, progress = age / (state.number("duration") * 20.0);
        if (progress < 0 || progress >= 1) return;
        // ramp in over the first 1.5 ticks, then ease out
        double fade = Math.min(1, age / 1.5) * (1 - progress) * (1 - progress) * state.number("opacity");
        // The cubic ease-out adds up to 8 to the radius, and at progress 0.5 it has added 8 * (1 -
        // 0.125) = 7.
        double radius = state.number("radius") + 8.0 * (1 - Math.pow(1 - progress, 3));
        double cx = g.method_51421() * .5, cy = g.method_51443() * .5;
        int c = Colors.alpha(color, fade);
        for (int i = 0; i < 4; i++) { // four outer corner-direction guide marks
            // The angles are 45, 135, 225 and 315 degrees. From each point, two 6-unit strokes run
            // back toward the centre horizontally and vertically, forming an outward-pointing
            // corner.
            double a = i * Math.PI * .5 + Math.PI * .25, x = cx + Math.cos(a) * radius, y = cy + Math.sin(a) * radius;
            double sx = Math.signum(Math.cos(a)), sy = Math.signum(Math.sin(a));
            Glass.glowLine(g, x, y, x - sx * 6, y, 1.3, c, 0);
            Glass.glowLine(g, x, y, x, y - sy * 6, 1.3, c, 0);
        }
        if (state.flag("amount")) {
            // Locale.ROOT keeps a point as the decimal separator. The .38 offset is half of the
            // .76 text scale, which centres the value under the marks.
            String value = "−" + String.format(Locale.ROOT, "%.1f", amount);
            Glass.scaled(g, value, (float) (cx - Glass.textWidth(value) * .38), (float) (cy + radius + 8), .76f, c);
        }
    }

    public static double lastAmount() {
        return amount;
    }

    private DamageFeedback() {
    }
}
