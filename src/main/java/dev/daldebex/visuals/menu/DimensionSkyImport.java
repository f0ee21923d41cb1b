/*
 * Turns user-chosen PNG files into a single sky image. One image is accepted when
 * `DimensionSkyMath.layout` recognises its proportions; six faces named px, nx, py, ny, pz and nz
 * are packed into a 3×2 atlas. Every input goes through `read`, which checks file size, format and
 * dimensions before decoding. The result is written to a new uniquely named PNG in the directory,
 * and its absolute path is returned. Each failure surfaces as an IOException carrying a
 * user-facing message, and images are flushed on both success and failure.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.rendering.DimensionSkyMath;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class DimensionSkyImport {
    public static Path importImages(List<Path> files, Path directory) throws IOException {
        BufferedImage image;
        if (files.size() == 1) {
            // A single image may be up to 8192 px per side and 32 << 20 = 33,554,432 pixels.
            image = read(files.getFirst(), 8192, 32L << 20);
            if (DimensionSkyMath.layout(image.getWidth(), image.getHeight()) < 0) {
                image.flush();
                throw new IOException("Use a 2:1 panorama, 6:1 / 1:6 strip, 4:3 cross or 3:2 atlas.");
            }
        } else if (files.size() == 6) {
            // Index i places a face at column i % 3 and row i / 3, so px, nx and py form the top
            // row and ny, pz and nz the bottom row.
            List<String> order = List.of("px", "nx", "py", "ny", "pz", "nz");
            HashMap<String, Path> byName = new HashMap<>();
            for (Path file : files) {
                String name = file.getFileName().toString().toLowerCase(Locale.ROOT)
                        .replaceFirst("\\.png$", "");
                // Names are compared lower-case with ".png" removed. `put` returning a previous
                // path rejects duplicates, so six distinct valid names cover all six faces.
                if (!order.contains(name) || byName.put(name, file) != null) {
                    throw new IOException("Name the six PNG faces px, nx, py, ny, pz, nz.");
                }
            }
            image = null;
            try {
                for (int i = 0; i < 6; i++) {
                    // Each face may be up to 2048 px per side; 2048² equals the 4 << 20 pixel cap
                    // exactly.
                    BufferedImage face = read(byName.get(order.get(i)), 2048, 4L << 20);
                    try {
                        if (face.getWidth() != face.getHeight()
                                || image != null && face.getWidth() != image.getWidth() / 3) {
                            throw new IOException("Cubemap faces must be equally sized squares, up to 2048 px.");
                        }
                        if (image == null) image = new BufferedImage(
                                face.getWidth() * 3, face.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g = image.createGraphics();
                        try {
                            // Example: 512 px faces put pz (i = 4) at x = 512, y = 512.
                            g.drawImage(face, i % 3 * face.getWidth(), i / 3 * face.getHeight(), null);
                        } finally { g.dispose(); }
                    } finally { face.flush(); }
                }
            } catch (IOException | RuntimeException ex) {
                if (image != null) image.flush();
                throw ex;
            }
        } else throw new IOException("Choose one panorama/atlas or six named PNG faces.");
        Files.createDirectories(directory);
        // A temp-file name keeps repeated imports from overwriting each other; the file is deleted
        // again if encoding fails.
        Path output = Files.createTempFile(directory, "dimension-", ".png");
        try {
            if (!ImageIO.write(image, "png", output.toFile())) throw new IOException("Could not encode PNG.");
            return output.toAbsolutePath();
        } catch (IOException ex) {
            Files.deleteIfExists(output); throw ex;
        } finally { image.flush(); }
    }

    private static BufferedImage read(Path file, int maxSide, long maxPixels) throws IOException {
        // 128 << 20 bytes is 128 MiB, checked before any decoding starts.
        if (!Files.isRegularFile(file) || Files.size(file) > 128L << 20) {
            throw new IOException("Choose PNG files under 128 MB.");
        }
        BufferedImage image;
        try (ImageInputStream stream = ImageIO.createImageInputStream(file.toFile())) {
            if (stream == null) throw new IOException("Cannot open image.");
            Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
            if (!readers.hasNext()) throw new IOException("Not a PNG image.");
            ImageReader reader = readers.next();
            try {
                if (!reader.getFormatName().equalsIgnoreCase("png"))
                    throw new IOException("Use PNG images.");
                // Width and height come from the image header, so oversized images are rejected
                // before their pixels are decoded.
                reader.setInput(stream, true, true);
                int w = reader.getWidth(0), h = reader.getHeight(0);
                // The pixel count is multiplied as a long.
                if (w < 1 || h < 1 || w > maxSide || h > maxSide
                        || (long) w * h > maxPixels) {
                    throw new IOException("Image exceeds the supported dimensions.");
                }
                image = reader.read(0);
            } finally { reader.dispose(); }
        }
        return image;
    }

    private DimensionSkyImport() {}
}
