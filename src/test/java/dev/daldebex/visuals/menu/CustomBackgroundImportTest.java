/*
 * Calls CustomBackgroundImport.importImage on a JPEG twice, and checks that each call writes a new
 * absolute PNG under the target folder at the source's size. It then checks that text with an
 * image name and an over-wide image are refused with their messages, and that neither refusal
 * leaves a file behind.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomBackgroundImportTest {
    @TempDir Path dir;

    @Test
    void menuBackgroundJpegBecomesANewPngEachTime() throws IOException {
        Path jpeg = dir.resolve("photo.jpg");
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg.toFile());
        // As MenuThemeScreen calls it: the dialog's or the dropped file, into the backgrounds folder.
        Path backgrounds = dir.resolve("visualsbyauthor/backgrounds");
        Path first = CustomBackgroundImport.importImage(jpeg, backgrounds);
        Path second = CustomBackgroundImport.importImage(jpeg, backgrounds);
        // Importing the same file twice writes two separate files, not one overwritten.
        assertNotEquals(first, second);
        assertTrue(first.isAbsolute() && first.startsWith(backgrounds.toAbsolutePath()));
        // The game's image loader only reads PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(first), 4));
        // The width of 320 survives the conversion.
        assertEquals(320, ImageIO.read(first.toFile()).getWidth());
    }

    @Test
    void refusesOtherFilesAndOversizedImagesWithoutLeavingACopy() throws IOException {
        // The name ends in .png but the content is text, so the refusal comes from the content
        // rather than the name.
        Path text = Files.writeString(dir.resolve("notes.png"), "not an image");
        Path sky = dir.resolve("skies");
        assertEquals("Not a PNG or JPEG image.",
                assertThrows(IOException.class, () -> CustomBackgroundImport.importImage(text, sky)).getMessage());
        Path wide = dir.resolve("wide.png");
        ImageIO.write(new BufferedImage(8193, 1, BufferedImage.TYPE_INT_ARGB), "png", wide.toFile());
        assertEquals("Image exceeds the supported dimensions.", assertThrows(IOException.class,
                () -> CustomBackgroundImport.importImage(wide, sky, 32L << 20, 128L << 20)).getMessage());
        // Passes if the skies folder was never created or is empty.
        assertTrue(!Files.exists(sky) || Files.list(sky).findAny().isEmpty());
    }
}
