/*
 * Restyles fixed rectangular regions of a texture laid out on a 64-pixel-wide reference, scaling
 * each region by the real width. Six "glass" regions and six "core" regions are each cut out,
 * styled through `TextureStyles`, and pasted back. Core regions in the "Neon" style take a
 * separate path through `neonCore`. Pixels outside the regions stay as in the original.
 */
package dev.daldebex.visuals.imported.texture;

public final class CrystalTexture {

    /**
     * Each entry is x, y, width, height on the 64-wide reference; at width 128 the factor k is 2,
     * so {8,0,8,8} becomes (16,0,16,16).
     */
    private static final int[][] GLASS = {{8, 0, 8, 8}, {16, 0, 8, 8}, {0, 8, 8, 8}, {8, 8, 8, 8}, {16, 8, 8, 8}, {24, 8, 8, 8}};
    private static final int[][] CORE = {{40, 0, 8, 8}, {48, 0, 8, 8}, {32, 8, 8, 8}, {40, 8, 8, 8}, {48, 8, 8, 8}, {56, 8, 8, 8}};

    public static Pixels style(Pixels original, String style, TextureStyles.Params params) {
        Pixels out = original.copy();
        float k = original.w / 64f;
        for (int[] f : GLASS) {
            styleFace(original, out, f, k, style, false, params);
        }
        for (int[] f : CORE) {
            styleFace(original, out, f, k, style, true, params);
        }
        return out;
    }

    /**
     * Pixels within a rim of width/16 (at least 1) become the tint. Other pixels darker than 80%
     * of the face's mean luminance become the glow shade, and the rest become near-black. A face
     * with no opaque pixels divides by 1 and gives mean 0.
     */
    private static Pixels neonCore(Pixels face, int tint) {
        float mean = 0f;
        int n = 0;
        for (int c : face.px) {
            if (c >>> 24 != 0) {
                mean += lum(c);
                n++;
            }
        }
        mean /= Math.max(1, n);
        int glow = mix(tint, 0xFFFFFFFF, 0.35f);
        int dark = mix(0xFF141416, tint, 0.18f); // void with a hint of crystal color
        Pixels out = new Pixels(face.w, face.h);
        int rim = Math.max(1, face.w / 16);
        for (int y = 0; y < face.h; y++) {
            for (int x = 0; x < face.w; x++) {
                int c = face.px[y * face.w + x];
                if (c >>> 24 == 0) {
                    continue;
                }
                boolean edge = x < rim || y < rim || x >= face.w - rim || y >= face.h - rim;
                boolean rune = lum(c) < mean * 0.8f;
                out.px[y * face.w + x] = edge ? (tint | 0xFF000000) : (rune ? (glow | 0xFF000000) : (dark | 0xFF000000));
            }
        }
        return out;
    }

    private static float lum(int c) {
        return (((c >> 16) & 255) * 0.299f + ((c >> 8) & 255) * 0.587f + (c & 255) * 0.114f) / 255f;
    }

    /**
     * Blends each channel separately with rounding; the input alpha is ignored and the result is
     * always opaque.
     */
    private static int mix(int a, int b, float t) {
        int r = Math.round(((a >> 16) & 255) + (((b >> 16) & 255) - ((a >> 16) & 255)) * t);
        int g = Math.round(((a >> 8) & 255) + (((b >> 8) & 255) - ((a >> 8) & 255)) * t);
        int bl = Math.round((a & 255) + ((b & 255) - (a & 255)) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * Regions that round to zero size or run past the image are skipped. Styled output of a
     * different size is resized to the region before pasting.
     */
    private static void styleFace(Pixels original, Pixels out, int[] f, float k, String style, boolean solid, TextureStyles.Params params) {
        int x0 = Math.round(f[0] * k);
        int y0 = Math.round(f[1] * k);
        int w = Math.round(f[2] * k);
        int h = Math.round(f[3] * k);
        if (w <= 0 || h <= 0 || x0 + w > original.w || y0 + h > original.h) {
            return;
        }
        Pixels face = new Pixels(w, h);
        face.blit(original, x0, y0, w, h, 0, 0, w, h, false);
        Pixels styled;
        // Only a Neon core skips `TextureStyles.apply`, taking `neonCore` and then
        // `TextureStyles.adjust`; the solid flag tells `apply` whether the face is core or glass.
        if (solid && style.equals("Neon")) {
            styled = neonCore(face, params.tint());
            TextureStyles.adjust(styled, params);
        } else {
            styled = TextureStyles.apply(style, face, solid, params);
        }
        if (styled.w != w || styled.h != h) {
            styled = styled.resize(w, h);
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = face.px[y * w + x] >>> 24;
                int s = styled.px[y * w + x];
                // A pixel transparent in either the source or the styled face becomes 0; otherwise
                // it keeps the source alpha with the styled RGB.
                out.px[(y0 + y) * out.w + (x0 + x)] = (a == 0 || s >>> 24 == 0) ? 0 : ((a << 24) | (s & 0xFFFFFF));
            }
        }
    }

    private CrystalTexture() {
    }
}
