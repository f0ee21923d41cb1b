/*
 * Lets the player pick a 64 x 64 PNG through a native file dialog, or by dropping a single file on
 * the screen, and copies it into a skins folder under the Fabric config directory on a background
 * task. The copy is then applied to the skinchanger module. Both entry paths end in load, which
 * sets importing so that further requests are ignored until the task reports back. The task's
 * outcome reaches status, importing and the config only through game.execute, never directly from
 * the worker thread.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.menu.CustomBackgroundImport;
import dev.daldebex.visuals.modules.cosmetics.SkinImageValidation;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class SkinImageScreen extends class_437 {
    private final class_437 parent;
    /**
     * Single line of feedback drawn under the buttons; each step of choosing and importing
     * overwrites it.
     */
    private String status = "Choose an image or drag it onto this screen.";
    /**
     * Set from the start of load until the queued callback clears it, on success or failure;
     * choose and load both return early while it is set.
     */
    private boolean importing;

    public SkinImageScreen(class_437 parent) {
        super(class_2561.method_43470("Import skin PNG"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Both buttons are centred horizontally: at a screen width of 480 the picker spans x 140
        // to 340 at mid-height, and Done spans 170 to 310, 72 pixels lower.
        method_37063(class_4185.method_46430(class_2561.method_43470("Choose PNG"), button -> choose())
                .method_46434(field_22789 / 2 - 100, field_22790 / 2, 200, 24)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 70, field_22790 / 2 + 72, 140, 22)
                .method_46431());
    }

    private void choose() {
        if (importing) return;
        // The filter pattern lives on the LWJGL memory stack and is popped when the try block
        // ends, which is after the blocking dialog has returned.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8("*.png")).flip();
            // A null result means the dialog was cancelled, so nothing happens; any exception from
            // the native picker only replaces the status text.
            String file = TinyFileDialogs.tinyfd_openFileDialog("Choose local skin", null, filters, "PNG skin", false);
            if (file != null) load(Path.of(file));
        } catch (Exception e) {
            status = "File picker unavailable. Drag an image here instead.";
        }
    }

    public void load(Path file) {
        if (importing) return;
        importing = true;
        status = "Importing image...";
        // The client and the active config are captured on the calling thread, so the callback can
        // later tell whether a different config became active mid-import.
        class_310 game = class_310.method_1551();
        VisualConfig config = VisualsByDaldebex.config();
        CompletableFuture.runAsync(() -> {
            try {
                // Validation runs before anything is copied, so a file it rejects never reaches
                // the skins folder.
                SkinImageValidation.validate(file);
                Path imported = CustomBackgroundImport.importImage(file,
                        FabricLoader.getInstance().getConfigDir().resolve("visualbysampledev/skins"), 4_096L, 1_048_576L);
                BufferedImage skin = ImageIO.read(imported.toFile());
                // A file ImageIO cannot decode reads as null and counts as invalid, like any size
                // other than 64 by 64; the copy is then deleted and the exception message ends up
                // in the status.
                boolean valid = skin != null && skin.getWidth() == 64 && skin.getHeight() == 64;
                if (skin != null) skin.flush();
                if (!valid) {
                    Files.deleteIfExists(imported);
                    throw new IOException("Use a 64 x 64 skin");
                }
                game.execute(() -> {
                    importing = false;
                    // Identity check: if the config object was replaced while the import ran,
                    // neither the old nor the new profile is changed.
                    if (VisualsByDaldebex.config() != config) {
                        status = "Profile changed. Please import again.";
                        return;
                    }
                    VisualConfig.ModuleState sky = config.module("skinchanger");
                    // The copied file's path is stored, not the path the user chose.
                    sky.values.put("image", imported.toString());
                    sky.values.put("source", "Local PNG");
                    sky.enabled = true;
                    // The module stays enabled even when saving fails; the status then reports the
                    // change as applied but not saved.
                    status = VisualsByDaldebex.STORE.save() ? "Skin imported and saved." : "Applied; settings could not be saved.";
                });
            } catch (Exception e) {
                game.execute(() -> {
                    importing = false;
                    status = "Import failed: " + e.getMessage();
                });
            }
        });
    }

    @Override
    public void method_29638(List<Path> files) {
        // Exactly one path leads to load; an empty or multi-file list only sets a message.
        if (files.size() == 1) load(files.getFirst());
        else status = "Drop one image at a time.";
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25296(0, 0, field_22789, field_22790, 0xef101827, 0xef241a38);
        int y = field_22790 / 2;
        graphics.method_25300(field_22793, "IMPORT LOCAL SKIN", field_22789 / 2, y - 78, 0xffffffff);
        graphics.method_25300(field_22793, "Use a 64 x 64 PNG Minecraft skin.", field_22789 / 2, y - 56, 0xffbccbdd);
        graphics.method_25300(field_22793, "Select Classic or Slim arms in the module settings.", field_22789 / 2, y - 40, 0xffbccbdd);
        graphics.method_25300(field_22793, field_22793.method_27523(status, field_22789 - 24), field_22789 / 2, y + 36, 0xffffffff);
        graphics.method_25300(field_22793, "Only you see this skin. Your account skin stays unchanged.", field_22789 / 2, y + 54,
                0xffbccbdd);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
}
