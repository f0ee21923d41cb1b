/*
 * Imports a PNG or JPEG for the cinematicsky module, from a native file dialog or from a single
 * dropped file, copying it into CustomSkyImage.directory() on a background task. When the copy
 * succeeds, the game thread stores its path, switches the preset to the custom image and enables
 * the module. Then it calls CustomSkyImage.close and saves. The importing flag blocks overlapping
 * imports, and a config swapped during the copy is left alone. Unlike the skin screen, no image
 * dimensions are checked here.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.menu.CustomBackgroundImport;
import dev.daldebex.visuals.rendering.CustomSkyImage;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class SkyImageScreen extends class_437 {
    private final class_437 parent;
    private String status = "Choose an image or drag it onto this screen.";
    /**
     * Cleared only inside the callbacks queued by load, so the buttons and drops stay inert until
     * the copy finishes or fails.
     */
    private boolean importing;

    public SkyImageScreen(class_437 parent) {
        super(class_2561.method_43470("Import sky image"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Choose PNG / JPEG"), button -> choose())
                .method_46434(field_22789 / 2 - 100, field_22790 / 2, 200, 24)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 70, field_22790 / 2 + 72, 140, 22)
                .method_46431());
    }

    private void choose() {
        if (importing) return;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Three patterns are allocated and filled, then flip resets the buffer so the dialog
            // reads all three from the start.
            PointerBuffer filters = stack.mallocPointer(3);
            filters.put(stack.UTF8("*.png")).put(stack.UTF8("*.jpg"))
                    .put(stack.UTF8("*.jpeg")).flip();
            String file = TinyFileDialogs.tinyfd_openFileDialog(
                    "Choose sky panorama", null, filters, "PNG / JPEG", false);
            // Cancelling returns null and changes nothing; an exception from the native dialog
            // only sets the fallback message.
            if (file != null) load(Path.of(file));
        } catch (Exception e) {
            status = "File picker unavailable. Drag an image here instead.";
        }
    }

    public void load(Path file) {
        if (importing) return;
        importing = true;
        status = "Importing image...";
        class_310 game = class_310.method_1551();
        // Captured before the task starts; the callback compares it by identity with the config
        // active when it runs.
        VisualConfig config = VisualsByDaldebex.config();
        CompletableFuture.runAsync(() -> {
            try {
                // Both byte counts pass straight through to importImage; the second, 128 MiB,
                // matches the limit shown on screen.
                Path imported = CustomBackgroundImport.importImage(file, CustomSkyImage.directory(),
                        32L * 1024L * 1024L, 128L * 1024L * 1024L);
                // Config edits, close and save run on the game thread via execute, not on the pool
                // thread that did the copy.
                game.execute(() -> {
                    importing = false;
                    if (VisualsByDaldebex.config() != config) {
                        status = "Profile changed. Please import again.";
                        return;
                    }
                    VisualConfig.ModuleState sky = config.module("cinematicsky");
                    sky.values.put("image", imported.toString());
                    sky.values.put("preset", "Custom Image");
                    sky.enabled = true;
                    // Called only after the new path is stored; anything it releases is dropped
                    // once the config already names the new file.
                    CustomSkyImage.close();
                    // The module remains enabled even if saving fails; only the status wording
                    // differs.
                    status = VisualsByDaldebex.STORE.save() ? "Sky applied and saved." : "Applied; settings could not be saved.";
                });
            } catch (Exception e) {
                // Any failure, including one thrown by importImage, ends up as the exception
                // message in the status and re-enables importing.
                game.execute(() -> {
                    importing = false;
                    status = "Import failed: " + e.getMessage();
                });
            }
        });
    }

    @Override
    public void method_29638(List<Path> files) {
        // Only a list of exactly one path is imported; zero or several just set a message.
        if (files.size() == 1) load(files.getFirst());
        else status = "Drop one image at a time.";
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25296(0, 0, field_22789, field_22790, 0xef101827, 0xef241a38);
        int y = field_22790 / 2;
        graphics.method_25300(field_22793, "IMPORT SKY IMAGE", field_22789 / 2, y - 78, 0xffffffff);
        // The explanatory lines go through ScreenText.center with width minus 24 as a limit; the
        // status line goes through method_27523 with the same width.
        ScreenText.center(graphics, field_22793, "Use a 2:1 panorama for a seamless surrounding sky.",
                field_22789 / 2, y - 56, field_22789 - 24, 0xffbccbdd);
        ScreenText.center(graphics, field_22793, "Best: 4096 x 2048 or 8192 x 4096. PNG/JPEG up to 128 MB.",
                field_22789 / 2, y - 40, field_22789 - 24, 0xffbccbdd);
        graphics.method_25300(field_22793, field_22793.method_27523(status, field_22789 - 24), field_22789 / 2, y + 36, 0xffffffff);
        ScreenText.center(graphics, field_22793, "Config sharing does not include the image. Send it separately.",
                field_22789 / 2, y + 54, field_22789 - 24, 0xffbccbdd);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
}
