/*
 * Draws a fitted preview of one combat texture (obsidian, respawn anchor, glowstone or totem) with
 * a chosen style or animation applied, through a dynamic texture registered with the client
 * texture manager. draw maps the setting key to a group and loads the vanilla sheet and its
 * .mcmeta frames once through source. It rebuilds the styled still only when its inputs change,
 * and it re-uploads the animated image no more often than every 84 ms once a texture exists. Up to
 * four cards are kept in least-recently-used order. A static generation counter, bumped by a
 * resource reloader, makes each instance drop all cards and sources on its next draw.
 */
package dev.daldebex.visuals.gui.screens;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.imported.ImportedAtlasStyles;
import dev.daldebex.visuals.imported.ImportedSkinPixels;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.imported.texture.Animations;
import dev.daldebex.visuals.imported.texture.Designs;
import dev.daldebex.visuals.imported.texture.Pixels;
import dev.daldebex.visuals.imported.texture.TextureStyles;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_332;
import net.minecraft.class_4013;

public final class ImportedCombatPreview implements AutoCloseable {
    /**
     * Incremented per instance and put into texture ids, so previews from different instances get
     * different paths.
     */
    private static int nextOwner;
    /**
     * Incremented by the reloader on each client resource reload and compared with each instance's
     * generation in draw.
     */
    private static volatile long resourceGeneration;
    /**
     * Guarded by the class lock in the constructor, so only the first instance registers the
     * reloader.
     */
    private static boolean reloaderRegistered;
    private final int owner = nextOwner++;
    private int serial;
    /**
     * Starts unequal to resourceGeneration, so the first draw runs close on the empty caches and
     * then syncs.
     */
    private long generation = Long.MIN_VALUE;
    /**
     * Access order is on, so get moves a card to the end and the first entry is always the least
     * recently used.
     */
    private final LinkedHashMap<String, Card> cards = new LinkedHashMap<>(4, .75f, true);
    private final Map<class_2960, Source> sources = new HashMap<>();
    /**
     * Ids whose texture could not be opened, so draw does not retry them each frame until the next
     * close.
     */
    private final Set<class_2960> unavailable = new HashSet<>();

    /**
     * stillKey identifies the inputs of the styled still, and imageKey adds the animation, speed
     * and frame to it; updated holds the time of the last upload.
     */
    private static final class Card {
        class_2960 id;
        class_1043 texture;
        Object stillKey;
        Object imageKey;
        Pixels still;
        long updated = Long.MIN_VALUE;
    }

    /**
     * frames and durations are parallel arrays of sheet cell indexes and their lengths in ticks,
     * and cycle is their summed length.
     */
    private record Source(Pixels sheet, int width, int height, int[] frames, int[] durations, int cycle) {
        /**
         * Walks the durations until the time within the cycle falls inside one; for example,
         * durations {2,3}, frames {0,1} and tick 7 give time 2, which passes frame 0 and returns
         * frame 1.
         */
        int frame(long tick) {
            int time = Math.floorMod(tick, cycle);
            for (int i = 0; i < frames.length; i++) {
                if (time < durations[i]) return frames[i];
                time -= durations[i];
            }
            return frames[0];
        }

        /**
         * Cells run left to right, then top to bottom, and rows are copied one at a time; a frame
         * whose longer side exceeds 128 is scaled to 128, for example 256x128 to 128x64.
         */
        Pixels pixels(int index) {
            int columns = Math.max(1, sheet.w / width);
            int x = index % columns * width, y = index / columns * height;
            Pixels frame = new Pixels(width, height);
            for (int row = 0; row < height; row++) {
                System.arraycopy(sheet.px, (y + row) * sheet.w + x, frame.px, row * width, width);
            }

            int max = Math.max(width, height);
            return max <= 128 ? frame : ImportedAtlasStyles.resize(frame, Math.max(1, width * 128 / max), Math.max(1, height * 128 / max));
        }
    }

    /**
     * The reloader only bumps the counter; each instance notices the change on its next draw.
     */
    public ImportedCombatPreview() {
        synchronized (ImportedCombatPreview.class) {
            if (!reloaderRegistered) {
                reloaderRegistered = true;
                // Cached previews are invalidated whenever client resources reload.
                ResourceLoader.get(class_3264.field_14188)
                        .registerReloader(class_2960.method_60655("visualbyaxolbtc", "imported_combat_previews"), (class_4013) manager -> resourceGeneration++);
            }
        }
    }

