/*
 * Keeps one texture decoded from an image path the user picked, and a status line describing the
 * result. get reloads only when the path differs from the cached one. Before decoding, it checks
 * that the file sits under directory(), is a regular file and is small enough, and after decoding
 * it rejects images that are too large. close releases the texture and forgets the path, so the
 * next get call reads the file again.
 */
package dev.daldebex.visuals.rendering;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;

/** Sky image imported by the user into the config directory. */
public final class CustomSkyImage {
    private static class_1043 texture;
    private static String loaded = "";
    private static String status = "Import a PNG/JPEG; a 2:1 panorama works best.";

    public static Path directory() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("visualbyaxolbtc/skies").toAbsolutePath().normalize();
    }

    public static String status() { return status; }

    public static class_1043 get(String configuredPath) {
        // A path that failed is still remembered here, so repeated calls with it return the cached
        // result without touching the disk again.
        if (configuredPath.equals(loaded)) return texture;
        // Frees the previous texture before another image replaces it.
        close();
        loaded = configuredPath;
        if (configuredPath.isBlank()) {
            status = "No image imported. Showing Aurora Veil.";
            return null;
        }
        try {
            Path selected = Path.of(configuredPath).toAbsolutePath().normalize();
            // Both sides are absolute and normalized, so ".." segments are resolved before the
            // prefix check. The file size cap is 134,217,728 bytes.
            if (!selected.startsWith(directory()) || !Files.isRegularFile(selected)
                    || Files.size(selected) > 128L * 1024 * 1024)
                throw new IOException("Import the sky image on this computer first.");
            try (InputStream input = Files.newInputStream(selected)) {
                class_1011 image = class_1011.method_4309(input);
                // Each side may be at most 8192 and the area at most 33,554,432 pixels: 8192 x
                // 4096 passes exactly, while 8192 x 8192 fails.
                if (image.method_4307() > 8192 || image.method_4323() > 8192
                        || (long) image.method_4307() * image.method_4323() > 32L * 1024 * 1024) {
                    // The decoded image has not been handed to a texture yet, so it must be closed
                    // here.
                    image.close();
                    throw new IOException("Image is too large.");
                }
                texture = new class_1043(() -> "Imported sky panorama", image);
            }
            class_1011 pixels = texture.method_4525();
            // Example: 4000 x 2100 (ratio 1.905) gets the stretching hint, 2048 x 1024 gets the
            // sharper-detail hint, and 8192 x 4096 reports full resolution.
            String hint = Math.abs((double) pixels.method_4307() / pixels.method_4323() - 2.0d) > 0.05d
                    ? " — use a 2:1 panorama to avoid stretching."
                    : pixels.method_4307() < 4096 ? " — use a 4K/8K panorama for sharper detail."
                    : " — full-resolution rendering.";
            status = "Sky: " + pixels.method_4307() + " x " + pixels.method_4323() + hint;
        } catch (Exception exception) {
            status = "Image unavailable. Import it again; showing Aurora Veil.";
        }
        return texture;
    }

    public static void close() {
        if (texture != null) texture.close();
        texture = null;
        loaded = "";
    }

    private CustomSkyImage() {}
}
