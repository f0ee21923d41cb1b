/*
 * Writes test images into a JUnit temporary directory and passes them to
 * SkinImageValidation.validate and CustomBackgroundImport.importImage. One test accepts a 64 by 64
 * PNG and checks the height of the imported copy. The other expects an IOException with a set
 * message for a 128 pixel PNG, for a JPEG under a .png name and for a file one byte over 1 MB, and
 * any IOException for a directory.
 */
package dev.daldebex.visuals.modules.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.daldebex.visuals.menu.CustomBackgroundImport;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkinImageValidationTest {
    @TempDir Path dir;

    /**
     * Writes a blank square RGB image of the given side in the given ImageIO format, so the file
     * name and the real format can disagree.
     */
    private Path image(String name, int size, String format) throws IOException {
        Path file = dir.resolve(name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), format, file.toFile());
        return file;
    }

    @Test
    void skinImportValidatesThenCopies() throws IOException {
        // As SkinImageScreen does it: validate, then copy into the skins folder at 64 x 64 and 1 MB.
        Path skin = image("steve.png", 64, "png");
        SkinImageValidation.validate(skin);
        // 4_096 is 64 × 64 pixels and 1_048_576 bytes is 1 MB, the limits the comment above names.
        Path imported = CustomBackgroundImport.importImage(skin, dir.resolve("skins"), 4_096L, 1_048_576L);
        assertEquals(64, ImageIO.read(imported.toFile()).getHeight());
    }

    @Test
    void refusesWrongFilesBeforeDecoding() throws IOException {
        assertEquals("Use a 64 x 64 PNG skin", assertThrows(IOException.class,
                () -> SkinImageValidation.validate(image("hd.png", 128, "png"))).getMessage());
        assertEquals("Not a PNG image.", assertThrows(IOException.class,
                () -> SkinImageValidation.validate(image("photo.png", 64, "jpeg"))).getMessage());
        // 1_048_577 is one byte over 1_048_576, the smallest size that must be refused; the bytes
        // are all zero and form no image, so the size check has to come before any decoding.
        Path big = Files.write(dir.resolve("big.png"), new byte[1_048_577]);
        assertEquals("Skin file is larger than 1 MB.",
                assertThrows(IOException.class, () -> SkinImageValidation.validate(big)).getMessage());
        // Only the exception type is checked for a directory.
        assertThrows(IOException.class, () -> SkinImageValidation.validate(dir));
    }
}
