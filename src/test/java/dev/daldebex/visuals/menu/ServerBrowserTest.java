/*
 * Tests the menu module's server list screen. Each test enables the module, saves servers through
 * class_641, opens a class_500 that is expected to come up as a CelestialServerScreen, and clears
 * the screen at the end. Text output is captured by a class_332 whose method_25303 records strings
 * instead of drawing them. Clicks go through Host.input, after GUI coordinates are converted to
 * window coordinates by the ratio of the two widths.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4267;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_641;
import net.minecraft.class_642;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

class ServerBrowserTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void savedServerRowsArePaintedByTheBrowserAndTheCompactButtonShowsTheMotdAsIs() {
        class_310 client = class_310.method_1551();
        // The module must be enabled before the screen opens, or the CelestialServerScreen cast
        // below throws ClassCastException.
        VisualsByDaldebex.config().module("menu").enabled = true;
        class_642 server = new class_642("Friends", "friends.example", class_642.class_8678.field_45611);
        server.field_3757 = class_2561.method_43470("Come §aplay\ntonight");
        // The server answered the ping: its player count and ping show.
        server.method_55824(class_642.class_9083.field_47884);
        server.field_3753 = class_2561.method_43470("3 / 20");
        server.field_3758 = 42;
        new class_641().method_2988(server, false);
        client.method_1507(new class_500(new class_442()));
        CelestialServerScreen page = (CelestialServerScreen) client.field_1755;
        List<String> drawn = new ArrayList<>();
        // Every string passed to method_25303 is collected in drawn, so the assertions can check
        // what the rows painted.
        class_332 g = new class_332(client, null, 0, 0) {
            @Override public void method_25303(class_327 font, String text, double x, int y, int color) { drawn.add(text); }
        };
        page.method_25394(g, 0, 0, 1F);
        // The browser is expected to strip the § code and flatten the line break, turning "Come
        // §aplay\ntonight" into "Come play tonight", and to show a ping of 42 as "42 ms".
        assertTrue(drawn.containsAll(List.of("Come play tonight", "3 / 20", "42 ms")), drawn.toString());
        class_339 compact = (class_339) page.method_25396().stream()
                .filter(c -> c instanceof class_339 b && b.method_25369().getString().equals("\u2261")).findFirst().orElseThrow();
        // If the window width is 854 and the page width is 427, scale is 2, so a button at x 100
        // is clicked at (100 + 12) * 2 = 224.
        double scale = client.method_22683().method_4486() / (double) page.field_22789;
        Host.input("click " + (compact.method_46426() + 12) * scale + " " + (compact.method_46427() + 9) * scale);
        drawn.clear();
        page.method_25394(g, 0, 0, 1F);
        // Once compact, the row is expected to draw the MOTD raw, with its code and newline
        // intact, and to leave out the address.
        assertTrue(drawn.contains("Come §aplay\ntonight") && !drawn.contains("friends.example"), drawn.toString());
        // Clearing the screen keeps this page from carrying into the next test.
        client.method_1507(null);
    }

    @Test
    void theDownArrowOfARowMovesThatSavedServerBelowItsNeighbour() {
        class_310 client = class_310.method_1551();
        VisualsByDaldebex.config().module("menu").enabled = true;
        class_641 saved = new class_641();
        class_642 first = new class_642("First", "first.example", class_642.class_8678.field_45611);
        class_642 second = new class_642("Second", "second.example", class_642.class_8678.field_45611);
        saved.method_2988(first, false);
        saved.method_2988(second, false);
        // end is the entry count after both additions, so the two servers are expected at end - 2
        // and end - 1 before the click.
        int end = saved.method_2984();
        client.method_1507(new class_500(new class_442()));
        CelestialServerScreen page = (CelestialServerScreen) client.field_1755;
        page.method_25394(new class_332(client, null, 0, 0), 0, 0, 1F);
        class_4267.class_4270 row = (class_4267.class_4270) ((class_500) page).field_3043.method_25396().stream()
                .filter(e -> e instanceof class_4267.class_4270 s && s.method_20133() == first).findFirst().orElseThrow();
        double scale = client.method_22683().method_4486() / (double) page.field_22789;
        // The offset (8, 25) from the row's corner is where the first row's down arrow is
        // expected, and the click is scaled to window coordinates as above.
        Host.input("click " + (row.method_46426() + 8) * scale + " " + (row.method_46427() + 25) * scale);
        // After the click the two entries have swapped, with second above first.
        assertEquals(second, saved.method_2982(end - 2));
        assertEquals(first, saved.method_2982(end - 1));
        client.method_1507(null);
    }
}
