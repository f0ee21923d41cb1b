/*
 * Replaces the listed fire and soul-fire sprites inside an atlas with procedurally drawn frames
 * every tick, and keeps a separate 128x64 dynamic texture for player flames. atlasTick builds,
 * once per atlas instance, a Slot for each accepted sprite; the Slot snapshots the sprite's pixels
 * per mip level, then either uploads fresh frames or, after the module or its flag turns off,
 * uploads the snapshot once. Both paths share one animation clock that is capped at 0.1 s per call
 * and held still while method_1493 reports true. The reloader registered by init closes every
 * cached image and the player texture so that both are rebuilt on next use.
 */
package dev.daldebex.visuals.modules.fire;

import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.FirePlusImageAccessor;
import dev.daldebex.visuals.modules.ModuleSpec;
import dev.daldebex.visuals.modules.Setting;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4013;
import net.minecraft.class_746;
import net.minecraft.class_7764;
import net.minecraft.class_7771;

public final class FirePlus {

    /**
     * Setting keys are looked up by string throughout this class, so each key here must match
     * those calls; "speed", for example, scales the clock in both atlasTick and sprite().
     */
    public static ModuleSpec spec() {
        return new ModuleSpec(
                "fireplus",
                "Fire+",
                "World",
                "Animated living flames, spectral soul fire and configurable player-burning visuals.",
                "F",
                false,
                List.of(
                Setting.flag("fire", "Fire blocks", true),
                Setting.flag("soul", "Soul-fire blocks", true),
                Setting.flag("players", "Custom player flames", true),
                Setting.flag("showSelf", "Show flames on self", true),
                Setting.flag("showOthers", "Show flames on other players", true),
                Setting.flag("showMobs", "Show flames on mobs", true),
                Setting.flag("showOverlay", "Show first-person fire", true),
                Setting.number("playerWidth", "Player flame width", 1.0, 0.25, 2.0, 0.05),
                Setting.number("playerHeight", "Player flame height", 1.0, 0.15, 1.5, 0.05),
                Setting.number("blockHeight", "Fire-block flame height", 1.0, 0.25, 1.0, 0.05),
                Setting.number("soulHeight", "Soul-fire flame height", 1.0, 0.25, 1.0, 0.05),
                Setting.choice("style", "Flame motion", "Dancing", "Dancing", "Wisps", "Surge"),
                Setting.number("speed", "Animation speed", 1.0, 0.2, 3.0, 0.1),
                Setting.number("brightness", "Flame brightness", 1.0, 0.5, 1.5, 0.05),
                color("fireEdge", "Fire outer colour", "#ED3918"),
                color("fireCore", "Fire core colour", "#FFF2B5"),
                color("soulEdge", "Soul outer colour", "#1556C9"),
                color("soulCore", "Soul core colour", "#9AFFF0"),
                Setting.choice("playerPalette", "Player flames", "Fire", "Fire", "Soul", "Custom"),
                color("playerEdge", "Player outer colour", "#9E35EA"),
                color("playerCore", "Player core colour", "#FFCCFC"),
                Setting.flag("firstPerson", "Custom first-person flames", true),
                Setting.number("overlayHeight", "First-person flame height", 0.55, 0.25, 1.0, 0.05),
                Setting.number("overlayOpacity", "First-person opacity", 0.70, 0.20, 1.0, 0.05)));
    }

    /**
     * Builds a COLOR setting whose value is the hex string; min, max and step are zero and it has
     * no choices.
     */
    private static Setting color(String key, String label, String value) {
        return new Setting(key, label, Setting.Kind.COLOR, value, 0.0, 0.0, 0.0, java.util.List.of());
    }

    /**
     * PLAYER serves both as the registration id of the dynamic texture and as the id of both
     * Standalone sprites.
     */
    private static final class_2960 PLAYER = class_2960.method_60655("visualbyaxolbtc", "dynamic/fireplus_player");
    /**
     * Index order matters: odd indices get a 1.73 phase offset in Slot.draw so neighbouring frames
     * differ, and soul() decides the palette from the path prefix.
     */
    private static final class_2960[] IDS = {
            class_2960.method_60656("block/fire_0"), class_2960.method_60656("block/fire_1"),
            class_2960.method_60656("block/soul_fire_0"), class_2960.method_60656("block/soul_fire_1"),
            class_2960.method_60656("block/fire_2"), class_2960.method_60656("block/soul_fire_2")
    };
    /**
     * Identity keys give each atlas instance its own slots; entries leave only through clear or
     * the reloader, which both close the images.
     */
    private static final Map<class_1059, List<Slot>> CACHE = new IdentityHashMap<>();
    private static class_1043 playerTexture;
    private static class_1058 playerSprite;
    private static class_1058 playerSpriteAlt;
    /**
     * Nanotime of the last player redraw; the reloader resets it to 0 so the next sprite() call
     * redraws at once.
     */
    private static long lastPlayer;
    /**
     * Last nanoTime sample, updated on every time() call even while the clock is held.
     */
    private static long clock = System.nanoTime();
    /**
     * Accumulated animation seconds shared by the block and player flames.
     */
    private static double time;

