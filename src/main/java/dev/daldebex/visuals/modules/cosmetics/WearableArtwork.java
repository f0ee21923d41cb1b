/*
 * Shades cape and wing pixels for wearable cosmetics by sampling artwork textures. The style
 * "Money" samples the "larp/cape" image as it is. Every other style reads an 8-frame strip,
 * cross-fades two neighbouring frames by time, and maps the result onto a gradient from near-black
 * through primary to accent. Frame does the lookup and timing work once for a given moment, while
 * the static pixel and surface methods redo it on every call.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.rendering.ArtworkTextures;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class WearableArtwork {
    /**
     * Each theme name in CosmeticThemes.ALL maps to the artwork path ending in its list index, and
     * names not in the map fall back to index 0.
     */
    private static final Map<String, String> SURFACES = new HashMap<>();

    static {
        for (int i = 0; i < CosmeticThemes.ALL.size(); i++) SURFACES.put(CosmeticThemes.ALL.get(i), "crafted/garments/" + i);
    }

    public static Frame frame(String style, double time, int primary, int accent) {
        return new Frame(style, time, primary, accent);
    }

    public static final class Frame {
        private final ArtworkTextures.Sampler image;
        private final boolean money;
        private final int frame, next, primary, accent;
        private final double blend;
        private Frame(String style, double time, int primary, int accent) {
            money = style.equals("Money");
            image = ArtworkTextures.sampler(money ? "larp/cape" : SURFACES.getOrDefault(style, "crafted/garments/0"));
            // The animation runs at 2.5 frames per second over 8 frames, so time 1.0 gives phase
            // 2.5, frame 2, next 3 and blend 0.5; floorMod keeps negative times in range, so time
            // -0.1 gives frame 7, next 0 and blend 0.75.
            double phase = time * 2.5;
            frame = Math.floorMod((int) Math.floor(phase), 8);
            next = (frame + 1) % 8;
            blend = phase - Math.floor(phase);
            this.primary = primary;
            this.accent = accent;
        }
        public int pixel(double x, double y, boolean wing) {
            // Cape x uses two 40-pixel areas, starting at 4 and at 48, sampled at pixel centres,
            // so x 10 gives u 6.5 / 40 = 0.1625; wings of styles other than Money use only the
            // left half of the artwork width.
            double u = wing ? wingU(x) * (money ? 1 : 0.5) : Math.clamp(((x >= 48 ? x - 48 + 0.5 : x - 4 + 0.5) / 40), 0, 1);
            double v = wing ? wingV(y) : Math.clamp(((y - 4 + 0.5) / 64), 0, 1);
            return surface(u, v);
        }
        public int surface(double u, double v) {
            if (money) return image.sample(u, v);
            // Clamping just below 1 keeps frame + u under frame + 1, so a sample never reaches the
            // next frame's column.
            u = Math.clamp(u, 0, 0.9999); v = Math.clamp(v, 0, 0.9999);
            // Blend the luminance of the current and next of the 8 animation frames laid out side by side
            int tex = image.sample((frame + u) / 8, v), following = image.sample((next + u) / 8, v);
            double luma = ((tex & 255) * (1 - blend) + (following & 255) * blend) / 255.0;
            // Luminance below 0.55 fades from near-black to primary and above it from primary to
            // accent, so 0.275 gives the midpoint of near-black and primary.
            return luma < 0.55 ? mix(0xff06080d, primary, luma / 0.55) : mix(primary, accent, (luma - 0.55) / 0.45);
        }
    }

    public static double wingU(double x) {
        double px = (x + 0.5) / 4;
        // Columns are grouped by 4: groups from 36 up ramp u upward from 0 over 10 groups, groups
        // 24 to 33 fall from 1 toward 0, groups below 24 give 1 and groups 34 and 35 give 0; x 150
        // gives px 37.625 and u 0.1625.
        return Math.clamp(px >= 36 ? (px - 36) / 10 : px >= 24 && px < 34 ? (34 - px) / 10 : px < 24 ? 1 : 0, 0, 1);
    }
    public static double wingV(double y) { return Math.clamp((((y + 0.5) / 4) - 2) / 20, 0, 1); }
    public static int pixel(String style, double x, double y, boolean wing, double time, int primary, int accent) {
        double u = wing ? wingU(x) * (style.equals("Money") ? 1 : 0.5) : Math.clamp(((x >= 48 ? x - 48 + 0.5 : x - 4 + 0.5) / 40), 0, 1);
        double v = wing ? wingV(y) : Math.clamp(((y - 4 + 0.5) / 64), 0, 1);
        return surface(style, u, v, time, primary, accent);
    }
    /**
     * Uses the same math as Frame.surface, but looks up the artwork by name and recomputes the
     * frame on each call.
     */
    public static int surface(String style, double u, double v, double time, int primary, int accent) {
        if (style.equals("Money")) return ArtworkTextures.sample("larp/cape", u, v);
        double phase = time * 2.5;
        int frame = Math.floorMod((int) Math.floor(phase), 8);
        String artwork = SURFACES.getOrDefault(style, "crafted/garments/0");
        int tex = ArtworkTextures.sample(artwork, (frame + Math.clamp(u, 0, 0.9999)) / 8, Math.clamp(v, 0, 0.9999)),
                next = ArtworkTextures.sample(artwork, (((frame + 1) % 8) + Math.clamp(u, 0, 0.9999)) / 8,
                        Math.clamp(v, 0, 0.9999));
        double blend = phase - Math.floor(phase);
        double luma = (((tex & 255) * (1 - blend)) + ((next & 255) * blend)) / 255.0;
        return luma < 0.55 ? mix(0xff06080d, primary, luma / 0.55) : mix(primary, accent, (luma - 0.55) / 0.45);
    }
    /**
     * Phase slides diagonally over u and v as time passes, and the Gaussian peaks at 1 where phase
     * wraps through 0, falling to about 0.24 at distance 0.1.
     */
    public static double sheen(double u, double v, double time) {
        double phase = v - u * 0.3 - time * 0.085;
        phase -= Math.floor(phase);
        return Math.exp(-Math.pow(Math.min(phase, 1 - phase) * 12, 2));
    }
    private static final class_1011[] ART = new class_1011[3];
    private static final boolean[] LOADED = new boolean[3];
    /**
     * LOADED is set before the read, so a failed read leaves null in ART and is never retried; the
     * wing sources are closed once the new 80 by 160 image is built from them.
     */
    private static class_1011 art(int index) {
        if (!LOADED[index]) {
            LOADED[index] = true;
            try (InputStream in = class_310.method_1551().method_1478().open(class_2960.method_60655("visualbyaxolbtc",
                    index == 2 ? "textures/larp/cape.png" : "textures/cosmetics/wings/" + (index == 0 ? "seraph" : "dragon") + ".png"))) {
                if (index == 2) ART[index] = class_1011.method_4309(in);
                else try (class_1011 source = class_1011.method_4309(in)) {
                    ART[index] = new class_1011(80, 160, false);
                    source.method_4300(0, 0, source.method_4307(), source.method_4323(), ART[index]);
                }
            } catch (IOException ignored) {}
        }
        return ART[index];
    }
    private static int mix(int from, int to, double t) {
        t = Math.clamp(t, 0, 1);
        // Each channel is interpolated linearly and alpha is forced opaque; the cast truncates, so
        // 0xff000000 to 0xffff0000 at 0.5 gives red 127.
        return 0xff000000 | (int) ((from >> 16 & 255) * (1 - t) + (to >> 16 & 255) * t) << 16
                | (int) ((from >> 8 & 255) * (1 - t) + (to >> 8 & 255) * t) << 8
                | (int) ((from & 255) * (1 - t) + (to & 255) * t);
    }
    private WearableArtwork() {}
}
