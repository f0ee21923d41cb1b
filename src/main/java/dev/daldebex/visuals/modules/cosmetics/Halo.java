/*
 * Draws the configured halo around a player's head with the metal texture, when
 * AnimatedCosmetics.applies allows it. All settings are read from the halo module. HaloDesigns
 * supplies the quad geometry, and the callback here colors and shades each quad before emitting
 * its four corners. method_22903 at the start and method_22909 at the end bracket the head
 * transform and the offset.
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
import net.minecraft.class_4608;
import net.minecraft.class_630;

public final class Halo {
    private static final class_2960 METAL_TEXTURE = class_2960.method_60655(
            "visualbyaxolbtc", "textures/crafted/metal.png");
    private static boolean texture;

    public static void render(class_4587 matrices, class_11659 queue, class_10055 state, class_630 head) {
        if (!AnimatedCosmetics.applies("halo", state)) return;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("halo");
        double radius = s.number("radius"), tube = s.number("thickness");
        // With the performance animation set to Off, time is 0, which freezes both the ring
        // rotation in HaloDesigns and the color drift below.
        double time = VisualsByDaldebex.config().module("performance").text("animation").equals("Off")
                ? 0 : AnimatedCosmetics.time() * s.number("speed");

        matrices.method_22903();
        head.method_22703(matrices);
        matrices.method_22904(0.0, -0.5 - s.number("offset"), 0.0);
        queue.method_73483(matrices, class_12249.method_76002(METAL_TEXTURE), (pose, vertices) ->
                HaloDesigns.draw(s.text("style"), radius, tube, time, (a, b, c, d, p, brightness) -> {
                    // p is the quad's fraction of the way around the ring, so the two-color mix
                    // makes one full cycle around the ring and slides along as time grows.
                    int base = s.flag("rainbow")
                            ? Colors.rainbow(p + time)
                            : Colors.mix(s.color("color"), s.color("secondary"),
                            .5 + .5 * Math.sin(p * Math.PI * 2 - time));
                    // An opacity of 1 gives alpha 255, and 0.5 gives 127.
                    int color = (int)(s.number("opacity") * 255) << 24;
                    // Shifts 0, 8 and 16 scale the blue, green and red bytes by the quad's
                    // brightness and leave the alpha set above.
                    for (int i = 0; i <= 16; i += 8) color |= (int)(((base >> i) & 255) * brightness) << i;
                    int corner = 0;
                    for (HaloDesigns.Point vertex : new HaloDesigns.Point[] {a, b, c, d}) {
                        // Corners 0 to 3 get UVs (0,0), (1,0), (1,1) and (0,1), so every quad
                        // shows the whole texture. corner is read for u and then read and
                        // incremented for v, which relies on Java evaluating arguments left to
                        // right.
                        vertices.method_22918(pose.method_23761(), (float)vertex.x(), (float)vertex.y(), (float)vertex.z())
                                .method_39415(color).method_22913(corner == 1 || corner == 2 ? 1.0F : 0.0F, corner++ >= 2 ? 1.0F : 0.0F)
                                .method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(pose, 0.0F, -1.0F, 0.0F);
                    }
                }));
        matrices.method_22909();
    }

    private Halo() {}
}
