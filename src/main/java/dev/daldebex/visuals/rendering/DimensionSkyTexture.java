/*
 * Loads a dimension-sky texture from a user path and caches it by that path, the same way
 * CustomSkyImage does. It first uses ImageIO to read only the image header and checks the size and
 * the DimensionSkyMath layout code. Only after that does it decode the whole file for the texture.
 * layout() exposes the code found by the most recent header check, and close does not reset it.
 */
package dev.daldebex.visuals.rendering;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;

/** User-imported dimension panorama or cubemap. */
public final class DimensionSkyTexture {
    private static class_1043 texture;
    private static String loaded = "";
    private static String status = "Import a PNG panorama or cubemap.";
    private static int layout;

    public static Path directory() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("visualbyaxolbtc/dimension-skies").toAbsolutePath().normalize();
    }

    public static String status() { return status; }
    public static int layout() { return layout; }

    public static class_1043 get(String path) {
        if (path.equals(loaded)) return texture;
        close();
        loaded = path;
        // A blank path leaves the previous status text unchanged.
        if (path.isBlank()) return null;
        try {
            // toRealPath follows symbolic links and throws if the file is missing. The config
            // directory is resolved the same way, so both paths are compared in the same form, and
            // a missing directory falls into the catch block.
            var selected = java.nio.file.Path.of(path).toRealPath();
            if (!selected.startsWith(directory().toRealPath()) || !Files.isRegularFile(selected)
                    || Files.size(selected) > 128L * 1024 * 1024) throw new IOException();
            try (var images = ImageIO.createImageInputStream(selected.toFile())) {
                var readers = ImageIO.getImageReaders(images);
                if (!readers.hasNext()) throw new IOException();
                var reader = readers.next();
                try {
                    // Seek-forward-only and ignore-metadata mode is enough to read width and
                    // height, so oversized or unclassifiable images are rejected before any full
                    // decode.
                    reader.setInput(images, true, true);
                    int width = reader.getWidth(0), height = reader.getHeight(0);
                    layout = DimensionSkyMath.layout(width, height);
                    if (layout < 0 || width > 8192 || height > 8192
                            || (long) width * height > 32L * 1024 * 1024) throw new IOException();
                } finally { reader.dispose(); }
            }
            // The file is opened a second time because the header stream has already been consumed
            // and closed.
            try (var input = Files.newInputStream(selected)) {
                var image = class_1011.method_4309(input);
                texture = new class_1043(() -> "Dimension sky", image);
            }
            status = "Custom sky loaded: " + texture.method_4525().method_4307() + " x "
                    + texture.method_4525().method_4323();
        } catch (Exception exception) {
            // Any failure, including an unreadable header or a failed decode, ends up here. The
            // texture is left as it was at that point, which is null unless the failure came after
            // it was created.
            status = "Image unavailable. Import it again; using the dimension preset.";
        }
        return texture;
    }

    public static void close() {
        if (texture != null) texture.close();
        texture = null; loaded = "";
    }

    private DimensionSkyTexture() {}
}
