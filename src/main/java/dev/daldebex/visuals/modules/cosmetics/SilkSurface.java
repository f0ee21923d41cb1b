/*
 * Keeps one 128 by 256 dynamic texture for the silk cape and returns a render layer that samples
 * it with linear filtering. layer reads the module settings and resolves the two colors. It
 * repaints every pixel only when the quantized frame, a color, the finish or the style differs
 * from the last paint. Pixels come either from the animated wearable artwork or from a crafted
 * reference image tinted between the two colors. The texture and the last* fields are shared
 * static state. release drops the texture and resets lastFrame, so the next layer call creates and
 * paints a new one.
 */
package dev.daldebex.visuals.modules.cosmetics;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.ArtworkTextures;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class SilkSurface {
    private static final class_2960 ID = class_2960.method_60655("visualbysample",
            "dynamic/silk_surface");
    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("silk_surface",
            class_12247.method_75927(class_10799.field_56904)
                    .method_76560("Sampler0", ID, () -> RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR))
                    .method_75928().method_75935().method_75938());
    private static class_1043 texture;
    /**
     * Values the texture was last painted with; a repaint is skipped when all of them match.
     */
    private static String lastFinish = "", lastStyle = "";
    private static int lastP, lastA;
    private static long lastFrame = -1;

    public static class_1921 layer(VisualConfig.ModuleState m) {
        String finish = m.text("silkFinish"), style = m.text("style");
        boolean themed = !m.text("palette").equals("Custom");
        int p = CosmeticThemes.primary(style, m.color("color"), themed),
                a = CosmeticThemes.accent(style, m.color("secondary"), themed);
        // Only the original artwork animates. Time times speed is counted in fifteenths, so the
        // texture changes at most fifteen times per unit of that product. For example, time 2.0 at
        // speed 1 gives frame 30, which frame / 15.0 turns back into 2.0. Other finishes stay at
        // frame 0.
        long frame = finish.equals("Original artwork") ? (long) (AnimatedCosmetics.time() * m.number("speed") * 15) : 0;
        if (texture == null) {
            texture = new class_1043(() -> "Silk cape surface",
                    new class_1011(128, 256, false));
            class_310.method_1551().method_1531().method_4616(ID, texture);
            // -1 marks that nothing has been painted into this texture yet.
            lastFrame = -1;
        }
        if (frame != lastFrame || p != lastP || a != lastA || !finish.equals(lastFinish)
                || !style.equals(lastStyle)) {
            class_1011 image = texture.method_4525();
            boolean original = finish.equals("Original artwork");
            WearableArtwork.Frame source = original ? WearableArtwork.frame(style, frame / 15.0, p, a) : null;
            ArtworkTextures.Sampler reference = original ? null
                    : ArtworkTextures.sampler("crafted/silk_" + switch (finish) {
                        case "Ombre" -> "ombre";
                        case "Ribbon" -> "ribbon";
                        default -> "plain";
                    });
            for (int y = 0; y < 256; y++)
                for (int x = 0; x < 128; x++) {
                    // Samples at pixel centres, so u and v stay strictly inside 0..1.
                    double u = (x + .5) / 128, v = (y + .5) / 256;
                    int pixel = original ? source.surface(u, v)
                            : Colors.mix(p, a, (reference.sample(u, v) & 255) / 255.0);
                    image.method_61941(x, y, pixel);
                }
            // Uploads the repainted image; the cache fields are updated only after the whole image
            // is painted.
            texture.method_4524();
            lastFrame = frame;
            lastP = p;
            lastA = a;
            lastFinish = finish;
            lastStyle = style;
        }
        return LAYER;
    }

    /**
     * Applies the same tinting as the non-original finishes in layer, for a single point and
     * without touching the texture.
     */
    public static int pixel(String finish, double u, double v, int primary, int accent) {
        int sample = ArtworkTextures.sample("crafted/silk_" + switch (finish) {
            case "Ombre" -> "ombre";
            case "Ribbon" -> "ribbon";
            default -> "plain";
        }, u, v);
        return Colors.mix(primary, accent, (sample & 255) / 255.0);
    }

    public static void release(class_310 client) {
        if (texture != null) {
            client.method_1531().method_4615(ID);
            texture = null;
            lastFrame = -1;
        }
    }

    private SilkSurface() {
    }
}