    public void draw(class_332 g, String key, String choice, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        // A reload happened since the last draw, so all textures and cached sources are released
        // before anything is reused.
        if (generation != resourceGeneration) {
            close();
            generation = resourceGeneration;
        }
        // The Style and Animation keys of one block share a group; any other key draws nothing.
        String group = switch (key) {
            case "importedObsidianStyle", "importedObsidianAnimation" -> "importedObsidian";
            case "importedAnchorStyle", "importedAnchorAnimation" -> "importedAnchor";
            case "importedGlowstoneStyle", "importedGlowstoneAnimation" -> "importedGlowstone";
            case "importedTotemStyle", "importedTotemAnimation" -> "importedTotem";
            default -> null;
        };
        if (group == null) return;

        boolean totem = group.equals("importedTotem");
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module(totem ? "totemtexture" : "crystals");
        // Only the totem uses a purchased design, and only when its saved style is an imported
        // one; every other case uses "Vanilla".
        String design = totem && PurchasedCombat.imported(settings.text("style")) ? PurchasedCombat.sourceName(settings.text("style")) : "Vanilla";
        String texture = switch (group) {
            case "importedObsidian" -> "block/obsidian.png";
            case "importedAnchor" -> "block/respawn_anchor_side4.png";
            case "importedGlowstone" -> "block/glowstone.png";
            default -> "item/totem_of_undying.png";
        };
        class_2960 sourceId = class_2960.method_60656("textures/" + texture);
        Source source = source(sourceId);
        if (source == null) {
            StudioChrome.center(g, "Texture unavailable", x + w / 2f, y + h / 2f, Theme.muted());
            return;
        }

        // Treated as milliseconds: dividing by 50 gives 20 ticks per second for the mcmeta frame
        // times, and dividing by 84 gives the preview animation step.
        long now = class_156.method_658();
        boolean motion = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        // The previewed choice replaces only the setting that its key belongs to; the other one
        // comes from the saved settings.
        String style = key.endsWith("Style") ? choice : settings.text(group + "Style");
        String animation = key.endsWith("Animation") ? choice : settings.text(group + "Animation");
        TextureStyles.Params params = PurchasedCombat.params(settings, group);
        int sourceFrame = source.frame(motion ? now / 50 : 0);
        Object skin = totem && Designs.isSkinDesign(design) ? ImportedSkinPixels.key() : "";
        // Lists every input of the styled still; the accent and slim flag are fixed values except
        // for the totem, so they don't split non-totem keys.
        Object stillKey = List.of(sourceId, sourceFrame, style, params, design, totem ? settings.color("importedTotemAccent") : 0, totem && settings.flag("importedTotemSlim"), skin);
        // Stays 0 for static choices or when motion is off, so their imageKey does not change and
        // they are not re-uploaded.
        long frame = motion && Animations.animated(animation) ? now / 84L : 0;
        Object imageKey = List.of(stillKey, animation, settings.number(group + "Speed"), frame);

        // Each gallery option has its own card, so several options can be on screen at once
        // without thrashing.
        String name = key + "/" + choice;
        Card card = cards.get(name);
        if (card == null) {
            // At four cards, the first entry in access order is freed and removed before the new
            // card is added.
            if (cards.size() == 4) {
                Iterator<Map.Entry<String, Card>> iterator = cards.entrySet().iterator();
                destroy(iterator.next().getValue());
                iterator.remove();
            }
            card = new Card();
            cards.put(name, card);
        }
        // Re-uploads only when the image inputs changed, and at most every 84 ms unless the card
        // has no texture yet.
        if (!Objects.equals(imageKey, card.imageKey) && (card.texture == null || now - card.updated >= 84L)) {
            // The costly styling runs only when still inputs change; a pure animation step reuses
            // card.still.
            if (!Objects.equals(stillKey, card.stillKey)) {
                Pixels original = source.pixels(sourceFrame);
                Pixels shape = totem
                        ? PurchasedCombat.totem(design, original, params.tint(), settings.color("importedTotemAccent"), Designs.isSkinDesign(design) ? ImportedSkinPixels.current() : null,
                        settings.flag("importedTotemSlim"))
                        : original;
                card.still = TextureStyles.apply(style, shape, !totem, params);
                card.stillKey = stillKey;
            }
            Pixels pixels = motion && Animations.animated(animation)
                    ? Animations.apply(animation, card.still, (now % 3_600_000L) / 1000f, (float) settings.number(group + "Speed"), params.tint())
                    : card.still;
            // The styled size can differ from the existing texture, so the old one is freed and a
            // new one of the right size is made below.
            if (card.texture != null && (card.texture.method_4525().method_4307() != pixels.w || card.texture.method_4525().method_4323() != pixels.h)) destroy(card);
            if (card.texture == null) {
                // The owner and serial keep each new texture id unique within and across
                // instances.
                card.id = class_2960.method_60655("visualbyaxolbtc", "gallery/combat/" + owner + "/" + serial++);
                card.texture = new class_1043(() -> "Combat style preview", new class_1011(pixels.w, pixels.h, false));
                class_310.method_1551().method_1531().method_4616(card.id, card.texture);
            }
            class_1011 image = card.texture.method_4525();
            for (int yy = 0; yy < pixels.h; yy++)
                for (int xx = 0; xx < pixels.w; xx++) image.method_61941(xx, yy, pixels.get(xx, yy));
            // Uploads the pixels just written into the backing image.
            card.texture.method_4524();
            card.imageKey = imageKey;
            card.updated = now;
        }

        int tw = card.texture.method_4525().method_4307();
        int th = card.texture.method_4525().method_4323();
        // Fits the texture inside the box with a 6 px margin per side, keeping aspect: w=100, h=60
        // and a 128x128 texture give scale 0.375, a 48x48 image at x+26, y+6.
        float scale = Math.min((float) Math.max(1, w - 12) / tw, (float) Math.max(1, h - 12) / th);
        int dw = Math.max(1, Math.round(tw * scale)), dh = Math.max(1, Math.round(th * scale));
        g.method_25302(class_10799.field_56883, card.id, x + (w - dw) / 2, y + (h - dh) / 2, 0, 0, dw, dh, tw, th, tw, th);
    }

