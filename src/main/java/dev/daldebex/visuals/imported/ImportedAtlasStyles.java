/*
 * Applies registered pixel transforms to sprites inside texture atlases at runtime. Each atlas
 * gets a list of Slots built once for its matching jobs. At most once per 84 ms frame, each Slot
 * reads its job's key and, when the key changes, snapshots the sprite, runs the transform, builds
 * bordered mip levels and writes them into the atlas texture. A null key, a null result or a
 * failure writes the snapshot back instead. Tracked animators get their frame textures patched the
 * same way. Resource reloads and client shutdown close every slot, so the next tick rebuilds them.
 */
package dev.daldebex.visuals.imported;

import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.imported.texture.Pixels;
import dev.daldebex.visuals.mixins.FirePlusImageAccessor;
import dev.daldebex.visuals.mixins.ImportedSpriteAnimatorAccessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_4013;
import net.minecraft.class_7764;

import org.slf4j.LoggerFactory;

public final class ImportedAtlasStyles {

    /**
     * key decides when the sprite must be restyled, and uploaded runs after every write to the
     * atlas, styled or restored.
     */
    private record Job(class_2960 id, class_2960 atlas, Supplier<Object> key, Function<Pixels, Pixels> transform, Runnable uploaded) {
    }

    /**
     * Insertion order is kept, so slots are built in registration order.
     */
    private static final Map<class_2960, Job> JOBS = new LinkedHashMap<>();
    /**
     * Atlases are matched by identity, not by equals.
     */
    private static final Map<class_1059, List<Slot>> ATLASES = new IdentityHashMap<>();
    /**
     * Neither the sprite contents (weak keys) nor the animators (held through WeakReference) are
     * kept alive by this map.
     */
    private static final Map<class_7764, WeakReference<class_7764.class_12298>> ANIMATORS = new WeakHashMap<>();
    private static boolean initialized;

    public static void register(class_2960 sprite, Supplier<Object> key, Function<Pixels, Pixels> transform) {
        register(sprite, null, key, transform);
    }

    /**
     * A null atlas id lets the job match every atlas that contains the sprite.
     */
    public static void register(class_2960 sprite, class_2960 atlas, Supplier<Object> key, Function<Pixels, Pixels> transform) {
        register(sprite, atlas, key, transform, () -> {
        });
    }

    /**
     * A second registration for the same sprite id throws and leaves the first job in place.
     */
    public static void register(class_2960 sprite, class_2960 atlas, Supplier<Object> key, Function<Pixels, Pixels> transform, Runnable uploaded) {
        if (JOBS.putIfAbsent(sprite, new Job(sprite, atlas, key, transform, uploaded)) != null)
            throw new IllegalArgumentException("Duplicate imported sprite: " + sprite);
    }

