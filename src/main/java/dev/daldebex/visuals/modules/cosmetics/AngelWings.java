/*
 * Draws a feathered pair of wings behind a player and eases them between open and folded. Each
 * rendered entity gets a Fold entry keyed by its id, holding an eased fold amount, an eased glide
 * amount and the clock value of its last update; every render advances both with
 * AngelWingPose.advance over the time since that update. The map is emptied whenever the client's
 * world object changes, and tick also empties it when the module is off. render builds the body
 * transform once, then for each side submits a callback that draws all feathers through draw,
 * which emits quads whose corners point computes.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.util.Colors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10055;
import net.minecraft.class_1043;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

public final class AngelWings {

    private static final class_2960 TEXTURE = class_2960.method_60655("visualbyaxolbtc", "textures/crafted/angel_vane.png");

    private static final List<AngelWingGeometry.Feather> FEATHERS = AngelWingGeometry.FEATHERS;

    /**
     * Keyed by the same entity id that applies compares with the local player's; entries are
     * pruned only by the size check in render and by the clears.
     */
    private static final Map<Integer, Fold> FOLDS = new HashMap<>();

    private static Object world;

    private static class_1043 texture;

    /**
     * value runs from 0 (open) to 1 (folded), glide from 0 to 1, and time holds the
     * AnimatedCosmetics.time() value of the last advance.
     */
    private static final class Fold {

        double value;

        double glide;

        double time;

        Fold(double value, double time) {
            this.value = value;
            this.time = time;
        }
    }

    public static void tick() {
        class_310 client = class_310.method_1551();

        // Setting world to null makes the next render clear the map again and then record the
        // current world.
        if (world != client.field_1687 || !VisualsByDaldebex.visualModule("angelwings").enabled) {
            FOLDS.clear();
            world = null;
        }
    }

    public static void render(class_4587 matrices, class_11659 queue, int light, class_10055 state) {
        class_310 client = class_310.method_1551();

        if (world != client.field_1687) {
            FOLDS.clear();
            world = client.field_1687;
        }

        if (!AnimatedCosmetics.applies("angelwings", state)) {
            // Dropping the entry means that, once the cosmetic applies again, the wings start
            // directly at their target instead of easing in from a stale pose.
            FOLDS.remove(state.field_53528);

            return;
        }

        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("angelwings");

        double now = AnimatedCosmetics.time();
        double target = settings.flag("fold") && state.field_53410 ? 1.0 : 0.0;
        // A new entry starts at the target with time now, so its first advance sees zero elapsed
        // time and does not jump; glide starts at 0.
        Fold fold = FOLDS.computeIfAbsent(state.field_53528, id -> new Fold(target, now));

        // Must run before time is overwritten below. Example: value 0, target 1, 0.05 s elapsed,
        // foldSpeed 1: exp(-0.4) ≈ 0.670, so value becomes 1 - 0.670 = 0.330.
        fold.value = AngelWingPose.advance(fold.value, target, now - fold.time, settings.number("foldSpeed"));
        fold.glide = AngelWingPose.advance(fold.glide, state.field_53411 ? 1.0 : 0.0, now - fold.time, 0.55);
        fold.time = now;

        // Only above 128 entries; the entry just updated has an age of 0 and always survives.
        if (FOLDS.size() > 128) {
            FOLDS.entrySet().removeIf(e -> now - e.getValue().time > 2.0);
        }

        double closed = fold.value;
        double motion = settings.number("motion");
        double length = settings.number("length") * 0.78;
        double spread = settings.number("spread");
        double shade = settings.number("shade");

        int base = settings.flag("customColors") ? settings.color("color") : 0xfff4f0e7;
        int highlight = settings.flag("customColors") ? settings.color("highlight") : 0xffffffff;
        int shadow = settings.flag("customColors") ? settings.color("shadow") : 0xffaeb9cc;

        ensureTexture();
        class_1921 layer = class_12249.method_75994(TEXTURE);

        matrices.method_22903();

        if (state.field_53410) {
            matrices.method_22904(0.0, 0.2, 0.0);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(28.0F));
        }

        matrices.method_22904(0.0, 0.16, 0.19);

        // One pass per side; the x scale mirrors the left wing.
        for (int side = -1; side <= 1; side += 2) {
            matrices.method_22903();
            // Each wing root moves out from the centre as it folds: 0.12 when open, 0.20 when
            // fully closed.
            matrices.method_22904(side * (0.12 + closed * 0.08), 0.0, closed * 0.06);
            // Amplitude is 0.025 rad, plus up to 0.018 while gliding, scaled by motion and zero
            // once fully closed.
            double flutter = Math.sin(now * 1.8) * (0.025 + fold.glide * 0.018) * motion * (1.0 - closed);
            // With spread 1, no glide and closed 0 only the flutter remains; fully closed adds
            // 1.43 rad plus 0.55 × (1 - spread); -side makes both wings turn symmetrically.
            matrices.method_22907(
                    class_7833.field_40716.rotation((float) (-side * (closed * 1.43 + (1.0 - spread) * 0.55 + fold.glide * 0.18 * (1.0 - closed) + flutter)))
            );
            matrices.method_22907(class_7833.field_40718.rotation((float) (side * (closed * 0.48 - fold.glide * 0.08 * (1.0 - closed)))));
            matrices.method_22905((float) (side * length), (float) length, (float) length);
            queue.method_73483(
                matrices,
                layer,
                (entry, out) -> {
                    // 39 feathers per side, each with 8 segments × 4 strips = 32 quads.
                    for (AngelWingGeometry.Feather feather : FEATHERS) {
                        draw(out, entry, feather, now, closed, motion, base, highlight, shadow, shade, light);
                    }
                }
            );
            matrices.method_22909();
        }

        matrices.method_22909();
    }

    /** Draws one feather as segmented strips; it flutters slightly over time unless folded. */
    private static void draw(
            class_4588 out,
            class_4587.class_4665 entry,
            AngelWingGeometry.Feather feather,
            double time,
            double closed,
            double motion,
            int base,
            int highlight,
            int shadow,
            double shade,
            int light
    ) {
        // Adding x to the phase makes feathers sway out of step; the 0.009 rad sway vanishes when
        // folded.
        double angle = feather.angle() + Math.sin(time * 1.65 + feather.x() * 1.2) * 0.009 * motion * (1.0 - closed);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);

        for (int segment = 0; segment < AngelWingGeometry.SEGMENTS; segment++) {
            float a = segment / (float) AngelWingGeometry.SEGMENTS;
            float b = (segment + 1) / (float) AngelWingGeometry.SEGMENTS;

            for (int strip = 0; strip < 4; strip++) {
                // Strip edges step -1, -0.5, 0, 0.5, 1 across the width; the four point calls go
                // around one quad in a fixed order.
                float left = -1.0f + strip * 0.5f;
                float right = left + 0.5f;

                point(out, entry, feather, a, left, sin, cos, base, highlight, shadow, shade, light);
                point(out, entry, feather, a, right, sin, cos, base, highlight, shadow, shade, light);
                point(out, entry, feather, b, right, sin, cos, base, highlight, shadow, shade, light);
                point(out, entry, feather, b, left, sin, cos, base, highlight, shadow, shade, light);
            }
        }
    }

    private static void point(
            class_4588 out,
            class_4587.class_4665 entry,
            AngelWingGeometry.Feather feather,
            float t,
            float edge,
            float sin,
            float cos,
            int base,
            int highlight,
            int shadow,
            double shade,
            int light
    ) {
        float width = AngelWingGeometry.width(feather, t);
        // The negative edge side is drawn at 78% width, so each feather is asymmetric about its
        // shaft.
        float across = edge * width * (edge < 0 ? 0.78f : 1.0f);
        float along = t * feather.length();
        // Rotates the (across, along) offset by angle, so the shaft points along (-sin, cos) from
        // the feather's root.
        float x = feather.x() + across * cos - along * sin;
        float y = feather.y() + across * sin + along * cos;
        // Depth grows with t² toward the tip, and the centre line bulges most at the root: edge 0,
        // t 0 adds 0.027.
        float z = feather.z() + 0.065f * t * t + 0.027f * (1.0f - edge * edge) * (1.0f - t);
        // Example: negative edge, t = 0, row 2 gives 0.20 + 0.05 = 0.25; at t = 1 the edge term
        // drops by 55%.
        double darkness = (edge < 0 ? 0.20 : 0.07) * (1.0 - t * 0.55) + feather.row() * 0.025;
        int vane = Colors.mix(base, highlight, Math.pow(t, 3.0) * 0.32 * shade);
        // The centre line (edge 0) gets the strongest highlight, 0.32 × shade; the outer edges
        // (|edge| = 1) get none.
        int color = Colors.mix(Colors.mix(vane, shadow, darkness * shade), highlight, (1.0f - Math.abs(edge)) * 0.32 * shade);

        // (edge + 1) * 0.5 maps edge -1..1 onto 0..1, and the normal tilts by edge × 0.18 toward
        // each side.
        out
            .method_22918(entry.method_23761(), x, y, z)
            .method_39415(color)
            .method_22913((edge + 1.0f) * 0.5f, t)
            .method_22922(class_4608.field_21444)
            .method_60803(light)
            .method_60831(entry, -cos * edge * 0.18f, -sin * edge * 0.18f, 0.98f);
    }

    private static void ensureTexture() {
    }

    private AngelWings() {
    }
}
