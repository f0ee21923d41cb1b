/*
 * Walks the Studio screen by clicking its drawn labels. It opens the screen with RIGHT_SHIFT,
 * finds Smart Waypoints by search, creates and saves a waypoint, starts navigating to it and turns
 * markers off, then closes the screens. In the world, it checks for a drawn entry naming
 * example_waypoint_false, the HUD arrow text, and the distance label as the player backs away and
 * then turns around. The finally block deletes every stored waypoint, turns the module off, sets
 * worldGui back and saves the config again.
 */
package dev.daldebex.visuals.modules.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.io.IOException;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** A waypoint saved and navigated to from the Studio's manager: its beam in the world, its label and the HUD arrow while walking. */
class SmartWaypointsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    private static List<String> hud() {
        // This is a copy of the drawn list, so later frames cannot change what an assertion reads.
        return List.copyOf(class_310.method_1551().field_1773.gui.drawn);
    }

    /** The distance the waypoint's label shows, in metres; -1 when no label is drawn. */
    private static double label() {
        // Takes the first entry that starts with the label prefix and strips every character
        // except digits and dots; for example, a label ending in 4.2 followed by a unit gives 4.2.
        return hud().stream().filter(d -> d.startsWith("text Waypoint · ")).mapToDouble(d -> Double.parseDouble(d.replaceAll("[^0-9.]", ""))).findFirst().orElse(-1);
    }

    @Test
    void savedWaypointShowsItsBeamLabelAndArrowWhileWalking() throws IOException {
        run("leave");
        // worldGui stays off for the whole test; the finally block sets it to true afterwards, not
        // to its earlier value.
        VisualsByDaldebex.config().worldGui = false;
        try {
            run("join", "tick", "key RIGHT_SHIFT", "tick");
            // A tab starts with an empty search.
            Drawn.click("World");
            Drawn.click("Search modules");
            run("type Waypoints");
            Drawn.click("Smart Waypoints");
            run("tick");
            Drawn.click("Manage waypoints");
            Drawn.click("+ New waypoint");
            Drawn.click("Save waypoint");
            // The saved entry is clicked by its name, Waypoint, the same name that the HUD texts
            // below start with.
            Drawn.click("Waypoint");
            Drawn.click("Navigate");
            Drawn.click("Markers off");
            // Navigating must have switched the module on, because nothing earlier in the test
            // enables it.
            assertTrue(VisualsByDaldebex.visualModule("smartwaypoints").enabled);
            Drawn.click("Done");
            Drawn.click("World");
            // Escape followed by two ticks must leave no screen open, so the world and HUD draw on
            // their own.
            run("key ESCAPE", "tick 2");
            assertEquals(null, class_310.method_1551().field_1755);
            // The failure message lists every drawn entry, which shows what was drawn in place of
            // the beam.
            assertTrue(class_4597.class_4598.drawn.stream().anyMatch(l -> l.contains("example_waypoint_false")), class_4597.class_4598.drawn.toString());
            assertTrue(hud().contains("text Waypoint"), "the arrow's name: " + hud());
            // Backing away from it, still facing it: the label counts the metres up.
            run("press S", "tick 20", "release S", "tick 10");
            double away = label();
            // Backing away for 20 ticks must leave more than 3 metres between the player and the
            // waypoint.
            assertTrue(away > 3, hud().toString());
            // Turned away, the label is off screen; the arrow still points the way.
            run("look 180 0", "tick 2");
            // -1 is what label() returns when no label text was drawn at all.
            assertEquals(-1, label());
            assertTrue(hud().contains("text Waypoint"));
        } finally {
            WaypointStore store = SmartWaypoints.store();
            // The loop runs over a copy of points(), so delete cannot disturb the iteration; the
            // null check covers a store that was never created.
            if (store != null) for (Waypoint point : List.copyOf(store.points())) store.delete(point.id());
            VisualsByDaldebex.visualModule("smartwaypoints").enabled = false;
            VisualsByDaldebex.config().worldGui = true;
            // The manager saved the config with the markers on: saved again as it was.
            VisualsByDaldebex.STORE.save();
            run("leave");
        }
    }
}