    /**
     * The flag makes repeated calls register the reloader and the stop listener only once.
     */
    public static void init() {
        if (initialized)
            return;
        initialized = true;
        ResourceLoader.get(class_3264.field_14188).registerReloader(class_2960.method_60655("examplevisuals", "imported_styles"), (class_4013) manager -> clearAll());
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> clearAll());
    }

    /**
     * Closes every slot's images and forgets all atlases, so the next atlasTick builds new slots.
     */
    private static void clearAll() {
        ATLASES.values().forEach(list -> list.forEach(Slot::close));
        ATLASES.clear();
    }

    public static void trackAnimation(class_7764 sprite, class_7764.class_12298 animator) {
        ANIMATORS.put(sprite, new WeakReference<>(animator));
    }

    /**
     * Drops one atlas's slots together with the animators tracked for their sprites.
     */
    public static void clear(class_1059 atlas) {
        List<Slot> slots = ATLASES.remove(atlas);

        if (slots != null)
            slots.forEach(slot -> {
                ANIMATORS.remove(slot.contents);
                slot.close();
            });
    }

    public static void atlasTick(class_1059 atlas) {
        // Does nothing without jobs or while the atlas texture is missing or closed.
        if (JOBS.isEmpty() || atlas.method_68004() == null || atlas.method_68004().isClosed())
            return;

        var slots = ATLASES.get(atlas);

        // The slot list is built once per atlas and is stored even when empty, so the sprite scan
        // is not repeated.
        if (slots == null) {
            slots = new ArrayList<>();

            for (var job : JOBS.values())
                if ((job.atlas == null || job.atlas.equals(atlas.method_24106()))) {
                    var sprite = atlas.method_4608(job.id);
                    // A sprite is kept only when the returned contents carry the job's id and both
                    // sides are at most 1024.
                    if (sprite.method_45851().method_45816().equals(job.id) && sprite.method_45851().method_45807() <= 1024 && sprite.method_45851().method_45815() <= 1024)
                        slots.add(new Slot(atlas, sprite, job));
                }

            ATLASES.put(atlas, slots);
        }

        // Styled sprites advance in 84 ms frames.
        long frame = class_156.method_658() / 84L;

        for (var slot : slots)
            slot.tick(atlas, frame);
    }

    private static final class Slot {
        final Job job;
        final int x;
        final int y;
        final int width;
        final int height;
        /**
         * Border width on each side of the sprite at level 0: the position from method_4594 scaled
         * by the atlas width, minus x, never negative. It is halved per mip level.
         */
        final int pad;
        final class_7764 contents;
        final int mipLevels;
        Pixels source;
        class_1011[] original;
        class_1011[] rendered;
        Object key;
        /**
         * A key whose transform or upload failed; it is not retried until the key changes.
         */
        Object failedKey;
        /**
         * Long.MIN_VALUE makes the first tick always evaluate the key.
         */
        long frame = Long.MIN_VALUE;
        boolean patched;
        /**
         * Set when a restore failed; every later frame retries the restore before anything else.
         */
        boolean restorePending;

        Slot(class_1059 atlas, class_1058 sprite, Job job) {
            this.job = job;
            x = sprite.method_35806();
            y = sprite.method_35807();
            width = sprite.method_45851().method_45807();
            height = sprite.method_45851().method_45815();
            pad = Math.max(0, Math.round(sprite.method_4594() * atlas.method_68004().getWidth(0)) - x);
            contents = sprite.method_45851();
            mipLevels = atlas.method_68004().getMipLevels();
        }

        /**
         * Runs once per slot. It copies level 0 into source and allocates matching original and
         * rendered images for each level, w + 2 * border square. A 16x16 sprite with pad 4 gives
         * 24, 12, 6, 2 and 1 pixels per side.
         */
        void snapshot() {
            if (source != null)
                return;

            var nativeLevels = ((FirePlusImageAccessor) contents).fireplus$images();
            source = new Pixels(width, height);

            for (int yy = 0; yy < height; yy++)
                for (int xx = 0; xx < width; xx++)
                    source.set(xx, yy, nativeLevels[0].method_61940(xx, yy));

            int levels = ImportedAtlasMipLevels.count(width, height, nativeLevels.length, mipLevels);
            original = new class_1011[levels];
            rendered = new class_1011[levels];

            for (int level = 0; level < levels; level++) {
                int w = Math.max(1, width >> level);
                int h = Math.max(1, height >> level);
                int border = pad >> level;
                original[level] = new class_1011(w + border * 2, h + border * 2, false);
                rendered[level] = new class_1011(w + border * 2, h + border * 2, false);
                var nativeImage = nativeLevels[level];

                // Copy the level including its padding border, clamping to the edge pixels.
                for (int yy = 0; yy < original[level].method_4323(); yy++)
                    for (int xx = 0; xx < original[level].method_4307(); xx++)
                        original[level].method_61941(xx, yy, nativeImage.method_61940(Math.clamp(xx - border, 0, w - 1), Math.clamp(yy - border, 0, h - 1)));
            }
        }

        void tick(class_1059 atlas, long nextFrame) {
            boolean changed = false;

            if (frame != nextFrame) {
                frame = nextFrame;

                // While a restore keeps failing, the frame ends here and no new styling is
                // attempted.
                if (restorePending) {
                    restoreOriginal(atlas);
                    if (restorePending)
                        return;
                }

                Object next = job.key.get();
                // Objects.equals lets a null key compare cleanly, so the transform runs only when
                // the key actually changes.
                if (!Objects.equals(key, next)) {
                    key = next;
                    if (next == null) {
                        if (patched)
                            restoreOriginal(atlas);
                        failedKey = null;
                    } else if (!Objects.equals(failedKey, next))
                        try {
                            snapshot();
                            // The transform receives a copy, so source keeps the unstyled pixels
                            // for later keys.
                            var result = job.transform.apply(source.copy());
                            if (result == null) {
                                if (patched)
                                    restoreOriginal(atlas);
                            } else {
                                rasterize(result);
                                patched = true;
                                patchAnimation(false);
                                changed = true;
                                failedKey = null;
                            }
                        } catch (RuntimeException error) {
                            failedKey = next;
                            if (patched)
                                restoreOriginal(atlas);
                            LoggerFactory.getLogger("examplevisuals").warn("Unable to style {}", job.id, error);
                        }
                }
            }

            // Uploads after a change, and also on every tick while contents.method_73020() is true
            // and no animator is tracked for these contents.
            if (patched && !restorePending && (changed || (contents.method_73020() && !ANIMATORS.containsKey(contents))))
                try {
                    upload(atlas, rendered);
                } catch (RuntimeException error) {
                    // An upload failure marks the current key as failed and falls back to the
                    // original.
                    failedKey = key;
                    restoreOriginal(atlas);
                    LoggerFactory.getLogger("examplevisuals").warn("Unable to upload styled {}", job.id, error);
                }
        }

        /**
         * Attempts both steps even if the first throws, keeping the first error and suppressing
         * the second. Success clears both flags. Failure sets restorePending and logs only the
         * first failure of a run.
         */
        void restoreOriginal(class_1059 atlas) {
            RuntimeException failure = null;
            try {
                patchAnimation(true);
            } catch (RuntimeException error) {
                failure = error;
            }
            try {
                if (original != null)
                    upload(atlas, original);
            } catch (RuntimeException error) {
                if (failure == null)
                    failure = error;
                else
                    failure.addSuppressed(error);
            }

            if (failure == null) {
                patched = false;
                restorePending = false;
            } else {
                if (!restorePending)
                    LoggerFactory.getLogger("examplevisuals").warn("Unable to restore {}; retrying on the next atlas update", job.id, failure);
                restorePending = true;
            }
        }

        /**
         * Rewrites every open frame texture of the tracked animator, either restyled or restored.
         * Frames are read from the level-0 sheet laid out in columns of the sprite width: with
         * width 16 and a 64-wide sheet there are 4 columns, so frame 5 starts at 16, 16. Frames
         * lying outside the sheet are skipped.
         */
        void patchAnimation(boolean restore) {
            var reference = ANIMATORS.get(contents);
            var animator = reference == null ? null : reference.get();
            if (animator == null)
                return;

            var nativeLevels = ((FirePlusImageAccessor) contents).fireplus$images();
            var sheet = nativeLevels[0];
            int columns = Math.max(1, sheet.method_4307() / width);
            var encoder = RenderSystem.getDevice().createCommandEncoder();

            for (var entry : ((ImportedSpriteAnimatorAccessor) animator).visuals$frames().int2ObjectEntrySet()) {
                var texture = entry.getValue().texture();
                if (texture.isClosed())
                    continue;

                int fx = (entry.getIntKey() % columns) * width;
                int fy = (entry.getIntKey() / columns) * height;
                if (fx + width > sheet.method_4307() || fy + height > sheet.method_4323())
                    continue;

                var frameImage = new Pixels(width, height);
                for (int yy = 0; yy < height; yy++)
                    for (int xx = 0; xx < width; xx++)
                        frameImage.set(xx, yy, sheet.method_61940(fx + xx, fy + yy));

                var result = restore ? frameImage : job.transform.apply(frameImage);
                // A null transform result leaves the frame unstyled.
                if (result == null)
                    result = frameImage;

                int levels = ImportedAtlasMipLevels.count(width, height, nativeLevels.length, texture.getMipLevels());

                for (int mip = 0; mip < levels; mip++) {
                    int w = texture.getWidth(mip);
                    int h = texture.getHeight(mip);
                    var level = resize(result, w, h);

                    try (var image = new class_1011(w, h, false)) {
                        for (int yy = 0; yy < h; yy++)
                            for (int xx = 0; xx < w; xx++) {
                                // On restore, levels that exist in the native images are read
                                // directly at the shifted frame offset; any other level uses the
                                // resized result.
                                int pixel = restore && mip < nativeLevels.length ? nativeLevels[mip].method_61940((fx >> mip) + xx, (fy >> mip) + yy) : level.get(xx, yy);
                                image.method_61941(xx, yy, pixel);
                            }

                        encoder.writeToTexture(texture, image, mip, 0, 0, 0, w, h, 0, 0);
                    }
                }
            }
        }

        /**
         * Each level is resized from the previous one, and the border is filled by clamping to
         * edge pixels as in snapshot. It needs snapshot to have allocated rendered.
         */
        void rasterize(Pixels result) {
            var level = resize(result, width, height);
            for (int m = 0; m < rendered.length; m++) {
                if (m > 0)
                    level = resize(level, Math.max(1, width >> m), Math.max(1, height >> m));

                int border = pad >> m;
                var image = rendered[m];
                for (int yy = 0; yy < image.method_4323(); yy++)
                    for (int xx = 0; xx < image.method_4307(); xx++)
                        image.method_61941(xx, yy, level.get(Math.clamp(xx - border, 0, level.w - 1), Math.clamp(yy - border, 0, level.h - 1)));
            }
        }

        void upload(class_1059 atlas, class_1011[] levels) {
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            for (int m = 0; m < levels.length; m++) {
                var image = levels[m];
                // Each level, border included, is written at x and y shifted down by the level.
                encoder.writeToTexture(atlas.method_68004(), image, m, 0, x >> m, y >> m, image.method_4307(), image.method_4323(), 0, 0);
            }
            job.uploaded.run();
        }

        void close() {
            if (original != null)
                for (var image : original)
                    image.close();
            if (rendered != null)
                for (var image : rendered)
                    image.close();
        }
    }

    /**
     * Returns input itself when the size already matches and uses Pixels.resize when neither side
     * shrinks. Any other case uses the box filter below.
     */
    public static Pixels resize(Pixels input, int width, int height) {
        if (input.w == width && input.h == height)
            return input;
        if (width >= input.w && height >= input.h)
            return input.resize(width, height);
        // Downscale with an alpha-weighted box filter.
        var out = new Pixels(width, height);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int x0 = x * input.w / width;
                // Each output pixel averages the input block from x0 up to x1, at least one pixel
                // wide: shrinking 4 to 2 maps 0 to pixels 0..1 and 1 to 2..3.
                int x1 = Math.max(x0 + 1, (x + 1) * input.w / width);
                int y0 = y * input.h / height;
                int y1 = Math.max(y0 + 1, (y + 1) * input.h / height);
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                for (int yy = y0; yy < y1; yy++)
                    for (int xx = x0; xx < x1; xx++) {
                        int c = input.get(xx, yy);
                        int alpha = c >>> 24;
                        a += alpha;
                        r += (c >> 16 & 255L) * alpha;
                        g += (c >> 8 & 255L) * alpha;
                        b += (c & 255L) * alpha;
                        count++;
                    }
                // Colours are weighted by alpha, so transparent pixels add no colour. Opaque red
                // averaged with transparent black gives red at alpha 127. A block with no alpha at
                // all becomes 0.
                out.set(x, y, a == 0 ? 0 : (int) (a / count) << 24 | (int) (r / a) << 16 | (int) (g / a) << 8 | (int) (b / a));
            }
        return out;
    }

    private ImportedAtlasStyles() {
    }
}
