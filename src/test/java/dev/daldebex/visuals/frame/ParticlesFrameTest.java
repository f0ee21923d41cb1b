package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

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
        assertFalse(Frame.CLIENT.field_1713.particles().isEmpty(), "the puffs are still there");
        assertEquals(0, Frame.CLIENT.field_1769.particles.quads.size());
        Frame.stop("noparticles");
    }
}
