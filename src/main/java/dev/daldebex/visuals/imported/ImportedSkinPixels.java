/*
 * Turns the current skin into a Pixels copy. currentId chooses the local player's skin id if a
 * player exists. Otherwise it chooses the skinchanger's local skin when that module is on and the
 * texture is loaded as a class_1043, and falls back to the wide steve texture. get tries the
 * loaded texture's image first, then a small cache, then reads the resource, and finally retries
 * with the fallback. key pairs the id with the identity of the backing image so callers can notice
 * a swap.
 */
package dev.daldebex.visuals.imported;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.imported.texture.Pixels;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Resolves the current skin texture as pixels, keeping a small cache of read skins. */
public final class ImportedSkinPixels {
    /**
     * An access-ordered LinkedHashMap with removeEldestEntry keeps at most 32 entries and drops
     * the least recently used one first.
     */
    private static final Map<class_2960, Pixels> CACHE = new LinkedHashMap<>(32, .75f, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<class_2960, Pixels> eldest) {
            return size() > 32;
        }
    };
    private static final class_2960 FALLBACK = class_2960.method_60656(
        "textures/entity/player/wide/steve.png");

    /**
     * Copies the image one pixel at a time, so later changes to the image do not reach the
     * returned Pixels.
     */
    private static Pixels from(class_1011 image) {
        Pixels pixels = new Pixels(image.method_4307(), image.method_4323());
        for (int y = 0; y < pixels.h; y++)
            for (int x = 0; x < pixels.w; x++)
                pixels.set(x, y, image.method_61940(x, y));
        return pixels;
    }

    /** Caches a copy of a skin image no larger than 1024x1024. */
    public static synchronized void capture(class_2960 id, class_1011 image) {
        // A null image, or one wider or taller than 1024, is not cached.
        if (image != null && image.method_4307() <= 1024 && image.method_4323() <= 1024)
            CACHE.put(id, from(image));
    }

    public static class_2960 currentId() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null)
            return client.field_1724.method_52814().comp_1626().comp_3627();
        if (VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("skinchanger")) {
            class_2960 localSkin = class_2960.method_60655("cosmeticmod", "local_skin");
            class_1044 loaded = client.method_1531().method_4619(localSkin);
            if (loaded instanceof class_1043) return localSkin;
        }
        return FALLBACK;
    }

    public static synchronized Pixels current() {
        return get(currentId());
    }

    /** Key that changes with the current skin id or its backing image. */
    public static synchronized Object key() {
        class_2960 id = currentId();
        class_1044 texture = class_310.method_1551().method_1531().method_4619(id);
        // identityHashCode changes only when the backing object is replaced, not when its contents
        // change.
        Object pixels = texture instanceof class_1043 nativeTexture
            ? nativeTexture.method_4525() : CACHE.get(id);
        return List.of(id, System.identityHashCode(pixels));
    }

    private static Pixels get(class_2960 id) {
        class_310 client = class_310.method_1551();
        class_1044 texture = client.method_1531().method_4619(id);
        // A loaded native image is copied again on every call and is not stored in the cache.
        if (texture instanceof class_1043 nativeTexture && nativeTexture.method_4525() != null)
            return from(nativeTexture.method_4525());
        Pixels found = CACHE.get(id);
        if (found != null) return found;
        // A skin read from the resource stream is cached under its id, so the next call skips the
        // read.
        try (var stream = client.method_1478().open(id); var image = class_1011.method_4309(stream)) {
            found = from(image);
            CACHE.put(id, found);
            return found;
        } catch (IOException ignored) {
            // When even the fallback cannot be read, this returns null instead of recursing again.
            if (id.equals(FALLBACK)) return null;
            return get(FALLBACK);
        }
    }

    private ImportedSkinPixels() {}
}
