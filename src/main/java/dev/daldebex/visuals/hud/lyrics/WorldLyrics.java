/*
 * Shows lyric phrases floating in the world in front of the camera. tick follows the active
 * timeline line, makes a Phrase for each new non-blank line and searches for an anchor whose view
 * is not blocked. It then moves finished phrases into a bounded history, where they fade out.
 * Placement retries and visibility raycasts run only on every fourth tick, while render projects
 * each anchored, visible phrase to the screen every frame and sizes it by perspective. The static
 * current, HISTORY, PROJECTION and POINT carry state between tick and render, and reset drops
 * every phrase when the font changes or playback jumps.
 */
package dev.daldebex.visuals.hud.lyrics;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.GameRendererAccessor;
import dev.daldebex.visuals.rendering.Projection;

import java.util.ArrayDeque;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3959;

import org.joml.Vector3f;

final class WorldLyrics {

    /**
     * One displayed line. Its layout and width are measured once with the font active at
     * construction, and anchor stays null until a clear spot is found. retired is -1 while the
     * phrase is current, and otherwise holds the seconds() time at which it moved into history.
     */
    private static final class Phrase {
        final LyricLayout layout;
        final long start;

        final long end;
        final int width;
        class_243 anchor;
        boolean visible;
        double retired = -1.0;

        Phrase(LyricTimeline timeline, int i, long duration) {
            this.start = timeline.lines().get(i).millis();
            this.end = timeline.endAt(i, duration);
            this.layout = LyricTextRenderer.layout(timeline, i, duration, 170, 2);
            this.width = layout.maxWidth();
        }
    }

    private static String lastFont = "";

    private static final ArrayDeque<Phrase> HISTORY = new ArrayDeque<>();
    private static Phrase current;
    /**
     * -2 differs from -1 and from every valid line index, so the first tick always counts as a
     * line change.
     */
    private static int active = -2;
    private static int ticks;
    /**
     * -1 means there is no earlier playback time to compare against.
     */
    private static long lastTime = -1L;

    private static final Projection PROJECTION = new Projection();
    private static final Projection.Point POINT = new Projection.Point();
    private static long placements;
    private static long rays;

    private WorldLyrics() {
    }

    private static double seconds() {
        return System.nanoTime() / 1_000_000_000.0;
    }

    private static VisualConfig.ModuleState settings() {
        return VisualsByDaldebex.config().module("music");
    }

    static void reset() {
        current = null;
        HISTORY.clear();
        active = -2;
        lastTime = -1L;
    }

    static void tick(class_310 c, LyricTimeline timeline, int index, long time, long duration) {
        double now = seconds();
        // Phrases cache layouts and widths measured with the old font, so a font change discards
        // them all.
        if (!lastFont.equals(LyricTextRenderer.font())) {
            reset();
            lastFont = LyricTextRenderer.font();
        }
        // A backward jump of more than 350 ms or a forward jump of more than 1500 ms is treated as
        // a seek. With lastTime 10000, a time of 9600 (below 9650) or 11600 (above 11500) resets.
        if (lastTime >= 0 && (time < lastTime - 350 || time > lastTime + 1_500))
            reset();
        lastTime = time;
        VisualConfig.ModuleState s = settings();
        // Drops history phrases retired at least lyricDecay seconds ago. current is never in
        // HISTORY, so its retired value of -1 is not consulted here.
        HISTORY.removeIf(p -> now - p.retired >= s.number("lyricDecay"));
        if (index != active) {
            // A phrase that never found an anchor has nothing to fade, so it is discarded instead
            // of entering history.
            if (current != null && current.anchor != null) {
                current.retired = now;
                HISTORY.addLast(current);
            }
            current = null;
            active = index;
            // A new phrase is made only for a real line that has not already ended and has visible
            // text.
            if (index >= 0 && time < timeline.endAt(index, duration)
                    && !timeline.lines().get(index).text().isBlank()) {
                current = new Phrase(timeline, index, duration);
                current.anchor = place(c, current, index);
            }
        }
        // A line can end before the next index arrives, so the phrase is retired by time as well
        // as by an index change.
        if (current != null && time >= current.end) {
            if (current.anchor != null) {
                current.retired = now;
                HISTORY.addLast(current);
            }
            current = null;
        }
        // Trims the oldest retired phrases first, until at most lyricHistory remain.
        while (HISTORY.size() > s.integer("lyricHistory"))
            HISTORY.removeFirst();
        // Placement and visibility raycasts only run every fourth tick.
        if (++ticks % 4 != 0)
            return;
        // Retries placement for a current phrase whose earlier attempt found no clear spot.
        if (current != null && current.anchor == null && time < current.end)
            current.anchor = place(c, current, index);
        PROJECTION.begin(c, 1.0F);
        if (current != null)
            visibility(c, current);
        for (Phrase p : HISTORY)
            visibility(c, p);
    }

