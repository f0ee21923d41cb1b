/*
 * Paints a user-chosen image file as a wallpaper that covers the screen. draw asks MenuThemes for
 * the current path on every call and passes it to load, which returns at once unless the path has
 * changed, so a file is decoded only when the selection changes. The static fields are shared by
 * both methods. A blank or failing path leaves available false, so draw returns false and its
 * caller paints a theme instead. A successful load registers the image under ID and also hands it
 * to MenuBackdropContrast.
 */
package dev.daldebex.visuals.menu;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Loads an image selected by MenuThemes directly from the filesystem and paints it as a wallpaper. */
final class BackgroundTexture {
    static final class_2960 ID = class_2960.method_60655("visualclient", "custom_background");
    /**
     * Holds the last path tried, whether or not it loaded, so a broken file is not re-read every
     * frame until the path changes.
     */
    private static String loaded = "";
    static boolean available;
    static int width, height;

    /** Background texture sampled with linear filtering. */
    private static final class SmoothTexture extends class_1043 {
        SmoothTexture(class_1011 image) {
            super(() -> "Custom menu background", image);
            // Swaps in a linear-filtered sampler from the render system's cache, so the up- or
            // down-scaled wallpaper is smoothed.
            this.field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
        }
    }

    static boolean draw(class_332 g, int w, int h) {
        load(MenuThemes.customPath());
        if (!available) return false;
        // Cover scaling takes the larger ratio so both dimensions are filled and the overflow is
        // cropped evenly. Example: a 1000×1000 image on an 800×400 screen gives max(0.8, 0.4) =
        // 0.8, so it is drawn 800×800 at y = -200, cropping 200 px at the top and the bottom.
        float cover = Math.max((float) w / width, (float) h / height);
        int dw = Math.round(width * cover), dh = Math.round(height * cover);
        // The region and the texture size are both dw×dh, so the whole image maps onto the scaled
        // rectangle.
        g.method_25290(class_10799.field_56883, ID, (w - dw) / 2, (h - dh) / 2, 0, 0, dw, dh, dw, dh);
        return true;
    }

    static void load(String path) {
        if (path == null) path = "";
        if (path.equals(loaded)) return;
        // State is reset and the old texture and contrast data are dropped before the new file is
        // read, so a failure leaves nothing stale on screen.
        loaded = path;
        available = false;
        MenuBackdropContrast.clearCustom();
        class_310.method_1551().method_1531().method_4615(ID);
        if (path.isBlank()) return;
        try {
            Path file = Path.of(path);
            // Reject oversized source files before decoding.
            if (Files.size(file) > (32L << 20)) throw new IOException("Background is larger than 32 MB");
            try (InputStream input = Files.newInputStream(file)) {
                class_1011 image = class_1011.method_4309(input);
                width = image.method_4307(); height = image.method_4323();
                // The pixel limit can only be checked after decoding; the image is closed here
                // because it is never handed on.
                if (width > 8192 || height > 8192) {
                    image.close();
                    throw new IOException("Background exceeds 8192 pixels");
                }
                // available is set only after both the contrast data and the texture registration
                // succeed.
                MenuBackdropContrast.custom(image);
                class_310.method_1551().method_1531().method_4616(ID, new SmoothTexture(image));
                available = true;
            }
        } catch (Exception e) {
            // Any failure is shown through the store message, but only once the mod reports ready;
            // available stays false either way.
            if (VisualsByDaldebex.ready()) VisualsByDaldebex.STORE.message = "Background: " + e.getMessage();
        }
    }
}
