/*
 * Draws a line-art sword in a 2D area and animates it with SwordInspectMotion poses over a loop of
 * the configured duration plus a 0.45 s hold. Time selects both the cycle index and the phase t;
 * for the Random design, a new cycle index triggers one call to SwordInspectMotion.select, whose
 * result is kept in randomStyle. The pose becomes a matrix, and every segment is projected with a
 * small perspective and drawn through Glass. The drawing is bracketed by a rectangle call and
 * method_44380. The Ground Plunge style adds a second supporting line and a short burst of dots.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.modules.motion.SwordInspectMotion;
import dev.daldebex.visuals.util.Colors;

import java.util.Random;

import net.minecraft.class_332;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws a sword inspect preview; the Random design picks a new style once per cycle. */
final class SwordInspectPreview {
    private String randomStyle = "Showcase";
    /**
     * Starts at Long.MIN_VALUE so the first animated draw of the Random design always picks a
     * style.
     */
    private long lastCycle = Long.MIN_VALUE;
    private final Random random = new Random();

    void draw(class_332 graphics, String design, int x, int y, int w, int h) {
        VisualConfig.ModuleState sword = VisualsByDaldebex.config().module("swordinspect");
        boolean animated = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        double duration = sword.number("duration"), time = System.nanoTime() / 1_000_000_000D;
        double period = duration + 0.45D; long cycle = (long) (time / period);
        // The pick is skipped while animation is off, so the last chosen style stays on display.
        if (design.equals("Random") && cycle != lastCycle && animated) {
            randomStyle = SwordInspectMotion.select("Random", randomStyle, random);
            lastCycle = cycle;
        }
        String style = design.equals("Random") ? randomStyle : design;
        // t runs 0 to 1 over duration and then sticks at 1 for the remaining 0.45 s of the period;
        // with duration 1 and time 10.2, the period 1.45 gives t = 0.05.
        double t = animated ? Math.min(1D, time % period / duration) : .4D;
        SwordInspectMotion.Pose motion = SwordInspectMotion.pose(style, t);
        boolean plunge = style.equals("Ground Plunge");
        float unit = (float) Math.min(w / 3.5D, h / 3.3D), cx = x + w * .5f, cy = y + h * .55f;
        // JOML appends each step, so a point is pitched about X first, then yawed, then rolled,
        // then translated; Ground Plunge drops the x offset.
        Matrix4f pose = new Matrix4f()
                .translation(plunge ? 0 : (float) motion.x(), (float) motion.y(), (float) motion.z())
                .rotateZ((float) Math.toRadians(motion.roll())).rotateY((float) Math.toRadians(motion.yaw()))
                .rotateX((float) Math.toRadians(motion.pitch()));
        int accent = Theme.accent(), steel = 0xffe3eaf2;
        // Paired with method_44380 in the finally block, so the call after drawing still runs if
        // any line or dot throws.
        graphics.method_44379(x, y, x + w, y + h);
        try {
            // The blade outline is drawn twice, at z -0.045 and 0.045, so rotation shows it as two
            // offset outlines.
            for (float z : new float[]{-.045f, .045f}) {
                line(graphics, pose, cx, cy, unit, -.09f, .2f, z, -.075f, .85f, z, 2, steel);
                line(graphics, pose, cx, cy, unit, .09f, .2f, z, .075f, .85f, z, 2, steel);
                line(graphics, pose, cx, cy, unit, -.075f, .85f, z, 0, 1.03f, z, 2, steel);
                line(graphics, pose, cx, cy, unit, .075f, .85f, z, 0, 1.03f, z, 2, steel);
            }
            line(graphics, pose, cx, cy, unit, 0, .23f, .05f, 0, .87f, .05f, 2, accent);
            line(graphics, pose, cx, cy, unit, -.23f, .18f, 0, .23f, .18f, 0, 3, accent);
            line(graphics, pose, cx, cy, unit, 0, -.24f, 0, 0, .18f, 0, 4, 0xff58616f);
            line(graphics, pose, cx, cy, unit, -.07f, -.26f, 0, .07f, -.26f, 0, 3, accent);
            Vector3f grip = project(pose, 0, -.04f, 0, cx, cy, unit);
            // The holding line runs from the projected grip to a fixed point below right of
            // centre, so it stretches as the sword moves.
            Glass.line(graphics, grip.x, grip.y, cx + unit * .85D, cy + unit * .7D, 5, 0x887c8794);
            if (plunge) {
                // The second line's opacity follows support(t) scaled by 0.65.
                double support = SwordInspectMotion.support(t);
                Vector3f second = project(pose, 0, -.18f, 0, cx, cy, unit);
                Glass.line(graphics, second.x, second.y, cx - unit * .85D, cy + unit * .7D, 5,
                        Colors.alpha(0xff7c8794, support * .65D));
                // The dots appear only for t from 0.49 up to 0.72, with age running 0 to 1 across
                // that window. At t 0.605, age is 0.5, so each dot has radius 3.5 and alpha 0.14,
                // and the dots sit 0.175 units higher than at the start.
                if (t >= 0.49D && t < 0.72D) {
                    for (int i = 0; i < 6; i++) {
                        double age = (t - .49D) / .23D;
                        // Multiples of 2.4 rad spread the six dots' horizontal offsets, scaled by
                        // 0.6 units times age.
                        Glass.dot(graphics, cx + Math.cos(i * 2.4D) * unit * age * .6D,
                                cy + unit * .9D - age * unit * .35D, 2D + age * 3D,
                                Colors.alpha(0xffabb2ba, (1D - age) * .28D), 0D);
                    }
                }
            }
        } finally { graphics.method_44380(); }
    }

    private static Vector3f project(Matrix4f pose, float x, float y, float z, float cx, float cy, float unit) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        // Perspective factor without a clamp: z 0 gives 1 and z 1 gives 1.5; the returned z is the
        // transformed value.
        float depth = 3 / (3 - p.z);
        return new Vector3f(cx + p.x * unit * depth, cy - p.y * unit * depth, p.z);
    }

    private static void line(class_332 graphics, Matrix4f pose, float cx, float cy, float unit, float x, float y, float z, float x2, float y2, float z2, double width, int color) {
        // Both ends are projected with the same pose and centre, so each segment is straight in
        // screen space between its projected ends.
        Vector3f a = project(pose, x, y, z, cx, cy, unit), b = project(pose, x2, y2, z2, cx, cy, unit);
        Glass.line(graphics, a.x, a.y, b.x, b.y, width, color);
    }
}
