package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.ImportedOverlayAccessor;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_310;

/** Hit-color reskin via the overlay texture: its upper 16x8 band holds the hurt tint, so
 *  recoloring it swaps the red hit flash for the configured color. Toggled by
 *  vanillaHitTint; turning it off restores the original pixels. */
public final class ImportedHitColor {
    private static class_1043 texture;
    private static int[] original;
    private static boolean tinted;
    /**
     * The last color written into the band, compared on later ticks to skip rewriting.
     */
    private static int applied;

    public static void tick() {
        class_310 client = class_310.method_1551();
        if (!VisualsByDaldebex.ready() || client.field_1773 == null) return;

        class_1043 current = ((ImportedOverlayAccessor) client.field_1773.method_22975()).visuals$overlayTexture();
        class_1011 image = current.method_4525();
        if (image == null) return;
        // A new overlay texture invalidates the saved pixels and tint state, which belonged to the
        // old one.
        if (current != texture) {
            texture = current;
            original = null;
            tinted = false;
        }

        boolean enabled = AnimationControls.flag("hitfx", "vanillaHitTint", false);
        // Disabled with nothing tinted means there is nothing to restore.
        if (!enabled && !tinted) return;
        // Alpha is always forced to 0xb2, and only the RGB bits come from the config.
        int color = 0xb2000000 | VisualsByDaldebex.config().module("hitfx").color("vanillaHitColor") & 0x00ffffff;
        // The band already holds this color, so no rewrite is needed.
        if (enabled && tinted && color == applied) return;

        // Captured once per texture before the first overwrite, so a restore writes back the
        // untinted pixels.
        if (original == null) {
            original = new int[16 * 8];
            for (int y = 0; y < 8; y++)
                for (int x = 0; x < 16; x++) original[y * 16 + x] = image.method_61940(x, y);
        }
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 16; x++)
                image.method_61941(x, y, enabled ? color : original[y * 16 + x]);
        current.method_4524();
        // After a restore this is false, so later disabled ticks return early at the check above.
        tinted = enabled;
        applied = color;
    }

    private ImportedHitColor() {
    }
}
