/*
 * Checks particle drawing through two counts: the quads the level renderer collects each frame,
 * and the vertices drawn from the effects sprite sheet. The first test compares an explosion with
 * and without No Particles. It also confirms the particles still exist, so hiding them is a
 * drawing choice. The second test walls the player in and expects the Particles module to draw
 * none of its sprites.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The level renderer draws the world's particles each frame; No Particles hides them. */
class ParticlesFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void noParticlesHidesTheGamesParticles() {
        Frame.start(null);
        Frame.run("explode 3 64 3", "tick 2");
        assertFalse(Frame.CLIENT.field_1769.particles.quads.isEmpty(), "the explosion's puffs are drawn");
        Frame.start("noparticles");
        Frame.run("explode 3 64 3", "tick 2");
        // The particle manager still holds the puffs, so the empty quad list below means they were
        // skipped when drawing, not removed.
        assertFalse(Frame.CLIENT.field_1713.particles().isEmpty(), "the puffs are still there");
        assertEquals(0, Frame.CLIENT.field_1769.particles.quads.size());
        Frame.stop("noparticles");
    }

    @Test
    void visibleOnlyHidesAmbientParticlesBehindWalls() {
        Frame.start("particles");
        // Forty ticks give the ambient particles time to spawn before the first count.
        Frame.run("tick 40");
        assertNotEquals(0, sprites(), "the ambient particles are drawn in the open");
        // A closed stone room around the player; the ambient particles spawn 2.5 blocks away or more, outside it.
        Frame.run("fill -2 63 -2 2 67 2 stone", "fill -1 64 -1 1 66 1 air", "tick 20");
        assertEquals(0, sprites());
        Frame.stop("particles");
    }

    private static long sprites() {
        // The count covers vertices from every buffer whose layer names the effects texture,
        // because class_4597.class_4598.vertices is a static list.
        return class_4597.class_4598.vertices.stream().filter(v -> v.layer.contains("crafted/effects")).count();
    }
}