    public static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("fireplus");
    }

    public static boolean players() {
        return enabled() && VisualsByDaldebex.config().module("fireplus").flag("players");
    }

    public static boolean overlay() {
        return players() && VisualsByDaldebex.config().module("fireplus").flag("firstPerson");
    }

    /**
     * Turning off showSelf also hides first-person fire, not only showOverlay.
     */
    public static boolean hideOverlay() {
        return enabled() && (!VisualsByDaldebex.config().module("fireplus").flag("showSelf")
                || !VisualsByDaldebex.config().module("fireplus").flag("showOverlay"));
    }

    /**
     * Never hides anything while the module is off. Player states choose showSelf when field_53528
     * matches the local player's method_5628, otherwise showOthers; with no local player every
     * player uses showOthers, and all other states use showMobs.
     */
    public static boolean hideEntity(class_10017 state) {
        if (!enabled()) {
            return false;
        }
        var moduleState = VisualsByDaldebex.config().module("fireplus");
        if (state instanceof class_10055 player) {
            class_746 local = class_310.method_1551().field_1724;
            return !moduleState.flag(local != null && player.field_53528 == local.method_5628() ? "showSelf" : "showOthers");
        }
        return !moduleState.flag("showMobs");
    }

    /**
     * Key must name a number setting.
     */
    public static float size(String key) {
        return (float) VisualsByDaldebex.config().module("fireplus").number(key);
    }

    /**
     * Calls sprite() first so the texture is registered and current before its id is handed out.
     */
    public static class_2960 playerTexture() {
        sprite();
        return PLAYER;
    }

    /**
     * Adds elapsed wall time capped at 0.1 s, so a 2-second stall advances the animation by only
     * 0.1; clock is refreshed even when time is held, which prevents a jump afterwards.
     */
    private static double time() {
        long now = System.nanoTime();
        if (!class_310.method_1551().method_1493()) {
            time += Math.min(0.1, (now - clock) / 1.0e9);
        }
        clock = now;
        return time;
    }

    /**
     * Closes the slot images for one atlas without uploading the original pixels back.
     */
    public static void clear(class_1059 atlas) {
        var slots = CACHE.remove(atlas);
        if (slots != null) {
            slots.forEach(Slot::close);
        }
    }

    public static void init() {
        // On reload PLAYER is released through method_4615 and lastPlayer is zeroed, so sprite()
        // re-creates and redraws everything on its next call.
        ResourceLoader.get(class_3264.field_14188).registerReloader(class_2960.method_60655("visualbyaxolbtc", "fireplus"), (class_4013) synchronizer -> {
            CACHE.values().forEach(list -> list.forEach(Slot::close));
            CACHE.clear();
            if (playerTexture != null) {
                class_310.method_1551().method_1531().method_4615(PLAYER);
                playerTexture = null;
            }
            if (playerSprite != null) {
                playerSprite.close();
                playerSprite = null;
            }
            if (playerSpriteAlt != null) {
                playerSpriteAlt.close();
                playerSpriteAlt = null;
            }
            lastPlayer = 0;
        });
    }

    /**
     * Returns early unless the atlas id equals class_1059.field_5275 and its GPU texture is open.
     * When the module is off but slots are cached, the loop still runs so each modified sprite is
     * restored once.
     */
    public static void atlasTick(class_1059 atlas) {
        if (!atlas.method_24106().equals(class_1059.field_5275)) {
            return;
        }
        if (atlas.method_68004() == null || atlas.method_68004().isClosed()) {
            return;
        }
        boolean on = enabled();
        if (!on && !CACHE.containsKey(atlas)) {
            return;
        }
        // Slots are only built while the module is on; a sprite is kept when the lookup returns
        // that same id and it is at most 128 pixels each way. An empty list is cached too, so no
        // retry happens until the entry is cleared.
        List<Slot> slots = CACHE.get(atlas);
        if (slots == null) {
            slots = new ArrayList<>();
            for (int i = 0; i < IDS.length; i++) {
                class_1058 sprite = atlas.method_4608(IDS[i]);
                if (sprite.method_45851().method_45816().equals(IDS[i]) && sprite.method_45851().method_45807() <= 128 && sprite.method_45851().method_45815() <= 128) {
                    slots.add(new Slot(atlas, sprite, i));
                }
            }
            CACHE.put(atlas, slots);
        }
        double t = time();
        var moduleState = VisualsByDaldebex.config().module("fireplus");
        // changed records that generated frames are in the atlas, so the originals are uploaded
        // once per switch-off and not every tick.
        for (Slot slot : slots) {
            boolean active = on && moduleState.flag(slot.soul() ? "soul" : "fire");
            if (active) {
                slot.draw(t * moduleState.number("speed"));
                slot.write(atlas, false);
                slot.changed = true;
            } else if (slot.changed) {
                slot.write(atlas, true);
                slot.changed = false;
            }
        }
    }


    /**
     * Padding pixels are clamped to the nearest interior texel, so the border repeats; with w 16
     * and pad 2, x 0 and x 2 both give u 0.5/16. Height shrinks the flame: with height 0.5, v 0.5
     * samples the pattern's top (h 1), so only the lower part of the sprite burns.
     */
    private static void fill(class_1011 image, int w, int h, int pad, double t, int low, int high, double height) {
        var moduleState = VisualsByDaldebex.config().module("fireplus");
        int style = switch (moduleState.text("style")) {
            case "Wisps" -> 1;
            case "Surge" -> 2;
            default -> 0;
        };
        double strength = moduleState.number("brightness");
        for (int y = 0; y < image.method_4323(); y++) {
            for (int x = 0; x < image.method_4307(); x++) {
                double u = (Math.max(0, Math.min(w - 1, x - pad)) + 0.5) / w;
                double v = (Math.max(0, Math.min(h - 1, y - pad)) + 0.5) / h;
                image.method_61941(x, y, FirePlusPattern.pixel(u, 1.0 - (1.0 - v) / height, t, style, low, high, strength));
            }
        }
    }

    /**
     * Holds one atlas sprite: its atlas origin, per mip level the interior size, padding, a
     * scratch frame and a snapshot of the original pixels.
     */
    private static final class Slot {
        final int index;
        final int x;
        final int y;
        final class_1011[] frames;
        final class_1011[] original;
        final int[] widths;
        final int[] heights;
        final int[] pads;
        boolean changed;

        Slot(class_1059 atlas, class_1058 sprite, int index) {
            this.index = index;
            x = sprite.method_35806();
            y = sprite.method_35807();
            int w = sprite.method_45851().method_45807();
            int h = sprite.method_45851().method_45815();
            // Pad is the gap in pixels between x and the sprite's method_4594 coordinate scaled by
            // the atlas width; 34 against x 32 gives 2.
            int pad = Math.round(sprite.method_4594() * atlas.method_68004().getWidth(0)) - x;
            // Levels stop at the texture's mip count or where the shorter side reaches one pixel;
            // 16x16 gives 1 + 4 = 5 levels (16, 8, 4, 2, 1).
            int levels = Math.min(atlas.method_68004().getMipLevels(), 1 + Integer.numberOfTrailingZeros(Integer.highestOneBit(Math.min(w, h))));
            frames = new class_1011[levels];
            original = new class_1011[levels];
            widths = new int[levels];
            heights = new int[levels];
            pads = new int[levels];
            // When the sprite holds fewer levels than needed, its last level is reused for the
            // rest.
            class_1011[] nativeLevels = ((FirePlusImageAccessor) sprite.method_45851()).fireplus$images();
            for (int m = 0; m < levels; m++) {
                int mw = Math.max(1, w >> m);
                int mh = Math.max(1, h >> m);
                int mp = pad >> m;
                widths[m] = mw;
                heights[m] = mh;
                pads[m] = mp;
                frames[m] = new class_1011(mw + mp * 2, mh + mp * 2, false);
                original[m] = new class_1011(mw + mp * 2, mh + mp * 2, false);
                class_1011 nativeImage = nativeLevels[Math.min(m, nativeLevels.length - 1)];
                // Copies the sprite image shifted by the pad, clamping coordinates so the padding
                // repeats edge pixels.
                for (int py = 0; py < original[m].method_4323(); py++) {
                    for (int px = 0; px < original[m].method_4307(); px++) {
                        original[m].method_61941(px, py, nativeImage.method_61940(
                                Math.min(nativeImage.method_4307() - 1, Math.max(0, px - mp)),
                                Math.min(nativeImage.method_4323() - 1, Math.max(0, py - mp))));
                    }
                }
            }
        }

        boolean soul() {
            return IDS[index].method_12832().startsWith("block/soul_fire_");
        }

        /**
         * Only level 0 is drawn from the pattern; each smaller level averages 2x2 blocks of the
         * one above, so the levels stay consistent.
         */
        void draw(double t) {
            var moduleState = VisualsByDaldebex.config().module("fireplus");
            int low = moduleState.color(soul() ? "soulEdge" : "fireEdge");
            int high = moduleState.color(soul() ? "soulCore" : "fireCore");
            FirePlus.fill(frames[0], widths[0], heights[0], pads[0], t + index % 2 * 1.73, low, high, moduleState.number(soul() ? "soulHeight" : "blockHeight"));
            for (int m = 1; m < frames.length; m++) {
                class_1011 src = frames[m - 1];
                class_1011 dst = frames[m];
                for (int py = 0; py < dst.method_4323(); py++) {
                    for (int px = 0; px < dst.method_4307(); px++) {
                        // Maps through both paddings; with pads 2 and 1, px 1 reads sx 2, the
                        // first interior texel of the larger level.
                        int sx = Math.max(0, Math.min(src.method_4307() - 1, (px - pads[m]) * 2 + pads[m - 1]));
                        int sy = Math.max(0, Math.min(src.method_4323() - 1, (py - pads[m]) * 2 + pads[m - 1]));
                        int nx = Math.min(src.method_4307() - 1, sx + 1);
                        int ny = Math.min(src.method_4323() - 1, sy + 1);
                        dst.method_61941(px, py, FirePlusPattern.average(src.method_61940(sx, sy), src.method_61940(nx, sy), src.method_61940(sx, ny), src.method_61940(nx, ny)));
                    }
                }
            }
        }

        /**
         * Restore uploads the snapshot instead of the frames; each level m lands at (x >> m, y >>
         * m), matching the atlas's halved mip coordinates.
         */
        void write(class_1059 atlas, boolean restore) {
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            class_1011[] images = restore ? original : frames;
            for (int m = 0; m < images.length; m++) {
                class_1011 image = images[m];
                encoder.writeToTexture(atlas.method_68004(), image, m, 0, x >> m, y >> m, image.method_4307(), image.method_4323(), 0, 0);
            }
        }

        void close() {
            for (class_1011 image : frames) {
                image.close();
            }
            for (class_1011 image : original) {
                image.close();
            }
        }
    }

    /**
     * A 64x64 sprite over the 128x64 PLAYER texture; offset 0 or 64 selects the left or right
     * half.
     */
    private static final class Standalone extends class_1058 {
        Standalone(int offset) {
            super(PLAYER, new class_7764(PLAYER, new class_7771(64, 64), new class_1011(64, 64, false)), 128, 64, offset, 0, 0);
        }
    }

    /**
     * Triggers the same create-and-redraw step before returning one half.
     */
    public static class_1058 sprite(boolean alternate) {
        sprite();
        return alternate ? playerSpriteAlt : playerSprite;
    }

    /**
     * Creates and registers the texture on first use, then redraws at most once every 25,000,000
     * ns (25 ms). Integer x / 64 is 0 or 1, so the right half runs 1.9 time units ahead of the
     * left and the two sprites flicker differently.
     */
    public static class_1058 sprite() {
        if (playerTexture == null) {
            playerTexture = new class_1043(() -> "Fire+ player flames", new class_1011(128, 64, false));
            class_310.method_1551().method_1531().method_4616(PLAYER, playerTexture);
            playerSprite = new Standalone(0);
            playerSpriteAlt = new Standalone(64);
        }
        long now = System.nanoTime();
        if (now - lastPlayer > 25_000_000) {
            lastPlayer = now;
            var moduleState = VisualsByDaldebex.config().module("fireplus");
            String palette = moduleState.text("playerPalette");
            // "Soul" and "Custom" pick their colour pairs; any other palette text falls back to
            // the fire colours.
            int low = moduleState.color(palette.equals("Soul") ? "soulEdge" : palette.equals("Custom") ? "playerEdge" : "fireEdge");
            int high = moduleState.color(palette.equals("Soul") ? "soulCore" : palette.equals("Custom") ? "playerCore" : "fireCore");
            double t = time() * moduleState.number("speed");
            int style = switch (moduleState.text("style")) { case "Wisps" -> 1; case "Surge" -> 2; default -> 0; };
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 128; x++) {
                        playerTexture.method_4525().method_61941(x, y, FirePlusPattern.playerPixel(
                            (x % 64 + 0.5) / 64.0, (y + 0.5) / 64.0, t + x / 64 * 1.9, style, low, high, moduleState.number("brightness")));
                }
            }
            playerTexture.method_4524();
        }
        return playerSprite;
    }

    private FirePlus() {
    }
}
