/*
 * Draws a small animated preview of a player trail inside a GUI rectangle. draw samples puff
 * emissions from the current time and the trail settings, places each along a drifting, rising
 * path, sorts them by depth, fits their bounding box into the rectangle and hands a Mesh to the
 * GUI render state. Mesh later writes the vertices with one PlayerTrails.previewPuff call per
 * puff, fading each one by its age. Settings are read from the config on every call, so edits show
 * on the next frame.
 */
package dev.daldebex.visuals.gui.screens;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.motion.PlayerTrails;
import dev.daldebex.visuals.modules.motion.TrailMotion;
import dev.daldebex.visuals.rendering.CraftedSprites;
import dev.daldebex.visuals.rendering.shaders.GuiAccess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;

final class TrailGalleryPreview {
    /**
     * phase is the per-emission random angle; age is seconds since that puff was emitted.
     */
    private record Puff(class_243 position, double size, double phase, double age) {
    }

    static void draw(class_332 g, String style, int x, int y, int w, int h) {
        VisualConfig.ModuleState state = VisualsByDaldebex.config().module("playertrails");
        boolean animate = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        // With animation off the clock is pinned at 2 seconds, so the preview shows the same still
        // frame every time.
        double wallTime = animate ? System.nanoTime() / 1.0E9D : 2.0D;
        double visualLife = state.number("lifetime");
        double wind = state.number("speed");
        double spawn = 0.19D / state.number("density");
        double drift = 1.30D;
        // This equals lifetime divided by the sampling interval spawn / drift, roughly how many
        // emissions are still alive, clamped to 3..64; for lifetime 2 and density 1 it is (int)(2
        // × 1.3 / 0.19) = 13.
        int count = Math.min(64, Math.max(3, (int) (visualLife * drift / spawn)));
        List<Puff> puffs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Slot i is the i-th newest emission, so age grows with i; as time passes an emission
            // moves to higher slots while keeping its identity.
            TrailPreviewTiming.Sample sample = TrailPreviewTiming.sample(wallTime, spawn / drift, i);
            double age = sample.age();
            // Emissions older than the lifetime are dropped rather than drawn at zero alpha.
            if (age >= visualLife)
                continue;
            // identity stays the same for one emission across frames, so its phase doesn't jump;
            // floorMod keeps the value non-negative even for negative identities.
            double random = Math.floorMod(sample.identity(), 4096) * 2.399963D;
            double motion = age * wind * 2.0D;
            double spread = style.equals("Soul Mist") ? 0.34D
                    : (style.equals("Embers") ? 0.07D : 0.17D);
            // Subtracting sin(random) and cos(random) makes the sideways wobble zero at age 0, so
            // every puff starts at (1.10, 0.18, 0) and strays by at most 2 × spread.
            class_243 position = new class_243(
                    1.10D - age * drift + (Math.sin(random + motion) - Math.sin(random)) * spread,
                    0.18D + age * state.number("rise") * (style.equals("Embers") ? 1.1D : 0.45D),
                    (Math.cos(random + motion) - Math.cos(random)) * spread);
            double size = (0.16D + (Math.floorMod(sample.identity(), 5) * 0.02D)) * state.number("size");
            puffs.add(new Puff(position, size, random, age));
        }
        // Puffs are handed to the mesh in ascending z order.
        puffs.sort(Comparator.comparingDouble(p -> p.position.field_1350));
        // Custom colours from the config override the per-style defaults; secondary follows the
        // same rule.
        int primary = state.flag("customColors") ? state.color("color") : switch (style) {
            case "Soul Mist" -> 0xFF32DFC8;
            case "Embers" -> 0xFFFF7030;
            case "Hearts" -> 0xFFFF5294;
            case "Stardust" -> 0xFFBBA0FF;
            default -> 0xFF7B899E;
        };
        int secondary = state.flag("customColors") ? state.color("secondary") : switch (style) {
            case "Soul Mist" -> 0xFFD3BCFF;
            case "Embers" -> 0xFFFFE8A0;
            case "Hearts" -> 0xFFFFCEE4;
            case "Stardust" -> 0xFFE8F7FF;
            default -> 0xFFE1E7EE;
        };
        Matrix3x2fStack screenPose = g.method_51448();
        // Lifts the GUI's 2D affine pose into a 4x4 matrix, its translation moving from m20/m21 to
        // m30/m31.
        Matrix4f matrix = new Matrix4f().m00(screenPose.m00()).m01(screenPose.m01()).m10(screenPose.m10())
                .m11(screenPose.m11()).m30(screenPose.m20()).m31(screenPose.m21());
        double scale = state.number("size");
        double taper = TrailMotion.expansion(1.0D);
        // Approximate largest puff radius, used only to pad the fitted box.
        double puff = 0.24D * scale * taper * (style.equals("Stardust") ? 2.1D : 1.8D);
        double spread = style.equals("Soul Mist") ? 0.34D
                : (style.equals("Embers") ? 0.07D : 0.17D);
        double ribbon = visualLife * state.number("rise") * (style.equals("Embers") ? 1.1D : 0.45D);
        // The box covers the oldest puff's leftward travel, the wobble's full ±2 × spread range
        // and a puff margin; ribbon is negative when rise is, hence the min and max on Y.
        double minX = 1.10D - visualLife * drift - spread * 2.0D - puff;
        double maxX = 1.10D + spread * 2.0D + puff;
        double minY = 0.18D + Math.min(0.0D, ribbon) - puff;
        double maxY = 0.18D + Math.max(0.0D, ribbon) + puff;
        // No live puffs, so nothing is submitted.
        if (puffs.isEmpty())
            return;
        // Minimum extents stop short or flat trails from being zoomed up to fill the panel.
        double availableW = Math.max(2.8D, maxX - minX);
        double availableH = Math.max(1.5D, maxY - minY);
        // Keeps a 4-pixel margin on each side; for a 200×100 panel and the minimum 2.8×1.5 box
        // this gives min(192/2.8, 92/1.5) ≈ 61.3 pixels per unit.
        float pixelScale = (float) Math.min((w - 8) / availableW, (h - 8) / availableH);
        // Centre on the panel, flip Y so a positive rise draws upward, flatten Z to zero, then
        // move the box centre to the origin.
        matrix.translate(x + w * 0.5F, y + h * 0.5F, 0.0F)
                .scale(pixelScale, -pixelScale, 0.0F)
                .translate((float) (-(minX + maxX) * 0.5D), (float) (-(minY + maxY) * 0.5D), 0.0F);
        GuiAccess access = (GuiAccess) g;
        // The panel rectangle is mapped through the current pose and cut by any active clip; a
        // null intersection means nothing would be visible, so nothing is submitted.
        class_8030 bounds = new class_8030(x, y, w, h).method_71523(screenPose);
        if (access.visuals$clip() != null) {
            bounds = bounds.method_49701(access.visuals$clip());
            if (bounds == null)
                return;
        }
        access.visuals$state().method_70919(new Mesh(matrix, List.copyOf(puffs), style, visualLife, wind, primary,
                secondary, state.number("opacity"), bounds));
    }

    /**
     * One preview frame's data; the puff list is an unmodifiable copy made when the Mesh is built.
     */
    private record Mesh(Matrix4f matrix, List<Puff> puffs, String style, double life, double wind,
            int primary, int secondary, double opacity, class_8030 bounds) implements class_11244 {

        @Override
        public RenderPipeline comp_4055() {
            return class_10799.field_56883;
        }

        @Override
        public class_11231 comp_4056() {
            // Binds the CraftedSprites atlas texture.
            class_1044 texture = class_310.method_1551().method_1531().method_4619(CraftedSprites.ATLAS);
            return class_11231.method_70900(texture.method_71659(), texture.method_75484());
        }

        /**
         * comp_4069 and comp_4274 both report the clipped panel rectangle.
         */
        @Override
        public class_8030 comp_4069() {
            return bounds;
        }

        @Override
        public void method_70917(class_4588 consumer) {
            for (Puff p : puffs) {
                // Alpha is TrailMotion.fade of the puff's age over the lifetime, scaled by the
                // configured opacity.
                PlayerTrails.previewPuff(consumer, matrix, style, p.position, p.size, p.phase, p.age, life, wind,
                        primary, secondary, TrailMotion.fade(p.age, life) * opacity);
            }
        }

        @Override
        public class_8030 comp_4274() {
            return bounds;
        }
    }

    private TrailGalleryPreview() {
    }
}
