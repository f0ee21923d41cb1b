/*
 * Draws a small rotating end-crystal preview for the crystals gallery as a software-projected
 * mesh. The crystal texture is read once into a shared pixel cache, then each call builds three
 * nested rotated cubes out of one textured quad per sampled texel. Quads are recolored either by
 * the configured body and ring colors through an animated artwork atlas, or left as-is for
 * imported designs. The quads are depth-sorted and handed to the GUI render state as a single mesh
 * clipped to the preview box.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.modules.entity.CrystalSkins;
import dev.daldebex.visuals.rendering.ArtworkTextures;
import dev.daldebex.visuals.rendering.shaders.GuiAccess;
import dev.daldebex.visuals.util.Colors;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

final class CrystalPreview {
    /**
     * Texture cache indexed [y][x], shared by every preview and filled once by texture().
     */
    private static int[][] pixels;
    /**
     * Set when reading the texture threw an IOException, so later calls return null at once
     * instead of retrying.
     */
    private static boolean failed;

    /**
     * Returns the cached pixel grid, or null when loading failed; only IOException is caught, so
     * the load is attempted once per failure kind.
     */
    private static int[][] texture() {
        if (pixels == null && !failed)
            try (InputStream input = class_310.method_1551().method_1478()
                    .open(class_2960.method_60656("textures/entity/end_crystal/end_crystal.png"));
                    class_1011 image = class_1011.method_4309(input)) {
                pixels = new int[image.method_4323()][image.method_4307()];
                for (int y = 0; y < pixels.length; y++)
                    for (int x = 0; x < pixels[y].length; x++) pixels[y][x] = image.method_61940(x, y);
            } catch (IOException e) {
                failed = true;
            }
        return pixels;
    }

    static void draw(class_332 g, String design, int x, int y, int w, int h) {
        // A null texture means the load failed, and the preview is skipped entirely.
        int[][] texture = texture();
        if (texture == null) return;
        boolean imported = PurchasedCombat.imported(design);
        // Imported designs swap in their own pixel grid, and later pass crystal skin -1 to cube(),
        // so their colors are drawn unshaded.
        if (imported) texture = PurchasedCombat.crystalPreview(design, texture);
        var allSettings = VisualsByDaldebex.config().module("crystals");
        int preset = CrystalSkins.index(design);
        // Preset 0 has no built-in colors, so it always uses the configured colors, as does any
        // preset while customColors is on.
        boolean custom = preset == 0 || allSettings.flag("customColors");
        int body = custom ? allSettings.color("color") : CrystalSkins.ALL[preset].primary();
        int ring = custom ? allSettings.color("secondary") : CrystalSkins.ALL[preset].secondary();
        boolean animated = allSettings.flag("animated")
                && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        // With animation off, time stays 0, which freezes both the spin and the glow frame.
        double time = animated ? System.nanoTime() / 1.0E9 : 0;
        // Phase in radians within [0, 2π) for non-negative time. For example, at 12.5 s with speed
        // 1: 12.5·0.2 = 2.5, mod 1 = 0.5, giving π, which shade() later turns into frame 4.
        double bladeGlow = time * allSettings.number("speed") * 0.2 % 1 * Math.PI * 2;
        // Half-extent on screen, kept at least 1 for tiny boxes. For example, w=100 and h=60 give
        // min(88, 50) = 50, times 0.56 = 28.
        float size = Math.max(1, Math.min(w - 12, h - 10)) * 0.56f;
        float centerX = x + w * 0.5f, centerY = y + h * 0.5f;
        var faces = new ArrayList<SwingPreview.Face>();
        for (int blade = 0; blade < 3; blade++) {
            // Nested cubes shrink from 0.48 to 0.23 of the scale; the innermost samples texture
            // columns 32 onward.
            float padding = blade == 0 ? 0.48f : blade == 1 ? 0.36f : 0.23f;
            var pose = new Matrix4f().rotateY((float) (time * 0.45 % (Math.PI * 2)) + 0.4f)
                    .rotateZ(0.55f + blade * 0.65f).rotateX(0.65f + blade * 0.25f);
            cube(faces, texture, pose, centerX, centerY, size, padding, blade == 2 ? 32 : 0, imported ? -1 : preset,
                    body, ring, bladeGlow);
        }
        // Faces are submitted in ascending average depth, so their order decides which quads
        // overdraw which.
        faces.sort(Comparator.comparingDouble(SwingPreview.Face::depth));
        var matrix = new Matrix3x2f(g.method_51448());
        var access = (GuiAccess) g;
        // The box is transformed by the current pose, then intersected with any active clip. An
        // empty intersection means nothing is visible.
        var bounds = new class_8030(x, y, w, h).method_71523(matrix);
        if (access.visuals$clip() != null) {
            bounds = bounds.method_49701(access.visuals$clip());
            if (bounds == null) return;
        }
        access.visuals$state().method_70919(new SwingPreview.Mesh(matrix, List.copyOf(faces), bounds));
    }

    /**
     * Note that scale is the on-screen half-extent and size is the cube's half-extent in model
     * units, i.e. the padding values from draw().
     */
    private static void cube(List<SwingPreview.Face> output, int[][] texture, Matrix4f pose, float centerX,
            float centerY, float scale, float size, int uvOffset, int crystalSkin, int fillColor, int glowColor,
            double time) {
        // Per-side texel origins of 8×8 blocks in a 64×32 layout, scaled below to the real texture
        // size.
        int[][] uv = {{uvOffset + 8, 8}, {uvOffset + 24, 8}, {uvOffset, 8}, {uvOffset + 16, 8}, {uvOffset + 8, 0},
                {uvOffset + 16, 0}};
        // Each side is cut into resolution×resolution quads. A 64-px-wide texture gives 8, and 256
        // px or wider gives 32.
        int resolution = Math.max(8, Math.min(32, texture[0].length / 8));
        for (int side = 0; side < 6; side++) for (int row = 0; row < resolution; row++)
                for (int column = 0; column < resolution; column++) {
                    // Samples the center of each cell; u is mapped from the 64-wide layout to the
                    // actual width.
                    int sampleU = (int) ((uv[side][0] + (column + 0.5) * 8.0 / resolution) * texture[0].length / 64.0);
                    int sampleV = (int) ((uv[side][1] + (row + 0.5) * 8.0 / resolution) * texture.length / 32.0);
                    if (sampleV >= texture.length || sampleU >= texture[0].length) continue;
                    int source = texture[sampleV][sampleU];
                    // Texels with alpha below 26 produce no quad.
                    if (source >>> 24 < 26) continue;
                    int color = crystalSkin < 0 ? source
                            : shade(source, fillColor, glowColor, (sampleU + 0.5) / texture[0].length,
                            (sampleV + 0.5) / texture.length, crystalSkin, time);
                    var corners = new Vector3f[4];
                    double depth = 0;
                    for (int corner = 0; corner < 4; corner++) {
                        // Corners 0..3 walk the cell as (c,r), (c+1,r), (c+1,r+1), (c,r+1), mapped
                        // into [-size, size].
                        float left = ((float) (column + (corner == 1 || corner == 2 ? 1 : 0)) / resolution * 2 - 1)
                                * size;
                        float right = ((float) (row + (corner >= 2 ? 1 : 0)) / resolution * 2 - 1) * size;
                        float localX = 0, localY = 0, localZ = 0;
                        switch (side) {
                            case 0 -> {
                                localX = -left;
                                localY = -right;
                                localZ = -size;
                            }
                            case 1 -> {
                                localX = left;
                                localY = -right;
                                localZ = size;
                            }
                            case 2 -> {
                                localX = -size;
                                localY = -right;
                                localZ = left;
                            }
                            case 3 -> {
                                localX = size;
                                localY = -right;
                                localZ = -left;
                            }
                            case 4 -> {
                                localX = left;
                                localY = size;
                                localZ = right;
                            }
                            default -> {
                                localX = left;
                                localY = -size;
                                localZ = -right;
                            }
                        }
                        corners[corner] = SwingPreview.project(pose, localX, localY, localZ, centerX, centerY, scale);
                        // The quad's depth is the mean of its four projected z values.
                        depth += corners[corner].z;
                    }
                    // keep a consistent winding order for the projected quad
                    float signedArea = (corners[1].x - corners[0].x) * (corners[2].y - corners[0].y)
                            - (corners[1].y - corners[0].y) * (corners[2].x - corners[0].x);
                    if (signedArea > 0) {
                        Vector3f corner = corners[1];
                        corners[1] = corners[3];
                        corners[3] = corner;
                    }
                    output.add(new SwingPreview.Face(corners, color, depth / 4));
                }
    }

    /**
     * Hermite smoothstep: returns 0 below edge0, 1 above edge1, and 0.5 at the midpoint.
     */
    private static double smooth(double edge0, double edge1, double value) {
        double amount = Math.clamp((value - edge0) / (edge1 - edge0), 0, 1);
        return amount * amount * (3 - 2 * amount);
    }

    private static int shade(int source, int fill, int glow, double u, double v, int crystalSkin, double time) {
        // Maps the glow phase to one of 8 frames, so a phase of π gives frame 4.
        int frame = Math.floorMod((int) (time / (Math.PI * 2) * 8), 8);
        // Reads the atlas cell at column crystalSkin (of 9) and row frame (of 8), sampling the
        // center of one of 64×64 subcells.
        int glyph = ArtworkTextures.sample("crafted/crystals", (crystalSkin + (0.5 + u * 63) / 64) / 9,
                (frame + (0.5 + v * 63) / 64) / 8);
        double highlight = (glyph & 255) / 255.0;
        int themed = Colors.mix(fill, glow, highlight);
        double red = ((source >> 16) & 255) / 255.0, green = ((source >> 8) & 255) / 255.0, blue = (source & 255)
                / 255.0;
        double chroma = Math.max(red, Math.max(green, blue)) - Math.min(red, Math.min(green, blue));
        // The blend weight is 0 for grey texels (chroma ≤ 0.025) and 1 for chroma ≥ 0.13, so only
        // colored texels take the themed color.
        return Colors.mix(source, themed, smooth(0.025, 0.13, chroma));
    }

    private CrystalPreview() {}
}
