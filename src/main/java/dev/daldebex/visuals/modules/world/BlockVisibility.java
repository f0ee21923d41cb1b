/*
 * Recolours a few sprites directly inside a block texture atlas while "visiblepowdersnow" or
 * "clearancientdebris" is on, and writes the saved pixels back when they are turned off. The first
 * time either option is active, tick builds one Slot per matching sprite and caches the slots per
 * atlas. Each Slot copies every mip level of its sprite, repaints those copies through
 * BlockVisibilityPattern.pixel and uploads them to the atlas texture. clear drops an atlas's slots
 * and closes their native images.
 */
package dev.daldebex.visuals.modules.world;

import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.FirePlusImageAccessor;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_156;
import net.minecraft.class_2960;

public final class BlockVisibility {
    /**
     * Index 0 becomes the single snow slot; the other entries use the debris settings.
     */
    private static final class_2960[] IDS = {
            class_2960.method_60656("block/powder_snow"),
            class_2960.method_60656("block/ancient_debris_side"),
            class_2960.method_60656("block/ancient_debris_top")
    };
    /**
     * Keyed by atlas identity; an atlas stays cached until clear removes it, so slots persist
     * after both options are turned off.
     */
    private static final Map<class_1059,List<Slot>> CACHE = new IdentityHashMap<>();

    public static void clear(class_1059 atlas) {
        List<Slot> slots = CACHE.remove(atlas);
        // Closes the copies without writing the originals back to the texture.
        if (slots != null) slots.forEach(Slot::close);
    }

