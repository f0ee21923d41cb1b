/*
 * Draws square previews of item appearances for a module's gallery by rendering pixels with
 * ItemLookRasterizer and uploading them into dynamic textures. draw resolves the item kind, shape,
 * tier, style, animation and skin, putting the previewed choice in place of its setting. It
 * renders only when a card is missing, or when a moving card's frame is stale, and allows at most
 * four renders per 84 ms frame. Cards live in a least-recently-used map of up to eight; a change
 * in ImportedItems.resourceGeneration clears cards and rasterizer caches.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.PurchasedItems;
import dev.daldebex.visuals.imported.ToolAppearance;
import dev.daldebex.visuals.imported.texture.Animations;
import dev.daldebex.visuals.imported.texture.Pixels;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

final class ImportedItemPreview implements AutoCloseable {
    /**
     * frame is the 84 ms frame of the last render; animated keeps a card re-rendering once a
     * result reported motion.
     */
    private record Card(class_2960 id, class_1043 texture, long frame, boolean animated) {}

    /**
     * Access-ordered, so the first entry is the least recently used card.
     */
    private final Map<String, Card> cards = new LinkedHashMap<>(8, .75f, true);
    private final ItemLookRasterizer sources = new ItemLookRasterizer();
    private long updateFrame = Long.MIN_VALUE;
    /**
     * Renders done so far in updateFrame; reset when the frame changes.
     */
    private int updates;
    private long generation = Long.MIN_VALUE;

    void draw(class_332 g, String module, String key, String choice, int x, int y, int w, int h) {
        if (generation != ImportedItems.resourceGeneration) {
            close();
            generation = ImportedItems.resourceGeneration;
        }

        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module(module);
        // Normalizes the key before it is compared with the fixed key names below.
        key = ToolAppearance.baseKey(key);
        // For "otherTool" the item kind comes from the choice itself; otherwise the module
        // settings decide it.
        String kind = key.equals("otherTool") ? PurchasedItems.id(choice)
                : ImportedItems.galleryKind(module, settings);
        if (module.equals("custompickaxes")) settings = ToolAppearance.view(settings, kind);
        String shape = Set.of("style", "axeShape", "shovelShape", "hoeShape").contains(key)
                ? choice : ImportedItems.selected(settings, kind);
        // A replace value starting with "All" previews diamond; otherwise the lower-cased value is
        // the tier, so "Iron" with kind pickaxe gives path "iron_pickaxe".
        String tier = settings.text("replace").startsWith("All")
                ? "diamond" : settings.text("replace").toLowerCase(Locale.ROOT);
        boolean standard = Set.of("sword", "pickaxe", "axe", "shovel", "hoe").contains(kind);
        String path = standard ? tier + "_" + kind : kind;
        String style = key.equals("textureStyle") ? choice : settings.text("textureStyle");
        String animation = key.equals("textureAnimation") ? choice : settings.text("textureAnimation");
        String skin = key.equals("skin") ? choice : settings.text("skin");
        boolean motion = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        long now = class_156.method_658();
        long frame = now / 84L;
        if (frame != updateFrame) {
            updateFrame = frame;
            updates = 0;
        }

        String idKey = kind + "/" + shape + "/" + key + "/" + choice;
        Card card = cards.get(idKey);
        // Standard tools with a non-imported shape also honour the module's own animated flag.
        boolean legacy = standard && !shape.startsWith("Imported ");
        boolean moving = motion && (Animations.animated(animation)
                || (legacy && settings.flag("animated"))
                || (card != null && card.animated));
        // At most four previews are re-rendered per animation frame.
        if ((card == null || (moving && card.frame != frame)) && updates < 4) {
            // Draws past the budget keep their old image, or show "Preview unavailable" until a
            // later frame has budget left.
            updates++;
            // Non-standard kinds always render with the "Imported Vanilla" shape, and time is
            // passed in seconds, or 0 when motion is off.
            ItemLookRasterizer.Result result = sources.render(module, path,
                    standard ? shape : "Imported Vanilla",
                    settings, style, animation, skin, motion ? now / 1000.0 : 0.0);
            // A null result leaves any existing card unchanged.
            if (result != null) {
                Pixels pixels = result.pixels();
                if (card == null) {
                    // At eight cards the least recently used one is removed and its texture
                    // released.
                    if (cards.size() >= 8) {
                        Iterator<Map.Entry<String, Card>> oldest = cards.entrySet().iterator();
                        Card expired = oldest.next().getValue();
                        oldest.remove();
                        class_310.method_1551().method_1531().method_4615(expired.id);
                    }
                    class_2960 id = class_2960.method_60655("visualbyaxolbtc",
                            "gallery/item_looks/" + module + "/" + PurchasedItems.id(key)
                                    + "/" + PurchasedItems.id(choice));
                    class_1043 texture = new class_1043(
                            () -> "Item appearance preview", new class_1011(pixels.w, pixels.h, false));
                    class_310.method_1551().method_1531().method_4616(id, texture);
                    card = new Card(id, texture, frame, result.animated());
                }
                class_1011 image = card.texture.method_4525();
                // A size change registers a new texture under the same id, replacing the old one
                // in the manager.
                if (image == null || image.method_4307() != pixels.w || image.method_4323() != pixels.h) {
                    class_1043 texture = new class_1043(
                            () -> "Item appearance preview", new class_1011(pixels.w, pixels.h, false));
                    class_310.method_1551().method_1531().method_4616(card.id, texture);
                    card = new Card(card.id, texture, frame, result.animated());
                    image = texture.method_4525();
                }
                for (int yy = 0; yy < pixels.h; yy++) {
                    for (int xx = 0; xx < pixels.w; xx++) image.method_61941(xx, yy, pixels.get(xx, yy));
                }
                card.texture.method_4524();
                // Records are immutable, so a new card carries the updated frame and flag; put
                // stores it and marks it most recently used.
                card = new Card(card.id, card.texture, frame, result.animated());
                cards.put(idKey, card);
            }
        }
        if (card == null) {
            StudioChrome.center(g, "Preview unavailable", x + w / 2f, y + h / 2f, Theme.muted());
            return;
        }

        // Always drawn as a square with a 4 px margin per side: w=100 and h=60 give side 52 at
        // x+24, y+4, whatever the texture's own aspect.
        int side = Math.max(1, Math.min(w, h) - 8);
        int tw = card.texture.method_4525().method_4307();
        int th = card.texture.method_4525().method_4323();
        g.method_25302(class_10799.field_56883, card.id, x + (w - side) / 2,
                y + (h - side) / 2, 0, 0, side, side, tw, th, tw, th);
    }

    /**
     * Releases every card's texture from the manager before emptying the map.
     */
    private void clearCards() {
        for (Card card : cards.values()) {
            class_310.method_1551().method_1531().method_4615(card.id);
        }
        cards.clear();
    }

    @Override
    public void close() {
        clearCards();
        sources.clear();
        updateFrame = Long.MIN_VALUE;
        updates = 0;
    }
}
