/*
 * Maps texture coordinates to one pixel index for sampling CPU-side image copies. Width and height
 * must be at least 1, because Math.clamp throws when its minimum exceeds its maximum.
 */
package dev.daldebex.visuals.rendering;

/** Nearest-texel lookup for the CPU copies in ArtworkTextures. */
final class ArtworkSampling {
    /**
     * Index into row-major pixels (y * width + x). Each coordinate is clamped to its last texel,
     * so u or v of exactly 1 (and anything outside 0..1) stays in range; NaN gives texel 0.
     * Example: u 0.5 on a 4-wide image gives x 2.
     */
    static int index(double u, double v, int width, int height) {
        int x = Math.clamp((long) Math.floor(u * width), 0, width - 1);
        int y = Math.clamp((long) Math.floor(v * height), 0, height - 1);
        return y * width + x;
    }

    private ArtworkSampling() {}
}
