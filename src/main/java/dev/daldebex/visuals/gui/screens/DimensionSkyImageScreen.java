/*
 * Lets the user import a custom dimension sky, either by picking PNG files in a native open-file
 * dialog or by handing a list of paths to load. The import runs off the calling thread through
 * DimensionSkyImport. The result is posted back with game.execute, which stores the new image path
 * in the "dimensionskies" module settings and saves. The importing flag blocks a second import
 * until that callback clears it. The status string is the single message drawn under the buttons
 * and is rewritten at each step.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.menu.DimensionSkyImport;
import dev.daldebex.visuals.rendering.DimensionSkyTexture;

import java.nio.file.Path;
import java.util.Arrays;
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

/** Native image picker and drop-to-import interface for custom dimension skies. */
public final class DimensionSkyImageScreen extends class_437 {
    /**
     * Screen handed back to field_22787.method_1507 when this one is closed.
     */
    private final class_437 parent;
    /**
     * True from the start of load until the game.execute callback clears it, on success or
     * failure; choose and load both return early while it is set.
     */
    private boolean importing;
    private String status = "Choose a PNG or drag your files here.";

    public DimensionSkyImageScreen(class_437 parent) {
        super(class_2561.method_43470("Custom dimension sky"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Buttons are placed relative to the screen centre (Choose at cy, Done at cy + 73), and
        // method_25394 lays its text lines around the same offsets.
        method_37063(class_4185.method_46430(class_2561.method_43470("Choose PNG files"), button -> choose())
                .method_46434(field_22789 / 2 - 100, field_22790 / 2, 200, 24).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 70, field_22790 / 2 + 73, 140, 22).method_46431());
    }

    private void choose() {
        if (importing) return;
        // The stack frame owns the native filter string, so it stays valid for the whole dialog
        // call and is freed when the try block ends.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // flip sets the buffer limit to 1, so the dialog sees exactly one pattern.
            PointerBuffer filters = stack.mallocPointer(1).put(stack.UTF8("*.png")).flip();
            // The final true allows multi-select; the dialog returns the chosen paths joined by
            // '|', or null when cancelled.
            String result = TinyFileDialogs.tinyfd_openFileDialog(
                    "PNG panorama, atlas, or six cubemap faces", null, filters, "PNG", true);
            // split takes a regex, so the bar is escaped: "a.png|b.png" becomes two paths.
            if (result != null) load(Arrays.stream(result.split("\\|")).map(Path::of).toList());
        } catch (Exception ignored) {
            status = "File picker unavailable. Drag files here instead.";
        }
    }

    public void load(List<Path> files) {
        if (importing) return;
        // Set before the task starts, so drops or picks during the import are ignored.
        importing = true; status = "Importing sky";
        class_310 game = class_310.method_1551();
        // The config is captured now so the callback can tell whether the active profile was
        // swapped during the import.
        VisualConfig config = VisualsByDaldebex.config();
        CompletableFuture.runAsync(() -> {
            try {
                Path path = DimensionSkyImport.importImages(files, DimensionSkyTexture.directory());
                // Fields and config are changed only inside game.execute, not on the background
                // thread.
                game.execute(() -> {
                    importing = false;
                    // Reference comparison: if a different config object is active, the imported
                    // file is not recorded.
                    if (config != VisualsByDaldebex.config()) {
                        status = "Profile changed. Import again.";
                        return;
                    }
                    var s = config.module("dimensionskies");
                    s.values.put("image", path.toString());
                    // With dimension "End" only endPreset changes, with "Nether" only
                    // netherPreset, and any other value sets both presets.
                    if (!s.text("dimension").equals("End")) s.values.put("netherPreset", "Custom Image");
                    if (!s.text("dimension").equals("Nether")) s.values.put("endPreset", "Custom Image");
                    s.enabled = true;
                    status = VisualsByDaldebex.STORE.save()
                            ? "Sky imported and saved." : "Sky imported; could not save settings.";
                });
            } catch (Exception ex) {
                game.execute(() -> {
                    importing = false;
                    status = "Import failed: " + ex.getMessage();
                });
            }
        });
    }

    /**
     * Paths passed here go through load, so they share the importing guard and status messages.
     */
    @Override public void method_29638(List<Path> files) {
        load(files);
    }

    /**
     * Left empty; the full-screen gradient in method_25394 serves as the backdrop.
     */
    @Override public void method_25420(class_332 g, int x, int y, float delta) {
    }

    @Override public void method_25394(class_332 g, int x, int y, float delta) {
        g.method_25296(0, 0, field_22789, field_22790, 0xf0101422, 0xf0251935);
        int cy = field_22790 / 2;
        g.method_25300(field_22793, "CUSTOM DIMENSION SKY", field_22789 / 2, cy - 90, 0xffffffff);
        ScreenText.center(g, field_22793, "2:1 panorama, 6:1 / 1:6 strip, 4:3 cross or 3:2 atlas",
                field_22789 / 2, cy - 67, field_22789 - 24, 0xffbccbdd);
        ScreenText.center(g, field_22793, "Six faces: px.png, nx.png, py.png, ny.png, pz.png, nz.png",
                field_22789 / 2, cy - 51, field_22789 - 24, 0xffbccbdd);
        ScreenText.center(g, field_22793, "Strips / atlas use that order. Cross: +Y above +Z; -Y below.",
                field_22789 / 2, cy - 35, field_22789 - 24, 0xffbccbdd);
        // The status line uses the same width - 24 limit as the ScreenText lines, applied through
        // method_27523.
        g.method_25300(field_22793, field_22793.method_27523(status, field_22789 - 24), field_22789 / 2, cy + 37, 0xffffffff);
        ScreenText.center(g, field_22793, "PNG only. 8K / 32 MP maximum; separate faces up to 2K.", field_22789 / 2, cy + 54,
                field_22789 - 24, 0xffbccbdd);
        // Called last, so the buttons are drawn over the text.
        super.method_25394(g, x, y, delta);
    }

    @Override public void method_25419() { field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
}
