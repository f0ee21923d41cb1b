/*
 * Checks a source file's size, then its reader's format name and header dimensions, and only then
 * decodes it and re-encodes it as PNG into a uniquely named file. Every rejection is an
 * IOException whose message is shown to the user. If encoding fails or the PNG is over the byte
 * limit, the output is deleted again, so a failed import leaves no file.
 */
package dev.daldebex.visuals.menu;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Copies a user's PNG or JPEG image into a config folder as a new PNG, which is the only format
 * the game's image loader reads. Runs off the game thread: no textures, no config.
 */
public final class CustomBackgroundImport {
    /**
     * Menu and loading-screen background: BackgroundTexture reads files up to 32 MB and 8192
     * pixels per side, and 32 << 20 pixels is 8192 x 4096.
     */
    public static Path importImage(Path source, Path directory) throws IOException {
        // Both limits are 33,554,432: bytes for the files, pixels for the image.
        return importImage(source, directory, 32L << 20, 32L << 20);
    }

    /**
     * Rejects a source over maxBytes, and an image over maxPixels or 8192 per side, before its
     * pixels are decoded. Writes a new PNG into directory and returns its absolute path; the PNG
     * itself must also fit in maxBytes, since the readers apply the same limit to it.
     */
    public static Path importImage(Path source, Path directory, long maxPixels, long maxBytes) throws IOException {
        if (!Files.isRegularFile(source)) throw new IOException("File not found.");
        if (Files.size(source) > maxBytes) throw new IOException("Choose an image under " + megabytes(maxBytes) + ".");
        BufferedImage image;
        try (ImageInputStream stream = ImageIO.createImageInputStream(source.toFile())) {
            if (stream == null) throw new IOException("Cannot open image.");
            Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
            // ImageIO chooses readers by content, not by extension, so a renamed file is judged by
            // what it holds.
            if (!readers.hasNext()) throw new IOException("Not a PNG or JPEG image.");
            ImageReader reader = readers.next();
            try {
                String format = reader.getFormatName();
                if (!format.equalsIgnoreCase("png") && !format.equalsIgnoreCase("jpeg"))
                    throw new IOException("Use a PNG or JPEG image.");
                // The stream is read forward only and metadata is ignored; only the pixels are
                // kept.
                reader.setInput(stream, true, true);
                // Header dimensions only; the long product avoids int overflow.
                int w = reader.getWidth(0), h = reader.getHeight(0);
                if (w < 1 || h < 1 || w > 8192 || h > 8192 || (long) w * h > maxPixels)
                    throw new IOException("Image exceeds the supported dimensions.");
                // Only the first image in the file is decoded.
                image = reader.read(0);
            } finally { reader.dispose(); }
        }
        Files.createDirectories(directory);
        // A temp-file name keeps earlier imports from being overwritten.
        Path output = Files.createTempFile(directory, "image-", ".png");
        try {
            if (!ImageIO.write(image, "png", output.toFile())) throw new IOException("Could not encode PNG.");
            if (Files.size(output) > maxBytes)
                throw new IOException("Converted PNG is larger than " + megabytes(maxBytes) + ".");
            return output.toAbsolutePath();
        } catch (IOException | RuntimeException ex) {
            Files.deleteIfExists(output); throw ex;
        } finally { image.flush(); }
    }

    private static String megabytes(long bytes) {
        // Whole mebibytes, rounded down: 32 << 20 prints "32 MB".
        return (bytes >> 20) + " MB";
    }

    private CustomBackgroundImport() {}
}
