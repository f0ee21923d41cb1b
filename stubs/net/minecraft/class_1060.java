// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps textures by id. Asking for one that was never registered loads the PNG the id names through
 * the client's resource manager (assets/namespace/path), or a 16x16 missing-texture checkerboard, and keeps it;
 * an atlas id (textures/atlas/...) gives that atlas.
 */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public class_1060() {}
    public synchronized net.minecraft.class_1044 method_4619(net.minecraft.class_2960 id) {
        class_1044 texture = textures.get(id);
        if (texture == null) {
            // Atlases are made on demand here, unlike Minecraft, where the sprite atlases are
            // registered when resources load.
            texture = id.method_12832().startsWith("textures/atlas/") ? new class_1059(id) : new class_1043(id::toString, load(id));
            textures.put(id, texture);
        }
        return texture;
    }
    /** Removes and closes the texture. */
    public synchronized void method_4615(net.minecraft.class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) texture.close();
    }
    /** Registers the texture under the id, closing the one it replaces. */
    public synchronized void method_4616(net.minecraft.class_2960 id, net.minecraft.class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** Each tick: the atlases advance their animated sprites. */
    public synchronized void tick() {
        for (class_1044 texture : java.util.List.copyOf(textures.values())) if (texture instanceof class_1059 atlas) atlas.method_4612();
    }

    private static class_1011 load(class_2960 id) {
        try (java.io.InputStream in = class_3300.classPath().open(id)) {
            return class_1011.method_4309(in);
        } catch (java.io.IOException ignored) {
            // falls through to the missing texture
        }
        class_1011 missing = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) missing.method_61941(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
        return missing;
    }
}
