/*
 * Holds a packed ARGB image and copies, resizes and composites rectangles between images with
 * nearest-neighbour sampling. Reads outside the bounds give transparent pixels, and blit clips its
 * destination to this image, so callers may pass rectangles that overhang it.
 */
package dev.daldebex.visuals.imported.texture;

/**
 * A mutable ARGB image (0xAARRGGBB), stored row-major in {@code px} at index {@code y * w + x}.
 */
public final class Pixels {
    public final int w, h;
    public final int[] px;

    /** A fully transparent image. */
    public Pixels(int w, int h) {
        // A new int array starts as zeros, and zero has alpha 0.
        this(w, h, new int[w * h]);
    }

    /** Wraps px as it is; it must hold w * h ARGB values. */
    public Pixels(int w, int h, int[] px) {
        this.w = w;
        this.h = h;
        this.px = px;
    }

    /** Outside the image this reads 0, so callers may probe the neighbours of border pixels. */
    public int get(int x, int y) {
        return x < 0 || y < 0 || x >= w || y >= h ? 0 : px[y * w + x];
    }

    public void set(int x, int y, int argb) {
        // Coordinates must lie inside the image, because set has no bounds check, unlike get.
        px[y * w + x] = argb;
    }

    /** True for a drawn pixel (any alpha); false for background and outside the image. */
    public boolean opaqueAt(int x, int y) {
        return get(x, y) >>> 24 != 0;
    }

    public Pixels copy() {
        return new Pixels(w, h, px.clone());
    }

    /** A new w x h image, sampled nearest-neighbour so pixel art keeps hard edges. */
    public Pixels resize(int w, int h) {
        Pixels out = new Pixels(w, h);
        out.blit(this, 0, 0, this.w, this.h, 0, 0, w, h, false);
        return out;
    }

    /**
     * Scales the sw x sh rectangle of src at (sx, sy) onto the dw x dh rectangle at (dx, dy),
     * nearest-neighbour, both up and down. Pixels falling outside this image are dropped. A plain
     * blit copies alpha too; an overlay skips fully transparent source pixels, so a skin's second
     * layer only covers where it is drawn.
     */
    public void blit(Pixels src, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, boolean overlay) {
        // When dy is negative, the loop starts at −dy, which skips rows above this image; it stops
        // at the bottom edge. The inner loop does the same for columns.
        for (int y = Math.max(0, -dy); y < dh && dy + y < h; y++) {
            for (int x = Math.max(0, -dx); x < dw && dx + x < w; x++) {
                // Example: when a 64-wide source is scaled to 128, destination x 5 reads source x
                // 5 × 64 / 128 = 2, because integer division floors. A dw or dh of 0 skips the
                // loops, so nothing is divided by zero.
                int c = src.get(sx + x * sw / dw, sy + y * sh / dh);
                if (overlay && c >>> 24 == 0) continue;
                px[(dy + y) * w + dx + x] = c;
            }
        }
    }
}
