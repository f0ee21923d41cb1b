/*
 * Runs player-ghost scenarios through the Frame harness and checks the results: each test opens
 * with Frame.start and a name, feeds command strings to Frame.run, and closes with Frame.stop
 * under the same name. Ghost counts come from GhostEffects.count, and drawing is checked through
 * Frame.drew against layer names. The afterglow test goes further. It rebuilds splash centres from
 * recorded vertices in every frame and compares consecutive frames to catch splashes that pop in
 * or jump.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.modules.motion.GhostEffects;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_418;
import net.minecraft.class_4597;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Ghosts of players: a totem pop, the player's own death, and a player killed by the player's attacks. */
class GhostsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aTotemPopLeavesAGhost() throws InterruptedException {
        Frame.start("totemghost");
        Frame.run("hold totem_of_undying", "damage 30");
        assertEquals(1, GhostEffects.count("totemghost"));
        fadeIn();
        // The failure message lists the layers Frame drew, so a failing run shows what was drawn
        // instead.
        assertTrue(Frame.drew("sample_spirit"), Frame.layers().toString());
        Frame.stop("totemghost");
    }

    @Test
    void dyingLeavesADeathGhost() throws InterruptedException {
        Frame.start("deathghost");
        Frame.run("damage 30");
        // Without a totem held, the same 30 damage is expected to leave a class_418 as the
        // client's current screen.
        assertInstanceOf(class_418.class, Frame.CLIENT.field_1755);
        assertEquals(1, GhostEffects.count("deathghost"));
        fadeIn();
        assertTrue(Frame.drew("sample_spirit"), Frame.layers().toString());
        Frame.stop("deathghost");
    }

    @Test
    void killingAPlayerPlaysTheKillAnimation() throws InterruptedException {
        Frame.start("killanimations");
        Frame.run("spawn player Alex", "tick");
        // Nineteen attacks must leave the count at zero and the twentieth must raise it to one,
        // which pins the kill to exactly the twentieth attack.
        for (int i = 0; i < 19; i++) Frame.run("attack");
        assertEquals(0, GhostEffects.count("killanimations"), "Alex is still alive");
        Frame.run("attack");
        assertEquals(1, GhostEffects.count("killanimations"));
        fadeIn();
        assertTrue(Frame.drew("visuals_kill_animation"), Frame.layers().toString());
        Frame.stop("killanimations");
    }

    @Test
    void afterglowSplashesAppearOnceEachAndThenMoveSmoothly() throws InterruptedException {
        Frame.start("killanimations");
        // The values Frame.set returns are kept and written back at the end, so later tests see
        // the earlier settings.
        Object style = Frame.set("killanimations", "style", "Afterglow"), speed = Frame.set("killanimations", "animation", 2.0);
        // Full quality, not scaled by the frame rate, keeps the number of splashes steady.
        Object adaptive = Frame.set("performance", "adaptive", false);
        Frame.run("spawn player Alex", "tick 60");
        for (int i = 0; i < 20; i++) Frame.run("attack");
        // A splash with none near it in the frame before has just appeared, or jumped.
        List<Vector3f> last = List.of();
        // appeared counts splashes that had no match in the previous frame; most is the largest
        // number of splashes seen in any single frame.
        int appeared = 0, most = 0;
        // Fifty frames with 50 ms sleeps span at least 2.5 seconds of real time.
        for (int frame = 0; frame < 50; frame++) {
            Thread.sleep(50);
            Frame.run("tick");
            List<Vector3f> now = splashes();
            // In the first frame, last is empty, so every splash counts as appeared; after that, a
            // splash counts only if none was within 0.15 units a frame earlier.
            for (Vector3f splash : now) if (last.stream().noneMatch(l -> l.distance(splash) < 0.15F)) appeared++;
            most = Math.max(most, now.size());
            last = now;
        }
        // If most is 6 and each splash appears once, appeared is 6; a single jump makes it 7 and
        // fails the test.
        assertTrue(most > 0 && appeared <= most, appeared + " appearances of " + most + " splashes");
        Frame.set("killanimations", "style", style);
        Frame.set("killanimations", "animation", speed);
        Frame.set("performance", "adaptive", adaptive);
        Frame.stop("killanimations");
    }

    /** The centres of the afterglow's splash quads drawn this frame. */
    private static List<Vector3f> splashes() {
        // Only vertices whose layer name contains afterglow_splash are kept, and every four
        // consecutive corners are read as one quad.
        List<class_4597.class_4598.Vertex> corners = class_4597.class_4598.vertices.stream().filter(v -> v.layer.contains("afterglow_splash")).toList();
        List<Vector3f> centres = new ArrayList<>();
        // The check i + 3 < size takes only complete quads, so one to three leftover corners are
        // ignored. The centre is the midpoint of the first and third corners: (0,0,0) and (1,1,0)
        // give (0.5,0.5,0).
        for (int i = 0; i + 3 < corners.size(); i += 4)
            centres.add(new Vector3f(corners.get(i).x + corners.get(i + 2).x, corners.get(i).y + corners.get(i + 2).y, corners.get(i).z + corners.get(i + 2).z).div(2));
        return centres;
    }

    /** Ghosts fade in on the real clock: a tenth of a second, then a frame. */
    private static void fadeIn() throws InterruptedException {
        // Sleeping 100 ms and then ticking once gives the fade its tenth of a second before the
        // frame is checked.
        Thread.sleep(100);
        Frame.run("tick");
    }
}
