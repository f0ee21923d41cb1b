/*
 * Measures the Fire+ flame vertices to show that its settings change them: overlay height lowers
 * the first-person quads and opacity fades them, while player width and height stretch the
 * third-person flames. The fire helper sets each setting, draws one burning frame, snapshots the
 * vertices and puts every setting back, so the shared config ends as it was found.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.class_4597.class_4598.Vertex;
import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Fire+'s settings shape the fire: the first-person overlay's height and opacity, the flames' size on a burning player. */
class FirePlusShapeFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The fire's vertices of a frame while burning, with the settings given in pairs, in first or third person. */
    private static List<Vertex> fire(boolean thirdPerson, Object... settings) {
        Frame.start("fireplus");
        Object[] old = new Object[settings.length];
        // Settings arrive as key/value pairs. The value a key had before is kept at that key's
        // even index.
        for (int i = 0; i < settings.length; i += 2) old[i] = Frame.set("fireplus", (String) settings[i], settings[i + 1]);
        if (thirdPerson) Frame.run("key F5");
        Frame.run("burn 5", "tick");
        List<Vertex> drawn = List.copyOf(class_4597.class_4598.vertices);
        // Settings are restored in reverse order, so a key given twice ends at the value it had
        // before the first set.
        for (int i = settings.length - 2; i >= 0; i -= 2) Frame.set("fireplus", (String) settings[i], old[i]);
        Frame.stop("fireplus");
        return drawn;
    }

    private static double distance(Vertex a, Vertex b) {
        return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y) + (a.z - b.z) * (a.z - b.z));
    }

    @Test
    void overlayHeightAndOpacityLowerAndFadeTheFirstPersonFire() {
        List<Vertex> full = fire(false, "overlayHeight", 1.0, "overlayOpacity", 1.0);
        List<Vertex> low = fire(false, "overlayHeight", 0.5, "overlayOpacity", 0.4);
        assertEquals(8, full.size());
        // Halving overlayHeight drops the first vertex by 0.275. The alpha byte follows opacity:
        // 1.0 gives 255, and 0.4 gives 0.4 × 255 = 102.
        assertEquals(full.get(0).y - 0.275, low.get(0).y, 1e-4);
        assertEquals(255, full.get(0).color >>> 24);
        assertEquals(102, low.get(0).color >>> 24);
    }

    @Test
    void playerWidthAndHeightSizeTheFlamesOnABurningPlayer() {
        List<Vertex> plain = fire(true, "playerWidth", 1.0, "playerHeight", 1.0);
        List<Vertex> big = fire(true, "playerWidth", 2.0, "playerHeight", 1.5);
        // The edge from vertex 0 to 1 scales with playerWidth (2×), and the edge from 1 to 2
        // scales with playerHeight (1.5×).
        assertEquals(2 * distance(plain.get(0), plain.get(1)), distance(big.get(0), big.get(1)), 1e-3);
        assertEquals(1.5 * distance(plain.get(1), plain.get(2)), distance(big.get(1), big.get(2)), 1e-3);
    }
}
