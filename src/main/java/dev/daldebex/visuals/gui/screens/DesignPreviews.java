/*
 * Renders the gallery thumbnail for one design of one settings module. preview() clips to the box
 * and dispatches on the module, the option key, and the public wings/critical switches to a
 * dedicated preview class, an item stack, an atlas cell, a sky backdrop, or a generated texture.
 * Generated textures and item stacks are cached per design. sync() watches the module's config
 * hash and calls close(), which unregisters those textures and empties the caches so they rebuild
 * with the new colors. Callers are expected to call close() when done with the instance.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.hud.ExperienceThemes;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.PurchasedItems;
import dev.daldebex.visuals.modules.SkyScenes;
import dev.daldebex.visuals.modules.combat.AttackIndicator;
import dev.daldebex.visuals.modules.combat.TotemDesigns;
import dev.daldebex.visuals.modules.combat.VanillaTotemEyes;
import dev.daldebex.visuals.modules.cosmetics.CosmeticPatterns;
import dev.daldebex.visuals.modules.cosmetics.CosmeticThemes;
import dev.daldebex.visuals.modules.cosmetics.ElytraSilhouette;
import dev.daldebex.visuals.modules.cosmetics.WearableArtwork;
import dev.daldebex.visuals.util.Colors;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

public final class DesignPreviews implements AutoCloseable {
    private final class_310 client = class_310.method_1551();
    private final String module;
    private final List<String> choices;
    /**
     * Registered texture ids keyed by design, or by design plus "/wings" or "/cape" for capes;
     * each is released in close().
     */
    private final Map<String, class_2960> textures = new HashMap<>();
    /**
     * Item stacks keyed by design; the totem branch reuses and re-mutates the same stack on every
     * draw.
     */
    private final Map<String, class_1799> items = new HashMap<>();
    private final SwingPreview swingPreview = new SwingPreview();
    private final SwordInspectPreview inspectPreview = new SwordInspectPreview();
    public String optionKey = "style";
    private final ImportedItemPreview importedPreview = new ImportedItemPreview();
    private final ImportedCombatPreview combatPreview = new ImportedCombatPreview();
    public boolean wings, critical;
    public int page;
    /**
     * Last seen hash of the module's config values; starts at 0.
     */
    private int settingsHash;

    public DesignPreviews(String module, List<String> choices) {
        this.module = module;
        this.choices = choices;
    }

    /**
     * Tells whether the module/key pair has a gallery. Because && binds tighter than ||, each
     * clause is a module test paired with a key test. For example, ("xp","theme") is true, while
     * ("xp","style") is false because xp is not in the style set.
     */
    public static boolean supports(String module, String key) {
        if (module.equals("totemtexture") && Set
                .of("importedTotemStyle", "importedTotemAnimation")
                .contains(key))
            return true;
        if (module.equals("crystals") && Set
                .of("importedObsidianStyle", "importedAnchorStyle", "importedGlowstoneStyle")
                .contains(key))
            return true;
        if (Set.of("custompickaxes", "customswords").contains(module) && Set
                .of("otherTool", "axeShape", "shovelShape", "hoeShape", "textureStyle", "textureAnimation", "skin")
                .contains(key))
            return true;
        return module.equals("pets") && key.equals("variant") || module.equals("chinahat") && key.equals("theme")
                || module.equals("swing") && key.equals("preset") || module.equals("crystals") && key.equals("skin")
                || module.equals("hitfx") && key.equals("critStyle") || key.equals("style") && Set
                        .of("larp", "halo", "custompickaxes", "customswords", "capes",
                                "totemtexture", "footsteps", "jumpcircles", "anchorshader",
                                "attackindicator", "playerfx", "enemyanimations", "playertrails",
                                "hitfx", "killanimations", "totemghost", "deathghost", "swordinspect")
                        .contains(module)
                || module.equals("explosionfx") && key.equals("preset")
                || module.equals("cinematicsky") && key.equals("preset") || module.equals("xp") && key.equals("theme");
    }

    public void sync() {
        // A changed hash drops every cached texture and stack, so they are rebuilt lazily with
        // current settings on the next draw.
        int hash = VisualsByDaldebex.config().module(module).values.hashCode();
        if (hash != settingsHash) {
            close();
            settingsHash = hash;
        }
    }

    public void preview(class_332 g, String design, int x, int y, int w, int h) {
        // A zero or negative size returns before the clip region is set up, so there is nothing to
        // release.
        if (w <= 0 || h <= 0) return;
        g.method_44379(x, y, x + w, y + h);
        try {
            drawPreview(g, design, x, y, w, h);
        } finally {
            // Runs in finally so the clip region set above is released even if a preview throws.
            g.method_44380();
        }
    }

    private void drawPreview(class_332 g, String design, int x, int y, int w, int h) {
        // The branches are order-sensitive: the first match returns. Tool modules always go to the
        // imported item preview here, and imported crystal or totem options are caught before the
        // plain crystal and item branches.
        if (Set.of("custompickaxes", "customswords").contains(module)) {
            importedPreview.draw(g, module, optionKey, design, x, y, w, h);
            return;
        }
        if ((module.equals("crystals") || module.equals("totemtexture")) && optionKey.startsWith("imported")) {
            combatPreview.draw(g, optionKey, design, x, y, w, h);
            return;
        }
        if (module.equals("pets")) {
            PetPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("larp")) {
            LarpPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("chinahat")) {
            ChinaHatPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("crystals")) {
            CrystalPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("swing")) {
            swingPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("halo")) {
            HaloPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("footsteps")) {
            FootstepPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("jumpcircles")) {
            JumpCirclePreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("enemyanimations")) {
            PlayerAnimationPreview.draw(g, design, x, y, w, h);
            return;
        }
        // The Ribbon trail falls through to the effect gallery below.
        if (module.equals("playertrails") && !design.equals("Ribbon")) {
            TrailGalleryPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("swordinspect")) { inspectPreview.draw(g, design, x, y, w, h); return; }
        if (Set.of("killanimations", "totemghost", "deathghost").contains(module)) {
            GhostGalleryPreview.draw(g, module, design, x, y, w, h);
            return;
        }
        if (module.equals("capes")) {
            // Cape and wing textures are cached under separate keys, so toggling wings keeps both.
            String key = design + (wings ? "/wings" : "/cape");
            var id = textures.computeIfAbsent(key, name -> makeWearableTexture(design, wings));
            WearablePreview.draw(g, id, wings, x, y, w, h);
            return;
        }
        if (Set.of("playertrails", "hitfx", "explosionfx").contains(module)) {
            EffectGalleryPreview.draw(g, module, design, x, y, w, h, critical);
            return;
        }
        if (module.equals("playerfx")) {
            PlayerEffectPreview.draw(g, design, x, y, w, h);
            return;
        }
        if (module.equals("attackindicator")) {
            var state = VisualsByDaldebex.config().module(module);
            boolean animate = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
            // Charge ramps 0→1 over 2 s and then holds at 1 for 0.8 s of each 2.8 s cycle. For
            // example, t=1.0 gives 0.5, and t=2.5 gives 1.25, capped to 1. With animation off, it
            // stays at 0.7.
            float charge = animate
                    ? (float) Math.min(1, System.nanoTime() / 1.0e9 % 2.8 / 2)
                    : 0.7f;
            // The indicator is drawn in a 46-unit frame scaled to the smaller side, with the user
            // scale capped at 1.3. Negative scales implement the flips.
            float size = Math.min(w, h) / 46f * (float) Math.min(1.3, state.number("scale"));
            g.method_51448().pushMatrix();
            try {
                g.method_51448().translate(x + w / 2f, y + h / 2f);
                g.method_51448().rotate((float) Math.toRadians(state.number("rotation")));
                g.method_51448().scale(state.flag("flipX") ? -size : size,
                        state.flag("flipY") ? -size : size);
                AttackIndicator.draw(g, design, charge,
                        Colors.alpha(state.color(charge >= 1 ? "readyColor" : "color"),
                                state.number("opacity")),
                        Colors.alpha(state.color("background"),
                                state.number("opacity") * 0.65),
                        state.flag("reverseFill"));
            } finally {
                // Popping in finally keeps the matrix stack balanced if drawing throws.
                g.method_51448().popMatrix();
            }
            return;
        }
        if (module.equals("custompickaxes") || module.equals("customswords")
                || module.equals("totemtexture")) {
            // Built once per design: the design name is lowercased with spaces turned into
            // underscores to form the model path.
            var stack = items.computeIfAbsent(design, name -> {
                var item = new class_1799(class_1802.field_8600);
                String id = name.toLowerCase(java.util.Locale.ROOT).replace(' ', '_');
                item.method_57379(class_9334.field_54199,
                        class_2960.method_60655("visualbyaxolbtc",
                                module.equals("custompickaxes") ? "pickaxes/" + id + "/0"
                                        : module.equals("customswords") ? "swords/" + id + "/0"
                                        : "totem/" + id));
                if (module.equals("totemtexture")) {
                    var state = VisualsByDaldebex.config().module(module);
                    // Without customTint both tint entries are white; the custom_vanilla totem
                    // instead takes its eye colors from the eye settings.
                    var tinted = state.flag("customTint")
                            ? List.of(state.color("color"), state.color("secondary"))
                            : List.of(0xffffff, 0xffffff);
                    if (id.equals("custom_vanilla"))
                        tinted = VanillaTotemEyes.colors(state.text("eyeMode"),
                                state.color("eyeColor"), state.color("eyeSecondary"), 0);
                    item.method_57379(class_9334.field_49637,
                            new class_9280(List.of(), List.of(), List.of(), tinted));
                }
                return item;
            });
            // Re-set on every draw, so the cached stack follows the model path TotemDesigns gives
            // for the design.
            if (module.equals("totemtexture"))
                stack.method_57379(class_9334.field_54199,
                        class_2960.method_60655("visualbyaxolbtc", "totem/" + TotemDesigns.path(design)));
            if (module.equals("custompickaxes") || module.equals("customswords")) {
                var state = VisualsByDaldebex.config().module(module);
                String kind = optionKey.equals("otherTool") ? PurchasedItems.id(design)
                        : ImportedItems.galleryKind(module, state);
                // A replace value starting with "All" previews the diamond tier; otherwise the
                // lowercased value is the tier prefix.
                String tier = state.text("replace").startsWith("All") ? "diamond"
                        : state.text("replace").toLowerCase(java.util.Locale.ROOT);
                // Kinds listed in PurchasedItems.OTHER are used bare, and others become tier_kind.
                // When no generated model exists, the plain item id is the model.
                String itemId = Arrays.asList(PurchasedItems.OTHER).contains(kind) ? kind
                        : tier + "_" + kind;
                var generated = ImportedItems.model(module, itemId, design, class_156.method_658() / 1000.0);
                stack.method_57379(class_9334.field_54199,
                        generated == null ? class_2960.method_60656(itemId) : generated);
            }
            // Items render at 16 px and are scaled to fill the box minus 8, but never below 8. For
            // example, a 40×40 box gives 32 px at scale 2.
            float itemSize = Math.max(8, Math.min(w, h) - 8);
            float itemScale = itemSize / 16;
            g.method_51448().pushMatrix();
            g.method_51448().translate(x + (w - itemSize) / 2f, y + (h - itemSize) / 2f);
            g.method_51448().scale(itemScale, itemScale);
            g.method_51427(stack, 0, 0);
            g.method_51448().popMatrix();
            return;
        }
        // Custom Image has no artwork, so a prompt is drawn instead.
        if (design.equals("Custom Image")) {
            StudioChrome.center(g, "Import your panorama", x + w / 2f, y + h / 2f, Theme.muted());
            return;
        }
        if (module.equals("anchorshader")) {
            // Cycles 8 frames per second, or stays on frame 0 with animation off.
            int frame = VisualsByDaldebex.config().module("performance").text("animation").equals("Off")
                    ? 0
                    : Math.floorMod((int) (System.nanoTime() / 1.0e9 * 8), 8);
            int size = Math.min(w, h) - 8;
            // The atlas is 384×2560 with 64×64 cells: the column is the design's index in choices,
            // and the row is 24 plus the frame.
            g.method_25302(class_10799.field_56883,
                    class_2960.method_60655("visualbyaxolbtc", "textures/crafted/anchors.png"), x + (w - size) / 2,
                    y + (h - size) / 2, choices.indexOf(design) * 64, (24 + frame) * 64, size, size, 64, 64, 384,
                    2560);
            return;
        }
        class_2960 texture;
        int tw;
        int th;
        if (module.equals("cinematicsky")) {
            var art = SkyScenes.artwork(design);
            texture = class_2960.method_60655("visualbyaxolbtc",
                    "textures/gui/skies/layered/" + SkyScenes.shaderId(design) + ".png");
            tw = 384;
            th = 216;
            // Shader ids from 31 up use the large layered artwork at 1774×887 instead of the
            // 384×216 GUI image.
            if (SkyScenes.shaderId(design) >= 31) {
                texture = class_2960.method_60655("visualbyaxolbtc",
                        "textures/skies/layered/" + art + ".png");
                tw = 1774;
                th = 887;
            }
        } else {
            texture = textures.computeIfAbsent(design, this::makeTexture);
            tw = module.equals("xp") ? 182 : 64;
            th = module.equals("xp") ? 12 : 96;
        }
        if (module.equals("cinematicsky")) {
            // Cover fit: the source region is shrunk so the box is filled and the excess is
            // cropped centrally. For example, a 200×100 box on 384×216 gives cover 0.5208, a
            // 384×192 source, and 12 rows cut from the top and bottom.
            float cover = Math.max((float) w / tw, (float) h / th);
            int sw = Math.max(1, Math.min(tw, Math.round(w / cover)));
            int sh = Math.max(1, Math.min(th, Math.round(h / cover)));
            boolean newSpace = SkyScenes.shaderId(design) >= 35;
            double time = VisualsByDaldebex.config().module("performance").text("animation").equals("Off")
                    ? 0 : System.nanoTime() / 1.0e9;
            // Only ids from 35 up pan sideways, and only within the cropped margin; a full-width
            // crop like the example above gives tw - sw = 0, so there is no drift.
            float drift = newSpace
                    ? (float) Math.sin(time * 0.08) * (tw - sw) * 0.12f
                    : 0;
            g.method_25302(class_10799.field_56883, texture, x, y, (tw - sw) / 2f + drift, (th - sh) / 2f, w, h,
                    sw, sh, tw, th);
            if (newSpace) {
                var veil = class_2960.method_60655("visualbyaxolbtc",
                        "textures/skies/layered/" + SkyScenes.veil(design) + ".png");
                // Two veil layers pan at different speeds and phases, tinted with lower alpha on
                // the second layer.
                for (int layer = 0; layer < 2; layer++) {
                    float offset = (float) Math.sin(time * (0.11 + layer * 0.04) + layer * 2) *
                            (tw - sw) * 0.25f;
                    g.method_25293(class_10799.field_56883, veil, x, y, (tw - sw) / 2f + offset,
                            (th - sh) / 2f, w, h, sw, sh, tw, th,
                            layer == 0 ? 0x55ffffff : 0x33ffffff);
                }
            }
            return;
        }
        // Contain fit for generated textures, centered. For example, 64×96 in a 100×100 box gives
        // scale 1.0417, a 66×100 draw, and an x inset of 17.
        float scale = Math.min((float) w / tw, (float) h / th);
        int dw = Math.max(1, (int) (tw * scale));
        int dh = Math.max(1, (int) (th * scale));
        g.method_25302(class_10799.field_56883, texture, x + (w - dw) / 2, y + (h - dh) / 2, 0, 0, dw, dh, tw, th, tw,
                th);
    }

    /**
     * Paints a 256×128 texture and registers it under the design's index in choices. Cape mode
     * only fills the 88×68 top-left region, and wing mode fills the elytra silhouette; all other
     * pixels are 0.
     */
    private class_2960 makeWearableTexture(String design, boolean wing) {
        int width = 256, height = 128;
        var image = new class_1011(width, height, false);
        var settings = VisualsByDaldebex.config().module("capes");
        // The boolean is true unless the palette is "Custom", and it is passed alongside the
        // configured color.
        int first = CosmeticThemes.primary(design, settings.color("color"),
                !settings.text("palette").equals("Custom"));
        int second = CosmeticThemes.accent(design, settings.color("secondary"),
                !settings.text("palette").equals("Custom"));
        var frame = WearableArtwork.frame(design, 4, first, second);
        for (int yPixel = 0; yPixel < height; yPixel++)
            for (int xPixel = 0; xPixel < width; xPixel++) {
                boolean visible = wing ? ElytraSilhouette.contains(xPixel, yPixel, width, height)
                        : xPixel < 88 && yPixel < 68;
                image.method_61941(xPixel, yPixel, visible
                        ? frame.pixel(xPixel * 256.0 / width, yPixel * 128.0 / height, wing)
                        : 0);
            }
        var id = class_2960.method_60655("visualpack",
                "gallery/capes/" + choices.indexOf(design) + (wing ? "_wings" : "_cape"));
        client.method_1531().method_4616(id, new class_1043(() -> "Wearable preview", image));
        return id;
    }

    /**
     * Builds the generic design swatch: 182×12 for xp themes and 64×96 for other modules. It is
     * registered under an id built from the module and the design's index in choices.
     */
    private class_2960 makeTexture(String design) {
        boolean xp = module.equals("xp");
        int w = xp ? 182 : 64;
        int h = xp ? 12 : 96;
        var image = new class_1011(w, h, false);
        var settings = VisualsByDaldebex.config().module(module);
        int first = xp ? ExperienceThemes.color(ExperienceThemes.index(design), 0) : CosmeticThemes.primary(
                design, settings.color("color"), !settings.text("palette").equals("Custom"));
        int second = xp ? ExperienceThemes.color(ExperienceThemes.index(design), 1) : CosmeticThemes.accent(
                design, settings.color("secondary"), !settings.text("palette").equals("Custom"));
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                image.method_61941(x, y, xp
                        ? ExperienceThemes.pixel(ExperienceThemes.index(design), x, y * 5.0 / h, 4,
                                first, second)
                        : CosmeticPatterns.pixel(design, (double) x / (w - 1), (double) y / (h - 1),
                                4, first, second));
        var id = class_2960.method_60655("visualpack", "gallery/" + module + "/" + choices.indexOf(design));
        client.method_1531().method_4616(id, new class_1043(() -> "Design preview", image));
        return id;
    }

    @Override
    public void close() {
        importedPreview.close();
        combatPreview.close();
        for (var id : textures.values()) client.method_1531().method_4615(id);
        textures.clear();
        items.clear();
    }
}