    public static void tick(class_1059 atlas) {
        // Only the atlas whose method_24106 equals class_1059.field_5275 is handled, and only
        // while its texture exists and is open.
        if (!atlas.method_24106().equals(class_1059.field_5275) || atlas.method_68004() == null || atlas.method_68004().isClosed()) return;
        boolean ready = VisualsByDaldebex.ready();
        boolean powdered = ready && VisualsByDaldebex.config().on("visiblepowdersnow"), debris = ready && VisualsByDaldebex.config().on("clearancientdebris");
        // Once slots exist, the loop still runs with both options off so that changed slots get
        // restored.
        if (!powdered && !debris && !CACHE.containsKey(atlas)) return;
        List<Slot> slots = CACHE.get(atlas);
        if (slots == null) {
            slots = new ArrayList<>();
            for (int i = 0; i < IDS.length; i++) {
                class_1058 sprite = atlas.method_4608(IDS[i]);
                // A sprite gets a slot only when the lookup returned the requested id; otherwise
                // nothing is painted for it.
                if (sprite.method_45851().method_45816().equals(IDS[i])) slots.add(new Slot(atlas, sprite, i == 0));
            }
            CACHE.put(atlas, slots);
        }
        // method_658 divided by 1000 serves as the animation clock.
        double time = class_156.method_658() / 1000.0;
        for (Slot slot : slots) {
            boolean active = slot.snow ? powdered : debris;
            if (!active) {
                // Put the untouched texture back once the feature is turned off.
                if (slot.changed) { slot.write(atlas, true); slot.changed = false; }
                continue;
            }
            VisualConfig.ModuleState settings = VisualsByDaldebex.config().module(slot.snow ? "visiblepowdersnow" : "clearancientdebris");
            boolean rainbow = !slot.snow && settings.text("style").equals("Rainbow");
            // Time is passed only for animated rainbow and is 0.0 otherwise, so draw's cache check
            // skips repainting until the colour or style changes.
            slot.draw(rainbow, settings.color("color"), rainbow && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off") ? time * settings.number("speed") : 0.0);
            // Frames are uploaded every tick while active, even when draw returned early.
            slot.write(atlas, false); slot.changed = true;
        }
    }

    private static final class Slot {
        final boolean snow;
        final int x, y, widths[], heights[], pads[];
        final class_1011 frames[], original[];
        /**
         * changed marks that painted frames are on the texture and need restoring; painted and the
         * last* fields let draw skip unchanged repaints.
         */
        boolean changed, painted, lastRainbow; int lastColour; double lastTime;

        Slot(class_1059 atlas, class_1058 sprite, boolean snow) {
            this.snow = snow; x = sprite.method_35806(); y = sprite.method_35807();
            int w = sprite.method_45851().method_45807(), h = sprite.method_45851().method_45815();
            // Padding is the distance in atlas pixels from x to method_4594 scaled by the level-0
            // atlas width.
            int pad = Math.round(sprite.method_4594() * atlas.method_68004().getWidth(0)) - x;
            // Levels are capped by the atlas and by the smaller sprite side: a 16x16 sprite gives
            // 1 + 4 = 5 levels (16 down to 1), reduced to 4 if the atlas has only 4.
            int levels = Math.min(atlas.method_68004().getMipLevels(), 1 + Integer.numberOfTrailingZeros(Integer.highestOneBit(Math.min(w, h))));
            frames = new class_1011[levels]; original = new class_1011[levels]; widths = new int[levels]; heights = new int[levels]; pads = new int[levels];
            class_1011[] nativeLevels = ((FirePlusImageAccessor)sprite.method_45851()).fireplus$images();
            // Copy each mip level including its padding border, clamping to the sprite edge.
            for (int level = 0; level < levels; level++) {
                // Sizes and padding halve per level: with w=16 and pad 2, level 0 is 20x20, level
                // 1 is 10x10, and level 2 is 4x4 with no padding.
                int mw = Math.max(1, w >> level), mh = Math.max(1, h >> level), mp = pad >> level;
                widths[level] = mw; heights[level] = mh; pads[level] = mp;
                frames[level] = new class_1011(mw + mp*2, mh + mp*2, false);
                original[level] = new class_1011(mw + mp*2, mh + mp*2, false);
                // If the sprite stores fewer levels than needed, its last one is reused.
                class_1011 source = nativeLevels[Math.min(level, nativeLevels.length - 1)];
                for (int py = 0; py < original[level].method_4323(); py++) for (int px = 0; px < original[level].method_4307(); px++) original[level].method_61941(px, py, source.method_61940(Math.clamp(px-mp, 0, source.method_4307()-1), Math.clamp(py-mp, 0, source.method_4323()-1)));
            }
        }

        void draw(boolean rainbow, int colour, double time) {
            if (painted && lastRainbow == rainbow && lastColour == colour && (!rainbow || lastTime == time)) return;
            painted = true; lastRainbow = rainbow; lastColour = colour; lastTime = time;
            for (int level = 0; level < frames.length; level++) for (int py = 0; py < frames[level].method_4323(); py++) for (int px = 0; px < frames[level].method_4307(); px++) {
                // u and v are the centre of the clamped sprite pixel, so padding pixels repeat the
                // edge values: width 16, pad 2, px 0 gives u = 0.5/16.
                double u = (Math.clamp(px - pads[level], 0, widths[level]-1) + 0.5) / widths[level], v = (Math.clamp(py - pads[level], 0, heights[level]-1) + 0.5) / heights[level];
                frames[level].method_61941(px, py, BlockVisibilityPattern.pixel(original[level].method_61940(px, py), u, v, snow, rainbow, colour, time));
            }
        }

        void write(class_1059 atlas, boolean restore) {
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            class_1011[] images = restore ? original : frames;
            // Each level is written at the sprite origin shifted right by the level number,
            // covering the full copy size.
            for (int level = 0; level < images.length; level++) encoder.writeToTexture(atlas.method_68004(), images[level], level, 0, x >> level, y >> level, images[level].method_4307(), images[level].method_4323(), 0, 0);
        }

        /**
         * After close the images are released, so the slot must not be drawn or written again.
         */
        void close() { for (class_1011 image : frames) image.close(); for (class_1011 image : original) image.close(); }
    }

    private BlockVisibility() {}
}
