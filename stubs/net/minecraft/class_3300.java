// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The resource manager: the client's finds assets/<namespace>/<path> on the class path (the mod's own and any vanilla
 * files shipped there); with no game assets, it serves the game's end crystal texture the stand-in draws.
 */
public interface class_3300 extends net.minecraft.class_5912 {
    /** Every id the client's resource manager and texture manager were asked for, in order. */
    java.util.Set<class_2960> ASKED = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());

    /** The client's resource manager, reading the class path. */
    static class_3300 classPath() {
        // Only the one-resource lookup is implemented here; Minecraft's manager also lists
        // namespaces, finds resources by path and streams its packs.
        return id -> {
            ASKED.add(id);
            String name = "assets/" + id.method_12836() + "/" + id.method_12832();
            java.net.URL url = class_3300.class.getClassLoader().getResource(name);
            if (url != null) return java.util.Optional.of(new class_3298(url::openStream));
            byte[] art = art(id);
            return art == null ? java.util.Optional.empty() : java.util.Optional.of(new class_3298(() -> new java.io.ByteArrayInputStream(art)));
        };
    }

    /**
     * The end crystal's texture (textures/entity/end_crystal/end_crystal.png) as PNG bytes, else null: 64 x 32, in the upper
     * half the glass cube's faces (u 0 to 32) half see-through and the core's (u 32 to 64) opaque, the base below.
     */
    private static byte[] art(class_2960 id) {
        if (!id.equals(class_2960.method_60656("textures/entity/end_crystal/end_crystal.png"))) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++)
            for (int x = 0; x < 64; x++) {
                // Each cube's faces: its top and bottom in the first 8 rows, its four sides in the next 8.
                boolean face = y < 8 ? x % 32 >= 8 && x % 32 < 24 : y < 16;
                image.setRGB(x, y, y >= 16 ? 0xFF3C2E46 : !face ? 0 : x < 32 ? 0x80E8E8F0 : 0xFFD050D0);
            }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
