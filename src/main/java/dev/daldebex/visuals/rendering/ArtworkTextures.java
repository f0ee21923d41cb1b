/*
 * Keeps CPU-side copies of PNG textures, keyed by path, so code can read pixel colours at u, v
 * coordinates. sampler checks the cache without locking and falls back to the synchronized load.
 * load reads every pixel of textures/<path>.png into an array and caches it, or caches a one-pixel
 * fallback when the file can't be read. The cache is emptied on resource reload and when the
 * client stops, so later lookups load again.
 */
package dev.daldebex.visuals.rendering;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4013;

public final class ArtworkTextures {
    /**
     * Immutable row-major pixel grid. sample maps u, v to an array index through
     * ArtworkSampling.index and returns the stored colour int.
     */
    public static final class Sampler {
        private final int width;
        private final int height;
        private final int[] pixels;

        private Sampler(int width, int height, int[] pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }

        public int sample(double u, double v) {
            return pixels[ArtworkSampling.index(u, v, width, height)];
        }
    }

    private static final Sampler MISSING = new Sampler(1, 1, new int[]{0xFFFF00FF});
    /**
     * A concurrent map lets the unlocked get in sampler run alongside load and clear.
     */
    private static final Map<String, Sampler> IMAGES = new ConcurrentHashMap<>();

    static {
        // Resource reloading replaces textures; purge CPU samplers with them.
        ResourceLoader.get(class_3264.field_14188).registerReloader(
                class_2960.method_60655("visualbysample", "crafted_artwork"),
                (class_4013) reloader -> clear());
        // A later session must never reuse textures from a client/resource pack already closed.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
    }

    public static int sample(String path, double u, double v) {
        return sampler(path).sample(u, v);
    }

    public static Sampler sampler(String path) {
        Sampler image = IMAGES.get(path);
        return image == null ? load(path) : image;
    }

    /**
     * Re-checks the cache under the class lock, so two threads that miss at the same time load the
     * path only once.
     */
    private static synchronized Sampler load(String path) {
        Sampler cached = IMAGES.get(path);
        if (cached != null) return cached;

        Sampler result;
        try (InputStream in = class_310.method_1551().method_1478()
                .open(class_2960.method_60655("visualbyaxolbtc", "textures/" + path + ".png"));
             class_1011 image = class_1011.method_4309(in)) {
            int width = image.method_4307();
            int height = image.method_4323();
            // multiplyExact throws if width times height overflows an int, instead of allocating a
            // wrongly sized array.
            int[] pixels = new int[Math.multiplyExact(width, height)];
            // Pixels are stored row by row, at index y * width + x.
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    pixels[y * width + x] = image.method_61940(x, y);
            result = new Sampler(width, height, pixels);
        } catch (IOException e) {
            // A read failure caches MISSING as well, so a missing texture isn't retried on every
            // call until the cache is cleared.
            result = MISSING;
        }
        IMAGES.put(path, result);
        return result;
    }

    private static synchronized void clear() {
        IMAGES.clear();
    }

    private ArtworkTextures() {}
}
