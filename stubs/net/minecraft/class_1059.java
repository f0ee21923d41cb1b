// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * A texture atlas: each sprite is the PNG its id names under the atlas's folder of textures
 * (textures/particle/ for particles, textures/ otherwise), placed in rows on the atlas texture the
 * first time it is asked for; the game's own fire, glass, powder snow and ancient debris sprites are drawn
 * by the stand-in (it has no game assets); any other id with no image gets the missing sprite.
 */
public class class_1059 extends net.minecraft.class_1044 {
    private static final int SIZE = 1024;
    private static final class_2960 MISSING = class_2960.method_60656("missingno");
    private final class_2960 id;
    private final java.util.Map<class_2960, class_1058> sprites = new java.util.HashMap<>();
    private int nextX, nextY, rowHeight;

    public class_1059(net.minecraft.class_2960 id) {
        this.id = id;
        field_56974 = new com.mojang.blaze3d.textures.GpuTexture(id.toString(), com.mojang.blaze3d.textures.TextureFormat.RGBA8, SIZE, SIZE, 1);
        field_60597 = new com.mojang.blaze3d.textures.GpuTextureView(field_56974);
    }
    /** Stand-in sprites are not animated. */
    public void method_4612() {}
    /** Drops the sprites; they are placed again when next asked for. */
    public void method_4601() {
        sprites.clear();
        nextX = nextY = rowHeight = 0;
    }
    public net.minecraft.class_2960 method_24106() { return id; }
    /**
     * Sprites are placed on first request here, unlike Minecraft, whose atlas is stitched from all
     * its sprites when resources load.
     */
    public synchronized net.minecraft.class_1058 method_4608(net.minecraft.class_2960 a0) {
        class_1058 sprite = sprites.get(a0);
        if (sprite != null) return sprite;
        class_1011 image = load(a0);
        if (image == null) return a0.equals(MISSING) ? place(MISSING, missing()) : method_4608(MISSING);
        return place(a0, image);
    }

    private class_1058 place(class_2960 sprite, class_1011 image) {
        int w = image.method_4307(), h = image.method_4323();
        if (nextX + w > SIZE) { nextX = 0; nextY += rowHeight; rowHeight = 0; }
        // A full atlas throws here, while Minecraft sizes the atlas to fit its sprites when
        // stitching.
        if (nextY + h > SIZE) throw new IllegalStateException("atlas " + id + " is full");
        class_1058 placed = new class_1058(id, new class_7764(sprite, new class_7771(w, h), image), SIZE, SIZE, nextX, nextY, 0);
        com.mojang.blaze3d.systems.RenderSystem.getDevice().createCommandEncoder().writeToTexture(field_56974, image, 0, 0, nextX, nextY, w, h, 0, 0);
        nextX += w;
        rowHeight = Math.max(rowHeight, h);
        sprites.put(sprite, placed);
        return placed;
    }

    private class_1011 load(class_2960 sprite) {
        String folder = id.equals(field_17898) ? "particle/" : "";
        try (java.io.InputStream in = class_1059.class.getClassLoader().getResourceAsStream("assets/" + sprite.method_12836() + "/textures/" + folder + sprite.method_12832() + ".png")) {
            if (in == null) { class_1011 fire = fire(sprite), glass = glass(sprite); return fire != null ? fire : glass != null ? glass : snowAndDebris(sprite); }
            return class_1011.method_4309(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The game's own fire sprites (block/fire_0, fire_1, soul_fire_0, soul_fire_1): flames, orange or blue, fading upward; else null. */
    private static class_1011 fire(class_2960 sprite) {
        if (!sprite.method_12836().equals("minecraft") || !sprite.method_12832().matches("block/(soul_)?fire_[01]")) return null;
        int color = sprite.method_12832().contains("soul") ? 0x33CCFF : 0xFF8800;
        class_1011 image = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) image.method_61941(x, y, (y * 16 + 15) << 24 | color);
        return image;
    }

    /**
     * The game's glass sprites (block/glass, block/COLOR_stained_glass and their pane tops): a frame round a
     * clear pane with a light streak, stained glass tinted (a colour of its own per name) and half see-through;
     * a pane top is the frame's upright middle strip; else null.
     */
    private static class_1011 glass(class_2960 sprite) {
        String path = sprite.method_12832();
        if (!sprite.method_12836().equals("minecraft") || !path.matches("block/([a-z_]+_stained_)?glass(_pane_top)?")) return null;
        boolean top = path.endsWith("_pane_top"), stained = path.contains("_stained_");
        int tint = stained ? path.replace("_pane_top", "").hashCode() & 0xFFFFFF : 0xDCEBF0;
        class_1011 image = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) {
                boolean frame = top ? x == 7 || x == 8 : x == 0 || y == 0 || x == 15 || y == 15;
                int alpha = frame ? 0xFF : top ? 0 : stained ? 0x80 : x == y && x > 2 && x < 7 ? 0xA0 : 0;
                image.method_61941(x, y, alpha << 24 | tint);
            }
        return image;
    }

    /**
     * The game's powder snow and ancient debris sprites (block/powder_snow, block/ancient_debris_side and _top):
     * snow near white with pale blue specks, debris brown with darker layers on the side and rings on the top; else null.
     */
    private static class_1011 snowAndDebris(class_2960 sprite) {
        String path = sprite.method_12832();
        if (!sprite.method_12836().equals("minecraft") || !path.matches("block/(powder_snow|ancient_debris_(side|top))")) return null;
        class_1011 image = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) {
                boolean dark = path.endsWith("snow") ? (x * 7 + y * 3) % 11 == 0 : path.endsWith("side") ? y % 4 == 0 : Math.max(Math.abs(2 * x - 15), Math.abs(2 * y - 15)) / 4 % 2 == 1;
                image.method_61941(x, y, path.endsWith("snow") ? (dark ? 0xFFDCE8F8 : 0xFFF8FCFF) : dark ? 0xFF4A3530 : 0xFF6E4C40);
            }
        return image;
    }

    private static class_1011 missing() {
        class_1011 image = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) image.method_61941(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
        return image;
    }

    public static net.minecraft.class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    public static net.minecraft.class_2960 field_17898 = class_2960.method_60656("textures/atlas/particles.png");
}
