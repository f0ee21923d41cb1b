/*
 * Compares the HUD entries a frame draws with and without each HUD module. The custom crosshair
 * draws fills in place of the sprite. The experience bar replaces the vanilla one and fills only
 * when there is experience. The attack indicator shows in first person only. Entries are read from
 * Frame.hud as strings.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The in-game HUD of each frame in a world: crosshair, experience bar, attack indicator. */
class HudFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void customCrosshairReplacesTheCrosshairSprite() {
        Frame.start(null);
        Frame.run("tick");
        assertTrue(Frame.hud().contains("minecraft:hud/crosshair"), Frame.hud().toString());
        Frame.start("crosshair");
        Frame.run("tick");
        assertFalse(Frame.hud().contains("minecraft:hud/crosshair"), Frame.hud().toString());
        // The custom crosshair shows up as a "fill" entry instead of a sprite.
        assertTrue(Frame.hud().contains("fill"), Frame.hud().toString());
        Frame.stop("crosshair");
    }

    @Test
    void experienceModuleReplacesTheExperienceBar() {
        Frame.start(null);
        Frame.run("tick");
        assertTrue(Frame.hud().contains("minecraft:hud/experience_bar_background"), Frame.hud().toString());
        Frame.start("xp");
        Frame.run("tick");
        assertFalse(Frame.hud().contains("minecraft:hud/experience_bar_background"), Frame.hud().toString());
        // A fresh world starts with no experience, so the module's bar draws no fill texture.
        assertFalse(Frame.hudDrew(d -> d.contains("dynamic/xp_")), "an empty bar fills nothing");
        // 30 points: levels take 7, 9 and 11, and 3 of level 3's 13 are left over.
        Frame.run("xp 30");
        // The host writes the level to its output, and 3 of 13 rounds down to 23%.
        assertEquals("experience level 3 (23%)", Host.OUTPUT.get(Host.OUTPUT.size() - 1));
        Frame.run("tick");
        // The tick draws a HUD frame after the points were added.
        assertTrue(Frame.hudDrew(d -> d.contains("dynamic/xp_")), Frame.hud().toString());
        Frame.stop("xp");
    }

    @Test
    void attackIndicatorShowsUnderTheCrosshairInFirstPersonOnly() {
        Frame.start("attackindicator");
        // With hideReady off, the indicator is drawn even while the attack is ready, which is the
        // case in a fresh world.
        Object old = Frame.set("attackindicator", "hideReady", false);
        Frame.run("tick");
        // Counts "element" entries; third person must show fewer of them once the indicator drops
        // out.
        int firstPerson = (int) Frame.hud().stream().filter(d -> d.startsWith("element")).count();
        Frame.run("key F5", "tick");
        int thirdPerson = (int) Frame.hud().stream().filter(d -> d.startsWith("element")).count();
        assertTrue(firstPerson > thirdPerson, firstPerson + " shapes in first person, " + thirdPerson + " in third");
        Frame.set("attackindicator", "hideReady", old);
        Frame.stop("attackindicator");
    }
}
