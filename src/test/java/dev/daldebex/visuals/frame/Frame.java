/*
 * Drives the booted host with text input lines and reads back what the last frame drew: the world
 * queue's layers and poses, the buffered draws, and the HUD entries. Tests call start for a fresh
 * world with a module on, run lines, read the results, then call stop to turn the module off and
 * leave. set swaps a setting and returns the old value so the caller can restore it. screen
 * projects an item pose to GUI pixels for size checks.
 */
package dev.daldebex.visuals.frame;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import org.joml.Matrix4f;
import org.joml.Vector4f;
import standin.host.Host;

/** What the player sees of the last frame, for the frame tests: the world's draws, the HUD's, the camera. */
final class Frame {
    static final class_310 CLIENT = class_310.method_1551();

    private Frame() {}

    /** Runs the input lines. */
    static void run(String... lines) {
        for (String line : lines) Host.input(line);
    }

    /** A fresh flat world, in first person, with the module turned on the way the Studio does. */
    static void start(String module) {
        // Leaving first discards any world a previous test left behind, so a start needs no
        // matching stop to be reliable.
        run("leave", "join");
        if (module != null) VisualsByDaldebex.config().module(module).enabled = true;
    }

    static void stop(String module) {
        VisualsByDaldebex.config().module(module).enabled = false;
        // Presses F5 and ticks until the perspective check returns true, at most three times, so a
        // view left in third person doesn't carry into the next test. The bound keeps the loop
        // finite if the check never passes.
        for (int i = 0; i < 3 && !CLIENT.field_1690.method_31044().method_31034(); i++) run("key F5", "tick");
        run("leave");
    }

    /** Sets a module's setting as the Studio does; returns the value it had (null: none) for putting back. */
    static Object set(String module, String key, Object value) {
        // Putting back a returned null removes the key again, so a set-then-restore round trip
        // leaves an absent setting absent.
        return value == null ? VisualsByDaldebex.config().module(module).values.remove(key) : VisualsByDaldebex.config().module(module).values.put(key, value);
    }

    /** The layers the world's submissions were drawn with this frame. */
    static List<String> layers() {
        return CLIENT.field_1769.queue.layers.stream().map(class_1921::toString).toList();
    }

    /** The pose of the first submission whose layer names the text. */
    static Matrix4f pose(String text) {
        List<class_1921> layers = CLIENT.field_1769.queue.layers;
        // The layers and poses lists are read at the same index. The pose is copied so later
        // frames can't change the returned matrix.
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).toString().contains(text)) return new Matrix4f(CLIENT.field_1769.queue.poses.get(i));
        throw new AssertionError("nothing drawn with " + text + " in " + layers());
    }

    /** Where a flat item model lands on screen (GUI pixels): the box around its faces, and its centre (the item's origin). */
    record Screen(float minX, float minY, float maxX, float maxY, float x, float y) {
        float width() { return maxX - minX; }
        float height() { return maxY - minY; }
    }

    /** The flat item model drawn at the pose, through the 70° projection; null when a corner is behind the eye. */
    static Screen screen(Matrix4f pose) {
        Matrix4f view = CLIENT.field_1773.method_22973(70).mul(pose);
        // The box starts at the extremes so that the first corner sets all four bounds.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            float[] at = project(view, corner(i));
            // If one corner is behind the eye the box is meaningless, so the whole result is null.
            if (at == null) return null;
            minX = Math.min(minX, at[0]); minY = Math.min(minY, at[1]); maxX = Math.max(maxX, at[0]); maxY = Math.max(maxY, at[1]);
        }
        float[] centre = project(view, new Vector4f(0.5F, 0.5F, 0.5F, 1));
        return new Screen(minX, minY, maxX, maxY, centre[0], centre[1]);
    }

    /** The flat item model's corner (0 to 7). */
    static Vector4f corner(int i) {
        // Bit 0 picks x, bit 1 picks y, and bit 2 picks the depth, 7.5/16 or 8.5/16. For example,
        // i = 5 gives (1, 0, 8.5/16).
        return new Vector4f(i & 1, i >> 1 & 1, (i & 4) == 0 ? 7.5F / 16 : 8.5F / 16, 1);
    }

    /** A model point's GUI pixel; null behind the eye. */
    private static float[] project(Matrix4f view, Vector4f point) {
        Vector4f p = view.transform(point);
        if (p.w <= 0) return null;
        // Dividing by w gives coordinates from −1 to 1, which are scaled to the GUI size. y is
        // flipped so that screen y grows downward. A point with x/w = 0 lands at half the width.
        return new float[] {(p.x / p.w + 1) / 2 * CLIENT.method_22683().method_4486(), (1 - p.y / p.w) / 2 * CLIENT.method_22683().method_4502()};
    }

    static boolean drew(String text) {
        // Looks in both the world queue's layers and the buffered draws, since a layer can reach
        // the frame through either one.
        return layers().stream().anyMatch(l -> l.contains(text)) || class_4597.class_4598.drawn.stream().anyMatch(l -> l.contains(text));
    }

    /** What the HUD and screen drew this frame. */
    static List<String> hud() {
        return List.copyOf(CLIENT.field_1773.gui.drawn);
    }

    static boolean hudDrew(Predicate<String> what) {
        return hud().stream().anyMatch(what);
    }
}
