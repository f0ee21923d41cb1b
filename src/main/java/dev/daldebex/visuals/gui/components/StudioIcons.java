/*
 * Builds a table of 24x24 line icons once, in the static initializer, and draws them by name
 * through SdfRenderer. Each icon is made of polylines: straight runs, sampled quadratic or cubic
 * curves, rounded rectangles and polygons, and ellipses. `put` turns each segment into a capsule
 * quad and stores the result under a name. `navigation` and `module` map tab labels, module ids
 * and categories to those names, and `draw` looks them up with a "spark" fallback. `filledStar` is
 * separate: it fills the star outline by horizontal scanlines through Glass.rounded instead of
 * stroking it.
 */
package dev.daldebex.visuals.gui.components;

import dev.daldebex.visuals.rendering.shaders.SdfRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_332;

public final class StudioIcons {
    /**
     * Collects a flat x,y list while tracking the pen, which is always the last point added, so
     * `q` and `c` continue from wherever the previous call ended.
     */
    private static final class Path {
        private final List<Float> points = new ArrayList<>();
        private float x;
        private float y;

        Path(float x, float y) {
            l(x, y);
        }

        /**
         * Every builder step funnels through here, so the pen and the point list never disagree.
         */
        Path l(float x, float y) {
            this.x = x;
            this.y = y;
            this.points.add(x);
            this.points.add(y);
            return this;
        }

        /**
         * Samples a quadratic Bezier from the pen at t = 1/6 … 1, six points, and skips t = 0
         * because the start is already stored. Example: from (0,0) with control (6,0) to (6,6), t
         * = .5 gives x = .5*6 + .25*6 = 4.5 and y = .25*6 = 1.5.
         */
        Path q(float cx, float cy, float x2, float y2) {
            float sx = this.x, sy = this.y;
            for (int i = 1; i <= 6; i++) {
                float t = i / 6f;
                float inv = 1 - t;
                l(inv * inv * sx + 2 * inv * t * cx + t * t * x2,
                    inv * inv * sy + 2 * inv * t * cy + t * t * y2);
            }
            return this;
        }

        /**
         * Same as `q` for a cubic, with ten samples from t = .1 to 1.
         */
        Path c(float c1x, float c1y, float c2x, float c2y, float x2, float y2) {
            float sx = this.x, sy = this.y;
            for (int i = 1; i <= 10; i++) {
                float t = i / 10f;
                float inv = 1 - t;
                l(inv * inv * inv * sx + 3 * inv * inv * t * c1x + 3 * inv * t * t * c2x + t * t * t * x2,
                    inv * inv * inv * sy + 3 * inv * inv * t * c1y + 3 * inv * t * t * c2y + t * t * t * y2);
            }
            return this;
        }

        /**
         * Unboxes into the plain array that `put` consumes.
         */
        float[] points() {
            float[] result = new float[this.points.size()];
            for (int i = 0; i < result.length; i++) result[i] = this.points.get(i);
            return result;
        }
    }

    // 24x24 line geometry. Every path is stroked with the same capsule primitive.
    private static final Map<String, float[]> ICONS = new HashMap<>();
    /**
     * Passes a literal polyline through unchanged, for straight strokes.
     */
    private static float[] p(float... values) { return values; }
    private static Path path(float x, float y) { return new Path(x, y); }

    /**
     * Rounded rectangle traced clockwise from (x+r, y), with each corner a quadratic whose control
     * point is the sharp corner, ending back at the start so the outline closes.
     */
    private static float[] box(float x, float y, float w, float h, float r) {
        return path(x + r, y).l(x + w - r, y).q(x + w, y, x + w, y + r).l(x + w, y + h - r)
            .q(x + w, y + h, x + w - r, y + h).l(x + r, y + h).q(x, y + h, x, y + h - r)
            .l(x, y + r).q(x, y, x + r, y).points();
    }

