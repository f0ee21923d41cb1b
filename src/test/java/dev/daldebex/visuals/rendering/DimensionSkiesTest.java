/*
 * Tests DimensionSkies without a running game. active(state, dimensionId) decides from a module
 * state's enabled flag, its dimension value and its End preset. shown loads a custom image file
 * from DimensionSkyTexture's folder, and status reports when the file can't be read and the preset
 * is used.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.Modules;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DimensionSkiesTest {
    private static final String NETHER = "minecraft:the_nether", END = "minecraft:the_end";

    @BeforeAll
    static void configFolder() throws IOException {
        // Sets a fresh temporary config directory only when none was already set, so a directory
        // given to the build is left alone.
        if (System.getProperty("fabric.configDir") == null)
            System.setProperty("fabric.configDir", Files.createTempDirectory("sky-config").toString());
    }

    @Test
    void activeOnlyInTheDimensionsItsSettingCovers() {
        // A new state for the module starts disabled, so active is false even in the nether.
        VisualConfig.ModuleState s = new VisualConfig.ModuleState(Modules.get("dimensionskies"));
        assertFalse(DimensionSkies.active(s, NETHER));
        s.enabled = true;
        s.values.put("dimension", "Nether");
        assertTrue(DimensionSkies.active(s, NETHER));
        assertFalse(DimensionSkies.active(s, END));
        s.values.put("dimension", "Both");
        assertTrue(DimensionSkies.active(s, END));
        // Both covers the nether and the end but not the overworld.
        assertFalse(DimensionSkies.active(s, "minecraft:overworld"));
        // "Vanilla" hands the End back to the vanilla sky; the Nether keeps its preset.
        s.values.put("endPreset", "Vanilla");
        assertFalse(DimensionSkies.active(s, END));
        assertTrue(DimensionSkies.active(s, NETHER));
    }

    @Test
    void customImageLayoutIsReadAndABrokenImageFallsBackToThePreset() throws IOException {
        Path folder = Files.createDirectories(DimensionSkyTexture.directory());
        Path cross = folder.resolve("test-cross.png"), broken = folder.resolve("test-broken.png");
        // An empty 1024 by 768 image, four by three squares of 256, which is the cross shape its
        // name points to.
        ImageIO.write(new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB), "png", cross.toFile());
        // A file named .png that holds only a few bytes, too few to read as an image.
        Files.write(broken, new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2});
        try {
            assertEquals(8, DimensionSkies.shown(8, cross.toString(), true));
            assertEquals(3, DimensionSkyTexture.layout());
            assertEquals(0, DimensionSkies.shown(8, broken.toString(), true));
            // The same broken file gives 0 when the last argument is true and 4 when it is false,
            // and status then reports the fallback to the preset.
            assertEquals(4, DimensionSkies.shown(8, broken.toString(), false));
            assertEquals("Image unavailable. Import it again; using the dimension preset.", DimensionSkyTexture.status());
        } finally {
            // close is called whatever the asserts did, and before both files are deleted.
            DimensionSkies.close();
            Files.deleteIfExists(cross);
            Files.deleteIfExists(broken);
        }
    }
}