    /**
     * Checks the cache first, then the failure set, and only then reads the texture and its
     * metadata.
     */
    private Source source(class_2960 id) {
        if (sources.containsKey(id)) return sources.get(id);
        if (unavailable.contains(id)) return null;
        try (InputStream stream = class_310.method_1551().method_1478().open(id);
             class_1011 image = class_1011.method_4309(stream)) {
            Pixels sheet = new Pixels(image.method_4307(), image.method_4323());
            for (int y = 0; y < sheet.h; y++)
                for (int x = 0; x < sheet.w; x++) sheet.set(x, y, image.method_61940(x, y));
            // Without metadata the whole sheet is one frame of one tick.
            int width = sheet.w, height = sheet.h, defaultDuration = 1;
            var frames = new ArrayList<Integer>();
            var durations = new ArrayList<Integer>();
            try (InputStream metadata = class_310.method_1551().method_1478()
                    .open(class_2960.method_60655(id.method_12836(), id.method_12832() + ".mcmeta"));
                 InputStreamReader reader = new InputStreamReader(metadata, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                if (root.has("animation")) {
                    JsonObject animation = root.getAsJsonObject("animation");
                    // A missing width or height takes the full sheet side when the other is given,
                    // otherwise the shorter sheet side; a 16x64 sheet with neither gives 16x16
                    // cells and a count of 4.
                    width = animation.has("width") ? animation.get("width").getAsInt() : animation.has("height") ? sheet.w : Math.min(sheet.w, sheet.h);
                    height = animation.has("height") ? animation.get("height").getAsInt() : animation.has("width") ? sheet.h : Math.min(sheet.w, sheet.h);
                    // Throwing here lands in the RuntimeException handler, which falls back to a
                    // static whole sheet.
                    if (width <= 0 || height <= 0 || width > sheet.w || height > sheet.h) throw new IllegalArgumentException("Invalid animation dimensions");
                    defaultDuration = Math.max(1, animation.has("frametime") ? animation.get("frametime").getAsInt() : 1);
                    int count = sheet.w / width * (sheet.h / height);
                    if (animation.has("frames")) {
                        for (JsonElement element : animation.getAsJsonArray("frames")) {
                            // An entry is either a bare index or an object with index and optional
                            // time; indexes outside the sheet are skipped.
                            int frame = element.isJsonPrimitive() ? element.getAsInt() : element.getAsJsonObject().get("index").getAsInt();
                            int duration = element.isJsonObject() && element.getAsJsonObject().has("time") ? element.getAsJsonObject().get("time").getAsInt() : defaultDuration;
                            if (frame >= 0 && frame < count) {
                                frames.add(frame);
                                durations.add(Math.clamp(duration, 1, 1_000_000));
                            }
                        }
                    }
                    // With no usable explicit frames, every cell plays in order with the default
                    // frame time.
                    if (frames.isEmpty()) {
                        for (int i = 0; i < count; i++) {
                            frames.add(i);
                            durations.add(Math.min(defaultDuration, 1_000_000));
                        }
                    }
                }
            } catch (IOException ignored) {
                // A missing metadata file simply means the texture is static.
            } catch (RuntimeException invalidMetadata) {
                // Malformed metadata makes the texture static, using the whole sheet as its only
                // frame.
                width = sheet.w; height = sheet.h; frames.clear(); durations.clear();
            }
            // Guarantees at least one frame, so frame always has something to return.
            if (frames.isEmpty()) { frames.add(0); durations.add(1); }
            int[] indexes = frames.stream().mapToInt(Integer::intValue).toArray();
            int[] times = durations.stream().mapToInt(Integer::intValue).toArray();
            int cycle = Arrays.stream(times).sum();
            // A cycle of at least 1 keeps floorMod in frame from dividing by zero.
            Source source = new Source(sheet, width, height, indexes, times, Math.max(1, cycle));
            sources.put(id, source);
            return source;
        } catch (IOException error) {
            // Only a failure to open or read the texture itself is remembered as unavailable.
            unavailable.add(id);
            return null;
        }
    }

    /**
     * Removes the texture from the manager and clears the field, so draw makes a new one; the card
     * stays in the map.
     */
    private void destroy(Card card) {
        if (card.texture != null) class_310.method_1551().method_1531().method_4615(card.id);
        card.texture = null;
    }

    @Override
    public void close() {
        // Also called from draw after a resource reload, so a closed instance can still draw
        // again.
        cards.values().forEach(this::destroy);
        cards.clear();
        sources.clear();
        unavailable.clear();
    }
}
