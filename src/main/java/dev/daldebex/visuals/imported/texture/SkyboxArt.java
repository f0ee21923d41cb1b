/*
 * Noise builds a seeded permutation table once, then evaluates smooth 3D gradient noise from it.
 * It also offers two octave sums, fbm and ridged, which call noise at doubling frequencies. The
 * table is only read after construction, so the same coordinates always give the same answer.
 */
package dev.daldebex.visuals.imported.texture;

import java.util.Random;

/**
 * Procedural art helpers; {@link Noise} is shared with the HD swords and the animations.
 */
public final class SkyboxArt {
    /**
     * Seeded 3D gradient noise. The same seed always gives the same field, so generated textures
     * are identical on every run.
     */
    public static final class Noise {
        /**
         * The table is twice 256 long so that a 0..255 entry, plus a 0..255 offset, plus one,
         * still lands inside it; the largest index reached is 511.
         */
        private final int[] perm = new int[512];

        public Noise(long seed) {
            int[] p = new int[256];
            for (int i = 0; i < 256; i++) p[i] = i;
            Random random = new Random(seed);
            // A Fisher–Yates shuffle driven by java.util.Random, whose sequence is fixed for a
            // given seed.
            for (int i = 255; i > 0; i--) {
                int j = random.nextInt(i + 1), t = p[i];
                p[i] = p[j];
                p[j] = t;
            }
            // Doubled so corner lookups never need a wrap.
            for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
        }

        /** Gradient noise, about -1..1, and 0 on every lattice point. */
        public float noise(float x, float y, float z) {
            int fx = (int) Math.floor(x), fy = (int) Math.floor(y), fz = (int) Math.floor(z);
            // Cell coordinates wrap every 256 units, so the field repeats with that period along
            // each axis.
            int X = fx & 255, Y = fy & 255, Z = fz & 255;
            x -= fx;
            y -= fy;
            z -= fz;
            // fade has zero first and second derivatives at 0 and 1, so neighbouring cells join
            // without visible creases.
            float u = fade(x), v = fade(y), w = fade(z);
            // Hashes the eight cube corners; each perm lookup mixes in the next axis.
            int a = perm[X] + Y, aa = perm[a] + Z, ab = perm[a + 1] + Z;
            int b = perm[X + 1] + Y, ba = perm[b] + Z, bb = perm[b + 1] + Z;
            return lerp(w,
                    lerp(v, lerp(u, grad(perm[aa], x, y, z), grad(perm[ba], x - 1, y, z)),
                            lerp(u, grad(perm[ab], x, y - 1, z), grad(perm[bb], x - 1, y - 1, z))),
                    lerp(v, lerp(u, grad(perm[aa + 1], x, y, z - 1), grad(perm[ba + 1], x - 1, y, z - 1)),
                            lerp(u, grad(perm[ab + 1], x, y - 1, z - 1), grad(perm[bb + 1], x - 1, y - 1, z - 1))));
        }

        /**
         * Fractal sum of octaves, each at twice the frequency and half the weight of the one
         * before, normalised back to about -1..1.
         */
        public float fbm(float x, float y, float z, int octaves) {
            float sum = 0f, amp = 1f, total = 0f;
            for (int i = 0; i < octaves; i++) {
                sum += noise(x, y, z) * amp;
                total += amp;
                x *= 2f;
                y *= 2f;
                z *= 2f;
                amp *= 0.5f;
            }
            // Example: 3 octaves weigh 1, 0.5 and 0.25, so the sum is divided by 1.75. octaves
            // must be positive, since total is the divisor.
            return sum / total;
        }

        /**
         * Like fbm, but each octave is folded to (1 - |n|)^2, so values near 1 trace thin ridges
         * where the noise crosses zero. Range 0..1.
         */
        public float ridged(float x, float y, float z, int octaves) {
            float sum = 0f, amp = 1f, total = 0f;
            for (int i = 0; i < octaves; i++) {
                float r = 1f - Math.abs(noise(x, y, z));
                sum += r * r * amp;
                total += amp;
                x *= 2f;
                y *= 2f;
                z *= 2f;
                amp *= 0.5f;
            }
            // Each folded octave lies near 0..1, and min caps the weighted mean at 1.
            return Math.min(1f, sum / total);
        }

        private static float fade(float t) {
            return t * t * t * (t * (t * 6f - 15f) + 10f);
        }

        private static float lerp(float t, float a, float b) {
            return a + t * (b - a);
        }

        /** Dot product with one of 12 cube-edge directions picked by the hash. */
        private static float grad(int hash, float x, float y, float z) {
            int h = hash & 15;
            // Example: hash 13 gives u = y and v = z; bit 0 is set and bit 1 is clear, so the
            // result is −y + z. Codes 12 to 15 repeat earlier directions.
            float u = h < 8 ? x : y, v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
            return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
        }
    }

    private SkyboxArt() {}
}
