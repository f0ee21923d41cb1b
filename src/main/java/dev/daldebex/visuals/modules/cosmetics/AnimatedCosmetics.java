/*
 * Holds the pieces that the animated player cosmetics share: applies decides whether a cosmetic
 * shows for a player state, time supplies the animation clock in seconds, and the cape renderer
 * draws either through SilkyCape or as eight chained cloth strips. Each Surface owns one 256×128
 * image texture, registered once under its id and repainted only when the frame index, style or
 * colours change. wings and wingSettings reuse the cape configuration to give wing-shaped textures
 * to players who pass applies and, with the armorStands flag, to class_9998 states.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.screens.WearablePreview;
import dev.daldebex.visuals.modules.glass.GlassMode;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_9998;

public final class AnimatedCosmetics {

    private static final Surface CAPE = new Surface("cape");

    private static final Surface CAPE_WINGS = new Surface("cape_wings");

    /** Eight stacked cloth strips forming the cape. */
    private static final class_630[] STRIPS = strips();

    /**
     * Rejects GlassMode players and WearablePreview states first; otherwise the module must be
     * enabled, field_53333 and field_53542 false and a local player present, and the state must be
     * that player's unless "others" is set.
     */
    public static boolean applies(String id, class_10055 state) {
        if (GlassMode.player(state)) {
            return false;
        }

        if (state instanceof WearablePreview) {
            return false;
        }

        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule(id);

        return settings.enabled && !state.field_53333 && !state.field_53542 && client.field_1724 != null && (
            state.field_53528 == client.field_1724.method_5628() || settings.flag("others")
        );
    }

    /**
     * Adds method_60637(false) to the world counter before dividing by 20, so the clock moves
     * between counter steps too; with no world it returns 0.
     */
    public static double time() {
        class_310 client = class_310.method_1551();
        return client.field_1687 == null ? 0.0 : (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20.0;
    }

    /** Cape settings when the wings should render, or null when disabled. */
    public static VisualConfig.ModuleState wingSettings(class_10034 state) {
        // A player state that fails applies falls through to the class_9998 check below.
        if (state instanceof class_10055 player && applies("capes", player)) {
            return VisualsByDaldebex.visualModule("capes");
        }

        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("capes");
        return (Object) state instanceof class_9998
            && settings.enabled
            && settings.flag("armorStands")
                ? settings
                : null;
    }

    public static class_2960 wings(class_10034 state) {
        VisualConfig.ModuleState settings = wingSettings(state);
        // CAPE_WINGS keeps its own image and cache fields, so wing and cape textures never
        // overwrite each other.
        return settings == null ? null : CAPE_WINGS.texture(settings, true);
    }

    public static void cape(class_4587 matrices, class_11659 queue, int light, class_10055 state, boolean armor) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("capes");
        class_1921 layer = settings.flag("silky")
            ? SilkSurface.layer(settings)
            : class_12249.method_75990(CAPE.texture(settings, false));

        if (settings.flag("bright")) {
            // The same fixed packed light value that ChinaHat's vertices use, replacing the
            // caller's light.
            light = 0x00f000f0;
        }

        double phase = time() * settings.number("speed");

        matrices.method_22903();
        // The cape's z offset is 0.14, or 0.20 with armor, plus 0.12 and a 0.2 raise when
        // field_53410 is set.
        matrices.method_22904(0.0, state.field_53410 ? 0.2 : 0.0, (armor ? 0.20 : 0.14) + (state.field_53410 ? 0.12 : 0.0));

        if (state.field_53410) {
            matrices.method_22907(class_7833.field_40714.rotationDegrees(28.0F));
        }

        // Clamped to 6..85 degrees. Example: field_53537 20 and field_53536 10 give 6 + 10 + 10 =
        // 26.
        float lift = Math.max(6.0f, Math.min(85.0f, 6.0f + state.field_53537 / 2.0f + state.field_53536));

        if (settings.flag("silky")) {
            // The silky cape uses the same lift and lean as the strip cape.
            SilkyCape.pose(matrices, state.field_53528, time(), lift, Math.max(-25.0f, Math.min(25.0f, state.field_53538 / 2.0f)), settings.number("silkSmooth"));
            SilkyCape.draw(
                matrices,
                queue,
                layer,
                light,
                time() * settings.number("silkFlow"),
                settings.number("motion") * settings.number("silkRipple"),
                settings.number("silkSheen")
            );
            // Matches the transform opened above, because the early return skips the one at the
            // end.
            matrices.method_22909();

            return;
        }

        matrices.method_22907(class_7833.field_40714.rotationDegrees(lift));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(Math.max(-25.0f, Math.min(25.0f, state.field_53538 / 2.0f))));

        // Rotations and translations pile up on the same matrices without being undone, so each
        // strip bends relative to the one above it, like a chain of joints.
        for (int i = 0; i < STRIPS.length; i++) {
            matrices.method_22907(class_7833.field_40714.rotation(CosmeticPatterns.bend(phase, i, settings.number("motion"))));
            queue.method_73494(
                STRIPS[i],
                matrices,
                layer,
                light,
                class_4608.field_21444,
                null,
                false,
                false,
                -1,
                null,
                state.field_61821
            );
            // 0.125 moves to the start of the next strip before its bend is applied.
            matrices.method_22904(0.0, 0.125, 0.0);
        }

        matrices.method_22909();
    }

    /**
     * Eight parts, each a 10×2×1 box; part i uses offset (0, i * 2), so consecutive parts step by
     * 2 rows of the 64×32 layout.
     */
    private static class_630[] strips() {
        class_630[] parts = new class_630[8];

        for (int i = 0; i < parts.length; i++) {
            class_5609 mesh = new class_5609();
            mesh.method_32111()
                    .method_32117(
                        "cloth",
                        class_5606.method_32108().method_32101(0, i * 2).method_32097(-5.0f, 0.0f, 0.0f, 10.0f, 2.0f, 1.0f),
                        class_5603.field_27701
                    );
            parts[i] = class_5607.method_32110(mesh, 64, 32).method_32109().method_32086("cloth");
        }

        return parts;
    }

    private static final class Surface {

        final class_2960 id;

        class_1043 texture;

        /**
         * Long.MIN_VALUE never equals a computed frame, so the first call always paints.
         */
        long frame = Long.MIN_VALUE;

        String style = "";

        int primary;

        int accent;

        Surface(String name) {
            id = class_2960.method_60655("visualbysample", "dynamic/" + name);
        }

        class_2960 texture(VisualConfig.ModuleState settings, boolean wings) {
            // Frame index at 15 steps per second, scaled by speed; "Money" pins it to 0 so only a
            // style or colour change repaints.
            long next = (long) Math.floor(time() * settings.number("speed") * 15.0);
            String design = settings.text("style");

            if (design.equals("Money")) {
                next = 0L;
            }

            boolean themed = !settings.text("palette").equals("Custom");
            int primaryColor = CosmeticThemes.primary(design, settings.color("color"), themed);
            int accentColor = CosmeticThemes.accent(design, settings.color("secondary"), themed);

            // Created lazily on first use and registered under id once; later calls reuse the same
            // image.
            if (texture == null) {
                texture = new class_1043(
                    () -> "Animated cosmetic",
                    new class_1011(256, 128, false)
                );
                class_310.method_1551().method_1531().method_4616(id, texture);
            }

            // Repaints only when the frame, style or either colour differs from the cached values.
            if (next != frame || !style.equals(design) || primaryColor != primary || accentColor != accent) {
                class_1011 image = texture.method_4525();
                int width = image.method_4307();
                int height = image.method_4323();

                WearableArtwork.Frame artwork = WearableArtwork.frame(design, next / 15.0, primaryColor, accentColor);

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Wings fill the ElytraSilhouette shape; capes fill only the 88×68
                        // top-left block. Coordinates are scaled into 256×128 space, which is 1:1
                        // for this image size.
                        if (wings ? ElytraSilhouette.contains(x, y, width, height) : x < 88 && y < 68) {
                            int pixel = artwork.pixel(x * 256.0 / width, y * 128.0 / height, wings);
                            image.method_61941(
                                x,
                                y,
                                wings ? ElytraSilhouette.mask(pixel, x, y, width, height) : pixel
                            );
                        } else {
                            // Outside the used area: transparent.
                            image.method_61941(x, y, 0);
                        }
                    }
                }

                // Called once after the whole image is rewritten, not for each pixel.
                texture.method_4524();

                // Cached only after a full repaint, so identical inputs skip the loops next time.
                frame = next;
                style = design;
                primary = primaryColor;
                accent = accentColor;
            }

            return id;
        }
    }

    private AnimatedCosmetics() {
    }
}
