package dev.daldebex.visuals.frame;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import org.joml.Matrix4f;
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
        run("leave", "join");
        if (module != null) VisualsByDaldebex.config().module(module).enabled = true;
    }

    static void stop(String module) {
        VisualsByDaldebex.config().module(module).enabled = false;
        for (int i = 0; i < 3 && !CLIENT.field_1690.method_31044().method_31034(); i++) run("key F5", "tick");
        run("leave");
    }

    /** Sets a module's setting as the Studio does; returns the value it had (null: none) for putting back. */
    static Object set(String module, String key, Object value) {
        return value == null ? VisualsByDaldebex.config().module(module).values.remove(key) : VisualsByDaldebex.config().module(module).values.put(key, value);
    }

    /** The layers the world's submissions were drawn with this frame. */
    static List<String> layers() {
        return CLIENT.field_1769.queue.layers.stream().map(class_1921::toString).toList();
    }

    /** The pose of the first submission whose layer names the text. */
    static Matrix4f pose(String text) {
        List<class_1921> layers = CLIENT.field_1769.queue.layers;
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).toString().contains(text)) return new Matrix4f(CLIENT.field_1769.queue.poses.get(i));
        throw new AssertionError("nothing drawn with " + text + " in " + layers());
    }

    static boolean drew(String text) {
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