    /**
     * Closed polygon whose corners are softened: each vertex is replaced by a quadratic from 12%
     * of the way toward the previous vertex to 12% toward the next, with the vertex as control.
     * Example for "play", vertex (6,3) with previous (6,21) and next (21,12): the curve runs from
     * (6, 5.16) to (7.8, 4.08). The input needs at least one x,y pair, or `out` stays null.
     */
    private static float[] rounded(float... points) {
        int n = points.length / 2;
        Path out = null;
        float sx = 0, sy = 0;
        for (int i = 0; i < n; i++) {
            int prev = (i + n - 1) % n, next = (i + 1) % n;
            float px = points[i * 2], py = points[i * 2 + 1];
            float bx = px + (points[prev * 2] - px) * .12f;
            float by = py + (points[prev * 2 + 1] - py) * .12f;
            float ax = px + (points[next * 2] - px) * .12f;
            float ay = py + (points[next * 2 + 1] - py) * .12f;
            if (out == null) { out = path(bx, by); sx = bx; sy = by; } else out.l(bx, by);
            out.q(px, py, ax, ay);
        }
        // Returns to the first cut point so the last edge joins the first corner.
        return out.l(sx, sy).points();
    }

    private static float[] circle(float cx, float cy, float r) { return ellipse(cx, cy, r, r); }

    /**
     * Twenty-five points every 15 degrees, from 0 to 360 inclusive, so the last point repeats the
     * first and the ring closes.
     */
    private static float[] ellipse(float cx, float cy, float rx, float ry) {
        float[] result = new float[50];
        for (int i = 0; i <= 24; i++) {
            double angle = Math.PI * i / 12.0;
            result[i * 2] = cx + (float) Math.cos(angle) * rx;
            result[i * 2 + 1] = cy + (float) Math.sin(angle) * ry;
        }
        return result;
    }

    /**
     * Converts all paths of one icon into strokes of nine floats each: four quad corners and one
     * length. Points are joined only within a path, never from one path to the next.
     */
    private static void put(String name, float[]... paths) {
        int count = 0;
        // A path of n points gives n-1 segments. This is an upper bound, because skipped segments
        // leave the array partly unused, and the copy at the end trims it.
        for (float[] path : paths) count += path.length / 2 - 1;
        float[] strokes = new float[count * 9];
        int at = 0;
        for (float[] path : paths) {
            for (int i = 2; i < path.length; i += 2) {
                float dx = path[i] - path[i - 2], dy = path[i + 1] - path[i - 1];
                float len = (float) Math.sqrt(dx * dx + dy * dy);
                // Curve sampling and closing points can repeat a position; those near-zero
                // segments have no direction to normalize and are dropped.
                if (len < .01) continue;
                // Each segment is pushed out by h = .8 at both ends along its direction and
                // widened by .8 on each side. Example: (0,0)-(10,0) gives corners (-.8,-.8),
                // (-.8,.8), (10.8,.8), (10.8,-.8) and a stored length of 11.6.
                float ux = dx / len, uy = dy / len, h = .8f;
                float ax = path[i - 2] - h * ux, ay = path[i - 1] - h * uy;
                float bx = path[i] + h * ux, by = path[i + 1] + h * uy;
                // Four corners of the capsule quad around A-B, followed by its length.
                strokes[at++] = ax + h * uy; strokes[at++] = ay - h * ux;
                strokes[at++] = ax - h * uy; strokes[at++] = ay + h * ux;
                strokes[at++] = bx - h * uy; strokes[at++] = by + h * ux;
                strokes[at++] = bx + h * uy; strokes[at++] = by - h * ux;
                strokes[at++] = len + h * 2;
            }
        }
        ICONS.put(name, Arrays.copyOf(strokes, at));
    }

    /**
     * Exact, case-sensitive match on the tab label; any other label gets "spark", and a null label
     * throws from the switch.
     */
    public static String navigation(String tab) {
        return switch (tab) {
            case "World" -> "world"; case "HUD" -> "hud"; case "Style" -> "style";
            case "Configs" -> "config"; case "Environment FX" -> "rain";
            case "Presets" -> "folder"; case "Setup" -> "tool"; default -> "spark";
        };
    }

