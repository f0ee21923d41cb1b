/*
 * Draws a conical hat that follows the player's head. render returns early unless applies passes,
 * then calls draw with the module's settings, theme and clock; draw is public, so a caller can
 * pass its own settings and time. The cone is split into 64 angular segments; each emits a top
 * face, an underside face at 65% opacity and, with the rim flag, a thin vertical band. Animation
 * only turns the texture coordinates around the centre, so the geometry itself never spins;
 * colours blend between two tints by the cosine of the angle.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_630;

public final class ChinaHat {

    public static final int SEGMENTS = 64;

    /** Count of hats submitted for rendering. */
    public static long submissions;

    /**
     * Black, White and Silver share one image, and any unlisted theme falls back to aurora.
     */
    public static class_2960 texture(String theme) {
        return class_2960.method_60655(
            "visualbyaxolbtc",
            "textures/china_hat/" + switch (theme) {
                case "Sunset" -> "sunset";
                case "Rainbow" -> "rainbow";
                case "Custom" -> "custom";
                case "Black", "White", "Silver" -> "clean";
                default -> "aurora";
            } + ".png"
        );
    }

    public static void render(class_4587 matrices, class_11659 queue, int light, class_10055 state, class_630 head) {
        if (!AnimatedCosmetics.applies("chinahat", state)) {
            return;
        }

        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("chinahat");
        draw(matrices, queue, state, head, settings, settings.text("theme"), AnimatedCosmetics.time());
    }

    /** Draws the hat with explicit settings and clock. */
    public static void draw(
            class_4587 matrices,
            class_11659 queue,
            class_10055 state,
            class_630 head,
            VisualConfig.ModuleState settings,
            String theme,
            double seconds
    ) {
        double radius = settings.number("radius");
        double height = settings.number("height");
        // Turns the texture mapping by seconds × speed × 0.18 rad; 0 when not animated.
        double rotation = settings.flag("animated") ? seconds * settings.number("speed") * 0.18 : 0.0;
        boolean rim = settings.flag("rim");
        // With a rim the base vertices sample further out on the texture, 0.445 instead of 0.375
        // from its centre.
        double uvRadius = rim ? 0.445 : 0.375;
        int primary = tint(theme, settings, true);
        int secondary = tint(theme, settings, false);
        float opacity = (float) settings.number("opacity");

        matrices.method_22903();
        // Follow the head's transform so the hat moves with it.
        head.method_22703(matrices);
        // A larger offset moves the hat further along negative y from the fixed -0.570.
        matrices.method_22904(0.0, -0.570 - settings.number("offset"), 0.0);

        queue.method_73483(
                matrices,
                class_12249.method_76002(texture(theme)),
                (entry, out) -> {
                    for (int i = 0; i < SEGMENTS; i++) {
                        double startAngle = i * Math.PI * 2.0 / SEGMENTS;
                        double endAngle = (i + 1) * Math.PI * 2.0 / SEGMENTS;
                        // The blend factor is 1 at angle 0 and 0 at angle π, so the two tints sit
                        // on opposite sides of the cone.
                        int startColor = Colors.mix(primary, secondary, (Math.cos(startAngle) + 1.0) * 0.5);
                        int endColor = Colors.mix(primary, secondary, (Math.cos(endAngle) + 1.0) * 0.5);

                        face(out, entry, startAngle, endAngle, radius, height, rotation, uvRadius, startColor, endColor, opacity, false);
                        // Swapping the start and end angles reverses the vertex order, so this
                        // copy faces the other way; it sits 0.012 higher.
                        face(out, entry, endAngle, startAngle, radius, height, rotation, uvRadius, endColor, startColor, opacity * 0.65f, true);

                        // A vertical band 0.018 tall at the full radius, using the same colours as
                        // the segment.
                        if (rim) {
                            vertex(out, entry, startAngle, radius, 0.0, rotation, uvRadius, startColor, opacity);
                            vertex(out, entry, endAngle, radius, 0.0, rotation, uvRadius, endColor, opacity);
                            vertex(out, entry, endAngle, radius, 0.018, rotation, uvRadius, endColor, opacity);
                            vertex(out, entry, startAngle, radius, 0.018, rotation, uvRadius, startColor, opacity);
                        }
                    }
                }
        );
        // Also counts calls made to draw directly, not only those from render.
        submissions++;
        matrices.method_22909();
    }

    /** Tint colour for a theme; the custom theme uses the configured colours. */
    public static int tint(String theme, VisualConfig.ModuleState settings, boolean primary) {
        // Only Custom reads settings; every other unlisted theme gets white.
        return switch (theme) {
            case "Black" -> 0xff30323a;
            case "Silver" -> 0xffa3adbc;
            case "White" -> 0xffffffff;
            case "Custom" -> settings.color(primary ? "color" : "secondary");
            default -> 0xffffffff;
        };
    }

    /**
     * A quad whose first two corners both sit at the apex (radius 0, y -h) and whose last two sit
     * on the base circle, forming one triangular slice; the apex samples the texture's centre.
     */
    private static void face(class_4588 out, class_4587.class_4665 entry, double a0, double a1, double r, double h, double rot, double ur, int c0, int c1, float a, boolean under) {
        double y = under ? 0.012 : 0.0;
        vertex(out, entry, a0, 0.0, -h + y, rot, 0.0, c0, a);
        vertex(out, entry, a1, 0.0, -h + y, rot, 0.0, c1, a);
        vertex(out, entry, a1, r, y, rot, ur, c1, a);
        vertex(out, entry, a0, r, y, rot, ur, c0, a);
    }

    /**
     * Texture coordinates circle (0.5, 0.5) at radius ur, offset by rotation; every vertex uses a
     * fixed packed light value and an upward normal of (0, -1, 0).
     */
    private static void vertex(class_4588 out, class_4587.class_4665 entry, double angle, double radius, double y, double rotation, double ur, int color, float alpha) {
        out
            .method_22918(entry.method_23761(), (float) (Math.cos(angle) * radius), (float) y, (float) (Math.sin(angle) * radius))
            .method_39415(Colors.alpha(color, alpha))
            .method_22913((float) (0.5 + Math.cos(angle + rotation) * ur), (float) (0.5 + Math.sin(angle + rotation) * ur))
            .method_22922(class_4608.field_21444)
            .method_60803(0x00f000f0)
            .method_60831(entry, 0.0f, -1.0f, 0.0f);
    }

    private ChinaHat() {
    }
}
