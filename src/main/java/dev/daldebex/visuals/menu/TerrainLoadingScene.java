/*
 * Draws the world loading and saving screens by handing LaunchArtwork.world an ambient time taken
 * from a private AmbientClock on each call. renderAt lets a caller supply its own time instead of
 * the clock's.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.rendering.AmbientClock;

import net.minecraft.class_332;

/**
 * Draws the world loading and saving screens from the launch artwork.
 */
public final class TerrainLoadingScene {
    private final AmbientClock clock = new AmbientClock();

    public void render(class_332 graphics, int width, int height, boolean hasData, float progress) {
        renderAt(graphics, width, height, hasData, progress, this.clock.advance(System.nanoTime(), false));
    }

    public void renderAt(class_332 graphics, int width, int height, boolean hasData, float progress, double ambientTime) {
        LaunchArtwork.world(graphics, progress, ambientTime, hasData, false);
    }

    /**
     * The saving screen.
     */
    public void renderSaving(class_332 graphics, int width, int height) {
        // Saving passes zero progress, false for hasData, and true as the last argument, which the
        // loading path always sets to false.
        LaunchArtwork.world(graphics, 0, this.clock.advance(System.nanoTime(), false), false, true);
    }

}