    /**
     * The id is lowercased with Locale.ROOT and tested in a fixed order, where the first match
     * wins, so order decides overlaps. "ShardRing" becomes "crystal" because shard is tested
     * before ring. Four ids match only by equality; everything unmatched falls back to the
     * category switch.
     */
    public static String module(String id, String category) {
        String n = id.toLowerCase(Locale.ROOT);
        if (n.equals("playertrails")) return "trail"; if (n.equals("larp")) return "cash"; if (n.contains("sword")) return "sword"; if (n.contains("cherry") || n.contains("bloom") || n.contains("petal")) return "flower";
        if (n.contains("frost") || n.contains("snow")) return "snow"; if (n.contains("ember") || n.contains("fire")) return "fire";
        if (n.contains("bubble")) return "bubbles"; if (n.contains("crystal") || n.contains("shard")) return "crystal";
        if (n.contains("lantern")) return "lantern"; if (n.contains("ghost") || n.contains("soul")) return "ghost";
        if (n.contains("wing") || n.contains("moth") || n.contains("cape") || n.contains("elytra")) return "wings"; if (n.contains("ring")) return "ring";
        if (n.contains("dust") || n.contains("spark")) return "spark"; if (n.contains("pillar")) return "bars";
        if (n.contains("vortic")) return "vortex"; if (n.contains("relic")) return "ring"; if (n.contains("ley")) return "motion";
        if (n.contains("leaf") || n.contains("leaves")) return "leaf"; if (n.contains("anchor")) return "anchor"; if (n.contains("glint")) return "spark";
        if (n.contains("crosshair")) return "crosshair"; if (n.contains("music") || n.contains("sound") || n.contains("party")) return "music";
        if (n.contains("weather")) return "rain"; if (n.contains("sky") || n.contains("moon")) return "moon"; if (n.contains("hit") || n.contains("damage")) return "heart";
        if (n.contains("totem")) return "shield"; if (n.equals("xp")) return "xp"; if (n.contains("look") || n.contains("camera")) return "eye";
        if (n.equals("custompickaxes")) return "pickaxe"; return switch (category) {
            case "Entities" -> "eye"; case "Settings" -> "settings"; case "HUD" -> "hud"; case "Motion" -> "motion"; case "Player" -> "player";
            case "World" -> "world"; case "Environment FX" -> "rain"; default -> "spark";
        };
    }
    /**
     * Uses the same outline as the "star" stroke icon in 24-unit space. Rows are half a unit apart
     * from 2 to 21.5, and each row is sampled at row + .25 so the scan never sits exactly on a
     * vertex's y.
     */
    public static void filledStar(class_332 graphics, float x, float y, float size, int color) {
        float[] star = {12,2, 15,8.5f, 22,9.5f, 17,14.5f, 18,22, 12,18.5f, 6,22, 7,14.5f, 2,9.5f, 9,8.5f};
        for (float row = 2; row < 22; row += .5f) {
            float scan = row + .25f;
            float[] crossings = new float[10];
            int count = 0;
            // `j = i++` walks every edge from the previous vertex to the current one, starting
            // with the closing edge 9→0. The half-open test counts a shared vertex once and skips
            // horizontal edges, so the division never hits zero.
            for (int i = 0, j = 9; i < 10; j = i++) {
                float x1 = star[j * 2], y1 = star[j * 2 + 1];
                float x2 = star[i * 2], y2 = star[i * 2 + 1];
                if ((y1 <= scan && y2 > scan) || (y2 <= scan && y1 > scan)) crossings[count++] = x1 + (scan - y1) * (x2 - x1) / (y2 - y1);
            }
            // The crossings are paired in order as inside spans of the outline. Each span is drawn
            // .6 units tall, slightly more than the .5 row step, so neighbouring rows overlap and
            // leave no gaps.
            Arrays.sort(crossings, 0, count);
            for (int i = 0; i + 1 < count; i += 2) Glass.rounded(
                graphics, x + crossings[i] * size / 24f, y + row * size / 24f,
                (crossings[i + 1] - crossings[i]) * size / 24f, .6f * size / 24f, 0, color);
        }
    }
    static {
        // All coordinates are in the 24-unit grid. Some curve control points lie outside it, but
        // the sampled stroke mostly stays inside.
        put("spark", path(12,2).q(14,10,22,12).q(14,14,12,22).q(10,14,2,12).q(10,10,12,2).points()); put("folder", rounded(2,6, 8,6, 11,9, 22,9, 22,20, 2,20), p(4,5, 9,5));
        put("world", rounded(12,2, 21,7, 21,17, 12,22, 3,17, 3,7), p(3,7, 12,12, 21,7), p(12,12, 12,22));
        put("hud", box(2,3,20,14,2), p(8,21, 16,21), p(12,17, 12,21), p(6,8, 10,8), p(6,12, 16,12)); put("style", path(12,2).c(6,2,2,6,2,12).c(2,18,6,22,11,22).q(14,22,14,19).q(11,15,16,15).c(22,16,24,10,20,6).q(17,2,12,2).points(), circle(7,9,.9f), circle(12,6,.9f), circle(17,9,.9f), circle(6,14,.9f));
        put("settings", rounded(9,3, 15,3, 16,6, 19,7, 21,11, 19,14, 19,18, 15,21, 12,19, 9,21, 5,18, 5,14, 3,11, 5,7, 8,6), circle(12,12,3));
        // The 0.1-long segment in `p(12,21,12,21.1f)` passes the .01 cutoff and becomes a 1.7-long
        // capsule, drawn as a dot.
        put("config", p(5,3,5,9), p(5,15,5,21), p(12,3,12,15), p(12,21,12,21.1f), p(19,3,19,5), p(19,11,19,21), box(2.5f,9,5,5,1.5f), box(9.5f,15,5,5,1.5f), box(16.5f,5,5,5,1.5f));
        put("tool", path(14,3).q(9,2,8,7).q(7,10,10,13).l(3,20).q(2,22,5,22).l(13,14).q(18,17,21,12).q(23,9,21,6).l(17,10).l(13,9).l(12,6).l(15,3).points());
        put("search", circle(10.5f,10.5f,6.5f), p(15.5f,15.5f,21,21)); put("close", p(6,6,18,18), p(18,6,6,18));
        put("play", rounded(6,3, 21,12, 6,21)); put("mods", box(3,3,7,7,1.6f), box(14,3,7,7,1.6f), box(3,14,7,7,1.6f), box(14,14,7,7,1.6f));
        put("logout", path(10,3).l(5,3).q(3,3,3,5).l(3,19).q(3,21,5,21).l(10,21).points(), p(9,12,22,12), p(17,7,22,12,17,17));
        put("pickaxe", p(5,4,12,3,19,7,22,13), p(4,7,10,6,17,10,19,16), p(14,9,4,22,2,20,12,7));
        put("star", rounded(12,2, 15,8.5f, 22,9.5f, 17,14.5f, 18,22, 12,18.5f, 6,22, 7,14.5f, 2,9.5f, 9,8.5f));
        put("expand", path(8,3).l(5,3).q(3,3,3,5).l(3,8).points(), path(16,3).l(19,3).q(21,3,21,5).l(21,8).points(),
            path(3,16).l(3,19).q(3,21,5,21).l(8,21).points(), path(21,16).l(21,19).q(21,21,19,21).l(16,21).points());
        put("reset", path(4,9).c(6,1,19,1,21,10).c(24,21,8,26,4,17).points(), p(3,3,3,10,10,10));
        put("leaf", path(5,19).c(0,10,10,4,21,3).c(20,16,14,22,5,19).points(), path(3,22).q(8,13,17,8).points());
        put("cash", box(2,5,20,14,2.5f), ellipse(12,12,3,4), p(5,9,5,15), p(19,9,19,15));
        put("sword", rounded(8,14, 18,3, 21,3, 21,6, 11,17), p(5,11,15,21), p(8,17,3,22), p(2,20,4,22));
        put("flower", circle(12,12,2), path(10,8).c(4,1,19,0,14,8).points(), path(16,10).c(23,4,24,19,16,14).points(),
            path(14,16).c(20,23,5,24,10,16).points(), path(8,14).c(1,20,0,5,8,10).points());
        put("snow", p(12,2,12,22), p(3,7,21,17), p(3,17,21,7), p(8,4,12,8,16,4), p(8,20,12,16,16,20), p(3,11,7,9,7,5), p(17,19,17,15,21,13), p(3,13,7,15,7,19), p(17,5,17,9,21,11));
        put("fire", path(12,2).c(13,8,6,9,7,14).q(3,13,4,10).c(-1,22,22,28,21,14).q(20,9,17,7).q(18,13,15,14).q(18,7,12,2).points(), path(9,21).q(7,17,12,14).q(17,18,14,22).points());
        put("bubbles", circle(7,15,5), circle(17,6,5), circle(19,20,3)); put("crystal", rounded(12,2, 20,8, 18,19, 12,22, 6,19, 4,8), p(4,8,20,8), p(8,8,12,22,16,8), p(8,8,12,2,16,8));
        put("moon", path(15,2).c(1,1,-1,20,12,22).q(19,23,22,16).c(10,21,6,8,15,2).points()); put("lantern", path(9,5).l(9,3).q(12,-1,15,3).l(15,5).points(), box(5,8,14,14,2), rounded(5,8,8,5,16,5,19,8), p(9,12,9,18), p(15,12,15,18));
        put("ghost", path(3,21).l(3,11).c(3,-1,21,-1,21,11).l(21,21).q(19,18,17,21).q(15,23,13,21).q(11,18,9,21).q(7,23,5,21).q(4,20,3,21).points(), circle(8,10,1), circle(16,10,1));
        put("wings", path(12,19).c(7,24,1,19,6,14).c(-1,10,1,1,5,3).q(11,5,12,12).q(13,5,19,3).c(23,1,25,10,18,14).c(23,19,17,24,12,19).points(), p(12,8,12,20));
        put("ring", ellipse(12,12,10,5)); put("crosshair", circle(12,12,5), p(12,1,12,8), p(12,16,12,23), p(1,12,8,12), p(16,12,23,12)); put("anchor", circle(12,4,3), p(12,7,12,22), p(5,10,19,10), p(2,14,4,18,12,22,20,18,22,14), p(2,14,2,19), p(22,14,22,19));
        put("eye", path(2,12).q(12,-2,22,12).q(12,26,2,12).points(), circle(12,12,3.5f)); put("player", circle(12,6,3.5f), path(4,22).l(4,19).q(4,14,9,14).l(15,14).q(20,14,20,19).l(20,22).points());
        put("trail", path(3,7).c(7,1,19,2,20,8).c(21,15,5,9,5,16).q(5,21,12,21).points(), p(2,11,6,11), p(1,15,2,15), circle(18,18,2));
        put("heart", path(12,21).c(-7,9,4,-4,12,6).c(20,-4,31,9,12,21).points()); put("music", path(8,19).l(8,6).q(8,4,10,4).l(21,2).l(21,17).points(), p(8,9,21,7), ellipse(5,20,3,2), ellipse(18,18,3,2));
        put("rain", path(6,14).c(-1,14,0,5,7,6).c(9,-1,18,1,18,7).c(25,6,25,14,19,14).points(), p(6,17,4,22), p(13,17,11,22), p(20,17,18,22)); put("motion", p(3,6,17,6,13,2), p(17,6,13,10), p(21,18,7,18,11,14), p(7,18,11,22));
        put("shield", path(12,2).q(17,5,21,5).c(22,15,18,20,12,23).c(6,20,2,15,3,5).q(7,5,12,2).points(), p(7,12,11,16,17,9)); put("bars", box(2,14,4,8,1), box(10,8,4,14,1), box(18,2,4,20,1));
        put("xp", box(2,17,20,5,2), p(5,19.5f,13,19.5f), path(12,2).q(13,7,17,8).q(13,9,12,13).q(11,9,7,8).q(11,7,12,2).points());
        put("vortex", path(21,8).c(17,-1,1,3,3,14).c(5,25,23,22,20,12).c(18,5,8,6,8,12).q(8,17,14,16).q(18,13,12,11).points());
    }
    /**
     * Only static members, so no instances.
     */
    private StudioIcons() {}

    public static void draw(class_332 graphics, String icon, float x, float y, float size, int color) {
        // Unknown names draw the "spark" strokes. The table is complete before any call because
        // the static initializer runs first.
        SdfRenderer.icon(graphics, x, y, size, ICONS.getOrDefault(icon, ICONS.get("spark")), color);
    }
}
