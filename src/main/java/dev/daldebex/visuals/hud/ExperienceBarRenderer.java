/*
 * Draws the experience bar as a rounded track with a clipped, procedurally shaded texture on top.
 * render reads the xp module settings and the player, works out a time value, size and position,
 * then calls draw. draw picks a cached Material by slot, regenerates its 364x10 image only when
 * the frame or colours change, and draws it clipped to the filled width. Materials are registered
 * on first use and kept in a static array for reuse.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.components.Glass;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ExperienceBarRenderer {
    private static final class Material {
        /**
         * frame is the last generated 1/30 s frame; starting at Long.MIN_VALUE forces the first
         * update to regenerate. a and b hold the colours that frame was built with.
         */
        final class_2960 id; final class_1043 texture; long frame = Long.MIN_VALUE; int a, b;
        Material(int slot) { id = class_2960.method_60655("visualbyaxolbtc", "dynamic/xp_" + slot); texture = new class_1043(() -> "Animated XP material", new class_1011(364, 10, false)); class_310.method_1551().method_1531().method_4616(id, texture); }
        void update(int theme, double time, int primary, int secondary) {
            // Time is quantised to 1/30 s steps, and a non-finite time counts as 0; time 1.05
            // gives frame 31.
            long next = (long) Math.floor((Double.isFinite(time) ? time : 0.0) * 30.0);
            if (frame == next && a == primary && b == secondary) return; frame = next; a = primary; b = secondary;
            // The image is twice the 182x5 unit bar. Each pixel is sampled at its centre in bar
            // units, and every pixel of one frame uses the same quantised time.
            for (int y = 0; y < 10; y++) for (int x = 0; x < 364; x++) texture.method_4525().method_61941(x, y, ExperienceThemes.pixel(theme, (x + 0.5) / 2.0, (y + 0.5) / 2.0, next / 30.0, a, b));
            texture.method_4524();
        }
    }

    /**
     * Slots run from theme + 10 for custom colours + 20 for static, so the six themes use at most
     * index 35.
     */
    private static final Material[] MATERIALS = new Material[40];

    public static boolean render(class_332 g, float delta) {
        class_310 c = class_310.method_1551();
        // Returns false when the module is off or the field is null. Returns true once this
        // renderer handles the bar, including the case below where it draws nothing.
        if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("xp") || c.field_1724 == null) return false;
        if (c.field_1724.method_7349() <= 0) return true;
        var m = VisualsByDaldebex.config().module("xp");
        // (field_6012 + delta) / 20, scaled by the speed setting.
        double time = (c.field_1724.field_6012 + delta) / 20.0 * m.number("speed");
        // Time 0 freezes the pattern and also selects the static texture slots in draw.
        if (!m.flag("animated") || VisualsByDaldebex.config().module("performance").text("animation").equals("Off")) time = 0.0;
        // Width is capped at the surface width minus 4, and never below 1.
        int width = Math.min(m.integer("width"), Math.max(1, g.method_51421() - 4));
        int height = m.integer("height");
        // Centred, then offset, then kept at least 1 px from each edge; the Math.max keeps the
        // upper bound valid when the bar is wider than the space. A 182-wide bar on a 400-wide
        // surface starts at x 109.
        int x = Math.clamp((g.method_51421() - width) / 2 + m.integer("offsetX"), 1, Math.max(1, g.method_51421() - width - 1));
        // The default place is 29 px above the bottom, shifted by offsetY.
        int y = Math.clamp(g.method_51443() - 29 + m.integer("offsetY"), 1, Math.max(1, g.method_51443() - height - 1));
        draw(g, x, y, width, height, c.field_1724.field_7510, m.text("theme"), time, m.flag("custom"), m.color("color"), m.color("secondary")); return true;
    }

    public static void draw(class_332 g, int x, int y, double progress, String name, double time, boolean custom, int primary, int secondary) {
        // Draws at the 182x5 size the material image is built for.
        draw(g, x, y, 182, 5, progress, name, time, custom, primary, secondary);
    }

    public static void draw(class_332 g, int x, int y, int width, int height, double progress, String name, double time, boolean custom, int primary, int secondary) {
        int theme = ExperienceThemes.index(name);
        // Filled pixel count: progress 0.5 over 182 gives 91, and NaN gives 0.
        int fill = Double.isFinite(progress) ? (int) Math.floor(Math.clamp(progress, 0.0, 1.0) * width) : 0;
        int a = custom ? primary : ExperienceThemes.color(theme, 0), b = custom ? secondary : ExperienceThemes.color(theme, 1);
        Glass.rounded(g, x - 1, y - 1, width + 2, height + 2, 2f, 0xA610141B);
        Glass.rounded(g, x, y, width, height, 1f, 0xE52B303A);
        // With nothing filled, only the track is drawn and no material is created.
        if (fill == 0) return;
        // One cached texture per theme, custom-colour and static/animated combination
        int slot = theme + (custom ? 10 : 0) + (time == 0 ? 20 : 0); if (MATERIALS[slot] == null) MATERIALS[slot] = new Material(slot);
        Material material = MATERIALS[slot]; material.update(theme, time, a, b);
        // The texture spans the full width, but only x to x + fill is kept. The finally block pops
        // this region even if the draw throws.
        g.method_44379(x, y, x + fill, y + height);
        try { g.method_25302(class_10799.field_56883, material.id, x, y, 0, 0, width, height, 364, 10, 364, 10); }
        finally { g.method_44380(); }
    }

    private ExperienceBarRenderer() {}
}