    /**
     * Tries three ranges in order: lyricDistance, then half of it but at least 3, then 3. It
     * returns the first camera-relative point whose rays are clear, or null. Left and Right fix
     * the side; otherwise even indexes use +1 and odd ones -1, and only Alternate also tries the
     * mirrored side. Height grows with range: index 4 at range 10 gives y = 10 * (.10 + 1 * .055)
     * = 1.55, while any range up to 6 uses range * .02.
     */
    private static class_243 place(class_310 c, Phrase p, int index) {
        placements++;
        VisualConfig.ModuleState s = settings();
        double distance = s.number("lyricDistance");
        double side = s.text("lyricSideMode").equals("Left") ? -1.0 :
                s.text("lyricSideMode").equals("Right") ? 1.0 : index % 2 == 0 ? 1.0 : -1.0;
        for (double range : new double[]{distance, Math.max(3.0, distance * 0.5), 3.0})
            for (double sign : new double[]{side, -side}) {
                if (sign != side && !s.text("lyricSideMode").equals("Alternate")) break;
                Vector3f offset = new Vector3f((float) (sign * range * s.number("lyricSide")),
                        (float) (range * (range <= 6.0 ? .02 : .10 + (index % 3) * .055)), (float) -range)
                        .rotate(c.field_1773.method_19418().method_23767());
                class_243 candidate = c.field_1773.method_19418().method_71156().method_1031(offset.x, offset.y, offset.z);
                if (clear(c, p, candidate)) {
                    p.visible = true;
                    return candidate;
                }
            }
        return null;
    }

    /**
     * A phrase counts as visible only if it has an anchor within the distance limit, a projection
     * that lands on screen, and unobstructed rays.
     */
    private static void visibility(class_310 c, Phrase p) {
        p.visible = p.anchor != null && p.anchor.method_1025(PROJECTION.camera) < 9_216.0
                && PROJECTION.project(p.anchor, POINT) && POINT.visible && clear(c, p, p.anchor);
    }

    /**
     * The ray spread is the phrase's world half-width, width * .5 * .05 * lyricScale, capped at
     * .32 of the half view width at that distance; width 200 at scale 1 gives 5. Each ray
     * increments rays, and the first hit type other than class_239.class_240.field_1333 makes the
     * result false.
     */
    private static boolean clear(class_310 c, Phrase p, class_243 anchor) {
        class_243 camera = c.field_1773.method_19418().method_71156();
        Vector3f right = new Vector3f(1, 0, 0).rotate(c.field_1773.method_19418().method_23767());
        double fov = ((GameRendererAccessor) c.field_1773).visuals$getFov(c.field_1773.method_19418(), 1.0F, true);
        // Math.max keeps a zero window height from dividing by zero.
        double aspect = (double) c.method_22683().method_4486() / Math.max(1, c.method_22683().method_4502());
        double extent = Math.min(p.width * .5 * .05 * settings().number("lyricScale"),
                camera.method_1022(anchor) * Math.tan(Math.toRadians(fov) / 2) * aspect * .32);
        // Cast rays to the left edge, centre and right edge of the phrase.
        for (int i = -1; i <= 1; i++) {
            class_243 edge = anchor.method_1031(right.x * extent * i, right.y * extent * i, right.z * extent * i);
            rays++;
            if (c.field_1687.method_17742(new class_3959(camera, edge, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, c.field_1724)).method_17783() != class_239.class_240.field_1333)
                return false;
        }
        return true;
    }

    /**
     * History is drawn before current, so the current phrase is painted last.
     */
    static void render(class_332 g, float tick, long time) {
        class_310 c = class_310.method_1551();
        PROJECTION.begin(c, tick);
        for (Phrase p : HISTORY)
            draw(g, c, p, time);
        if (current != null)
            draw(g, c, current, time);
    }

    private static void draw(class_332 g, class_310 c, Phrase p, long time) {
        // Phrases closer than depth 2 are skipped, along with unanchored, hidden or off-screen
        // ones.
        if (p.anchor == null || !p.visible || !PROJECTION.project(p.anchor, POINT) || !POINT.visible
                || POINT.depth < 2.0)
            return;
        VisualConfig.ModuleState s = settings();
        double deadAge = p.retired < 0 ? 0 : seconds() - p.retired;
        double death = p.retired < 0 ? 0 : Math.clamp(deadAge / s.number("lyricDecay"), 0, 1);
        // Current phrases use .8 plus a fifth of the entrance curve at the milliseconds since
        // start. Retired ones follow LyricStyle.decay over lyricDecay seconds.
        double opacity = p.retired < 0 ? .8 + .2 * LyricStyle.entrance(time - p.start)
                : LyricStyle.decay(deadAge, s.number("lyricDecay"));
        if (opacity < .015)
            return;
        float fov = ((GameRendererAccessor) c.field_1773).visuals$getFov(c.field_1773.method_19418(), PROJECTION.tick, true);
        // Converts the world size .05 * lyricScale to pixels by perspective. With height 1080,
        // depth 10 and fov 70 this gives about 3.86. The next line caps it so the phrase spans at
        // most 32% of the screen width: a 200-wide phrase on a 1920-wide screen is capped at 3.07.
        float scale = (float) (.05 * s.number("lyricScale") * PROJECTION.height
                / (2.0 * POINT.depth * Math.tan(Math.toRadians(fov) / 2.0)));
        scale = Math.min(scale, PROJECTION.width * .32f / Math.max(1, p.width));
        if (scale < .12)
            return;
        // Retired phrases stay on the page shown just before their end.
        LyricLayout.Page page = p.layout.at(p.retired < 0 ? time : p.end - 1L);
        LyricTextRenderer.draw(g, page, time, (float) POINT.x, (float) POINT.y, scale, opacity, false,
                p.retired < 0 ? -1.0 : death);
    }

    /**
     * Returns null when there is no current phrase or it has not been placed yet.
     */
    static class_243 developmentAnchor() {
        return current == null ? null : current.anchor;
    }

    static long developmentPlacements() {
        return placements;
    }

    static long developmentRays() {
        return rays;
    }

    static int developmentHistory() {
        return HISTORY.size();
    }
}
