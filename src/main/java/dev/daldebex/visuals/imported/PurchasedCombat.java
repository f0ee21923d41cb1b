/*
 * Builds the settings and sprite restyling for imported totem designs, end crystal skins and the
 * obsidian, respawn anchor and glowstone blocks. init runs once and registers, for each affected
 * sprite, a key supplier and an image builder with ImportedAtlasStyles: the supplier returns null
 * when no styling applies, otherwise a key describing the current look, and the builder turns the
 * sprite's pixels into the styled image. Totem stills and crystal previews are cached in maps of
 * Still records keyed by that look, and animation is applied on top of each cached image per call.
 * crystalLayer separately builds and uploads a dynamic texture for the end crystal entity, and a
 * resource reloader drops every cache and that texture.
 */
package dev.daldebex.visuals.imported;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.texture.Animations;
import dev.daldebex.visuals.imported.texture.CrystalTexture;
import dev.daldebex.visuals.imported.texture.Designs;
import dev.daldebex.visuals.imported.texture.HdTotems;
import dev.daldebex.visuals.imported.texture.Pixels;
import dev.daldebex.visuals.imported.texture.TextureStyles;
import dev.daldebex.visuals.modules.Setting;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_12249;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4013;

public final class PurchasedCombat {
    public static final String PREFIX = "Imported ";
    /**
     * Display names are the source design lists with PREFIX in front, and sourceName strips it
     * again, so a design named "My Design" shows as "Imported My Design".
     */
    public static final String[] TOTEMS =
            Arrays.stream(Designs.TOTEM).map(name -> PREFIX + name).toArray(String[]::new);
    public static final String[] CRYSTALS =
            Arrays.stream(TextureStyles.ITEM).map(name -> PREFIX + name).toArray(String[]::new);

    /**
     * A null name counts as not imported rather than failing.
     */
    public static boolean imported(String name) { return name != null && name.startsWith(PREFIX); }
    /**
     * Names without the prefix pass through unchanged.
     */
    public static String sourceName(String name) { return imported(name) ? name.substring(PREFIX.length()) : name; }
    /**
     * Locale.ROOT keeps the result independent of the default locale, so "Imported My Design"
     * always becomes "imported_my_design".
     */
    public static String id(String name) { return name.toLowerCase(Locale.ROOT).replace(' ', '_'); }

    /**
     * A colour setting only uses its initial hex string, so the numeric range is zero and the
     * choice list empty.
     */
    private static Setting colour(String key, String label, String initial) {
        return new Setting(key, label, Setting.Kind.COLOR, initial, 0, 0, 0, List.of());
    }

    public static List<Setting> totemSettings() {
        ArrayList<Setting> out = new ArrayList<>();
        // The totem look takes item texture styles and an opacity control, since block is false.
        out.addAll(lookSettings("importedTotem", "Totem", false, "#E8B03C", true));
        out.add(colour("importedTotemAccent", "Totem accent", "#45E07A"));
        out.add(Setting.flag("importedTotemSlim", "Skin totem: slim arms", false));
        return out;
    }

    public static List<Setting> crystalSettings() {
        ArrayList<Setting> out = new ArrayList<>();
        // The crystal gets no texture choice here; its style comes from the crystals module's
        // "skin" value instead.
        out.addAll(lookSettings("importedCrystal", "Crystal", false, "#E070FF", false));
        // Blocks draw their texture choices from TextureStyles.BLOCK and get no opacity control.
        out.addAll(lookSettings("importedObsidian", "Obsidian", true, "#3A2A5A", true));
        out.addAll(lookSettings("importedAnchor", "Respawn anchor", true, "#7A3AFF", true));
        out.addAll(lookSettings("importedGlowstone", "Glowstone", true, "#FFD27A", true));
        return out;
    }

    // Colour, tone and animation controls for one imported look; blocks get no opacity.
    private static List<Setting> lookSettings(String p, String l, boolean block,
                                                  String tint, boolean style) {
        ArrayList<Setting> out = new ArrayList<>();
        // The texture choice defaults to "Vanilla", which is what defaultLook tests for on blocks.
        if (style) {
            out.add(Setting.choice(p + "Style", l + ": texture", "Vanilla",
                    block ? TextureStyles.BLOCK : TextureStyles.ITEM));
        }
        out.add(colour(p + "Tint", l + ": colour", tint));
        out.add(Setting.number(p + "Strength", l + ": colour strength",
                1.0, 0.0, 1.0, 0.05));
        out.add(Setting.number(p + "Brightness", l + ": brightness",
                1.0, 0.2, 2.0, 0.05));
        out.add(Setting.number(p + "Saturation", l + ": saturation",
                1.0, 0.0, 2.0, 0.05));
        out.add(Setting.number(p + "Contrast", l + ": contrast",
                1.0, 0.4, 2.0, 0.05));
        // The hue default sits at the middle of its 0 to 1 range.
        out.add(Setting.number(p + "Hue", l + ": hue shift",
                0.5, 0.0, 1.0, 0.01));
        if (!block) {
            out.add(Setting.number(p + "Opacity", l + ": opacity",
                    1.0, 0.15, 1.0, 0.05));
        }
        out.add(Setting.choice(p + "Animation", l + ": animation",
                "None", Animations.NAMES));
        out.add(Setting.number(p + "Speed", l + ": animation speed",
                1.0, 0.25, 3.0, 0.05));
        // Every key is p plus a fixed suffix, such as "importedObsidianTint", and params, key and
        // animate read them back by the same names.
        return out;
    }

    /** Texture options plus opacity. Setting definitions without the opacity
     *  control (block looks) fall back to fully opaque. */
    public static TextureStyles.Params params(VisualConfig.ModuleState s, String p) {
        // Reads the p-prefixed values, for example p "importedCrystal" reads
        // "importedCrystalTint", "importedCrystalStrength" and so on.
        return new TextureStyles.Params(s.color(p + "Tint"),
                (float) s.number(p + "Strength"),
                (float) s.number(p + "Brightness"),
                (float) s.number(p + "Saturation"),
                (float) s.number(p + "Contrast"),
                (float) s.number(p + "Hue"),
                s.values.containsKey(p + "Opacity")
                        ? (float) s.number(p + "Opacity") : 1.0F);
    }

    /**
     * Animation is off either when the look's choice is not animated according to Animations or
     * when the performance module's "animation" value is "Off".
     */
    private static boolean animated(VisualConfig.ModuleState s, String p) {
        return Animations.animated(s.text(p + "Animation"))
                && !VisualsByDaldebex.config().module("performance")
                        .text("animation").equals("Off");
    }

    private static float seconds() {
        // The millisecond clock wraps every hour, keeping the value within 0 to 3600 seconds so
        // float precision stays adequate; 3,600,500 ms gives 0.5 s.
        return (class_156.method_658() % 3_600_000L) / 1000.0F;
    }

    // Cache key for a look; while animated it also changes every 84 ms.
    private static Object key(VisualConfig.ModuleState s, String p, String style) {
        // Equality of the list compares each element, so a change in style, params, animation,
        // speed or frame gives a new key; the frame bucket advances from 11 to 12 between 1000 and
        // 1008 ms, and stays 0 when not animated so the key is stable.
        return List.of(style, params(s, p), s.text(p + "Animation"),
                s.number(p + "Speed"), animated(s, p) ? class_156.method_658() / 84L : 0L);
    }

    private static Pixels animate(VisualConfig.ModuleState s, String p, Pixels pixels) {
        // Unanimated looks return the same Pixels object, not a copy.
        return animated(s, p) ? Animations.apply(s.text(p + "Animation"), pixels,
                seconds(), (float) s.number(p + "Speed"), s.color(p + "Tint")) : pixels;
    }

    /** Combat blocks show vanilla art until the respective look is changed. */
    private static boolean defaultLook(VisualConfig.ModuleState s, String p) {
        // Tint, strength and hue are not checked, so changing only those keeps the vanilla block
        // art.
        return s.text(p + "Style").equals("Vanilla")
                && s.number(p + "Brightness") == 1.0 && s.number(p + "Saturation") == 1.0
                && s.number(p + "Contrast") == 1.0
                && s.text(p + "Animation").equals("None");
    }

    /**
     * Set on the first init call so later calls register nothing twice.
     */
    private static boolean initialized;

    /** Registers the imported totem, block and crystal sprite styles and the
     *  reload listener that drops the cached images. */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Totems: one sprite per imported design; outside screens only the
        // selected design is styled.
        for (String name : TOTEMS) {
            // The stripped design name is captured by both lambdas below.
            String design = sourceName(name);
            // Each design gets its own sprite id, such as
            // visualbyaxolbtc:item/totem/imported_my_design.
            ImportedAtlasStyles.register(
                    class_2960.method_60655("visualbyaxolbtc",
                            "item/totem/" + id(name)),
                    () -> {
                if (!VisualsByDaldebex.ready()) {
                    return null;
                }
                VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("totemtexture");
                // With no screen open, only the enabled module's selected design is keyed; with a
                // screen open every design gets a key.
                if (class_310.method_1551().field_1755 == null
                        && (!s.enabled || !s.text("style").equals(name))) {
                    return null;
                }
                // The skin key is included only for skin designs, so a skin change re-keys just
                // those sprites.
                return List.of(design, key(s, "importedTotem",
                        s.text("importedTotemStyle")),
                        s.color("importedTotemAccent"), s.flag("importedTotemSlim"),
                        Designs.isSkinDesign(design) ? ImportedSkinPixels.key() : "");
            }, original -> {
                VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("totemtexture");
                // Unlike the supplier's key, this leaves out the animation choice, speed and
                // frame, so the still is rebuilt only when the look itself changes.
                Object totemKey = List.of(params(s, "importedTotem"),
                        s.text("importedTotemStyle"), s.color("importedTotemAccent"),
                        s.flag("importedTotemSlim"),
                        Designs.isSkinDesign(design) ? ImportedSkinPixels.key() : "");
                Still cached = TOTEM_STILL.get(design);
                // A missing entry or a different look forces a rebuild; otherwise the cached still
                // is reused across frames.
                if (cached == null || !cached.key.equals(totemKey)) {
                    // The tint colour serves as the drawn design's base colour and the accent as
                    // its second colour.
                    Pixels base = totem(design, original,
                            s.color("importedTotemTint"),
                            s.color("importedTotemAccent"),
                            Designs.isSkinDesign(design) ? ImportedSkinPixels.current() : null,
                            s.flag("importedTotemSlim"));
                    cached = new Still(totemKey,
                            TextureStyles.apply(s.text("importedTotemStyle"),
                            base, false, params(s, "importedTotem")));
                    TOTEM_STILL.put(design, cached);
                }
                // Animation runs on every call on top of the cached still.
                return animate(s, "importedTotem", cached.image);
            });
        }

        // Combat blocks and the end crystal item sprite.
        registerBlock("importedObsidian", "block/obsidian");
        // Each block sprite shares the look named by p with any other sprite registered under it.
        registerBlock("importedGlowstone", "block/glowstone");
        // All eight respawn anchor sprites use the one importedAnchor look.
        for (String block : List.of("top", "top_off", "side0", "side1", "side2",
                "side3", "side4", "bottom")) {
            registerBlock("importedAnchor", "block/respawn_anchor_" + block);
        }
        // The end crystal item sprite is keyed only when the crystals module is enabled and its
        // skin is an imported one; the stripped skin name serves as the style.
        ImportedAtlasStyles.register(class_2960.method_60656(
                "item/end_crystal"), () -> {
            if (!VisualsByDaldebex.ready()) {
                return null;
            }
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module("crystals");
            return s.enabled && imported(s.text("skin"))
                    ? key(s, "importedCrystal", sourceName(s.text("skin")))
                    : null;
        }, source -> {
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module("crystals");
            // The item sprite is styled as an item, not a block, then animated.
            return animate(s, "importedCrystal", TextureStyles.apply(sourceName(s.text("skin")),
                    source, false, params(s, "importedCrystal")));
        });

        ResourceLoader.get(class_3264.field_14188).registerReloader(
                class_2960.method_60655("visualbyaxolbtc", "purchased_combat"),
                (class_4013) manager -> {
                    // Clearing the vanilla pixels and key makes the next crystalLayer call read
                    // the crystal texture from the new resources and rebuild.
                    crystalOriginal = null;
                    crystalKey = null;
                    TOTEM_STILL.clear();
                    PREVIEWS.clear();
                    // The dynamic texture is removed from the texture manager under CRYSTAL, so
                    // crystalLayer registers a fresh one.
                    if (crystalTexture != null) {
                        class_310.method_1551().method_1531().method_4615(CRYSTAL);
                    }
                    crystalTexture = null;
                });
    }

    /**
     * Vanilla crystal entity texture, read once as the base for styling.
     */
    private static final class_2960 VANILLA_CRYSTAL = class_2960.method_60656(
            "textures/entity/end_crystal/end_crystal.png");
    /**
     * Id under which the styled crystal texture is registered and rendered.
     */
    private static final class_2960 CRYSTAL = class_2960.method_60655(
            "visualbyaxolbtc", "dynamic/imported_crystal");
    // A styled image together with the look it was built for.
    private record Still(Object key, Pixels image) {}

    /**
     * Null until crystalLayer first builds the texture, and again after a reload.
     */
    private static class_1043 crystalTexture;
    /**
     * Vanilla crystal pixels, kept across rebuilds so the file is read only once per resource
     * load.
     */
    private static Pixels crystalOriginal;
    /**
     * Look last uploaded; null means nothing is uploaded yet, so the first call always builds.
     */
    private static Object crystalKey;

    /** Retexture the end crystal entity: the upper half of its texture is
     *  styled, the lower half stays vanilla. */
    public static class_1921 crystalLayer(
            class_1921 source) {
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("crystals");
        if (!s.enabled || !imported(s.text("skin"))) {
            return source;
        }
        // This key is compared only with crystalKey, so it uses the full skin text while styling
        // uses the stripped name.
        Object key = key(s, "importedCrystal", s.text("skin"));
        // Rebuild only on a key change; while animated the key changes every 84 ms, so the texture
        // is re-uploaded at that rate.
        if (!Objects.equals(key, crystalKey)) {
            try {
                if (crystalOriginal == null) {
                    try (InputStream stream =
                            class_310.method_1551().method_1478().open(VANILLA_CRYSTAL);
                            class_1011 image =
                            class_1011.method_4309(stream)) {
                        // The image is copied pixel by pixel into Pixels before the stream and
                        // image close.
                        crystalOriginal = new Pixels(image.method_4307(), image.method_4323());
                        for (int y = 0; y < crystalOriginal.h; y++) {
                            for (int x = 0; x < crystalOriginal.w; x++) {
                                crystalOriginal.set(x, y, image.method_61940(x, y));
                            }
                        }
                    }
                }
                Pixels styled = CrystalTexture.style(crystalOriginal,
                        sourceName(s.text("skin")), params(s, "importedCrystal"));
                Pixels moving = animate(s, "importedCrystal", styled);
                // Rows from half the height down are copied back from the original; for a 64-row
                // texture rows 32 to 63 stay vanilla.
                for (int y = crystalOriginal.h / 2; y < crystalOriginal.h; y++) {
                    System.arraycopy(crystalOriginal.px, y * crystalOriginal.w,
                            moving.px, y * moving.w, moving.w);
                }
                // The first build allocates an image of the styled size and registers it under
                // CRYSTAL; later builds reuse it.
                if (crystalTexture == null) {
                    crystalTexture = new class_1043(
                            () -> "Crystal", new class_1011(
                            moving.w, moving.h, false));
                    class_310.method_1551().method_1531().method_4616(CRYSTAL, crystalTexture);
                }
                for (int y = 0; y < moving.h; y++) {
                    for (int x = 0; x < moving.w; x++) {
                        // Pixels are written into the texture's image, and the following call
                        // uploads them.
                        crystalTexture.method_4525().method_61941(x, y, moving.get(x, y));
                    }
                }
                crystalTexture.method_4524();
                // The key is stored only after a successful upload, so a read failure is retried
                // on the next call.
                crystalKey = key;
            } catch (IOException e) {
                // On a read failure the vanilla layer is used and crystalKey stays unchanged.
                return source;
            }
        }
        // Without a built texture the original layer is kept.
        return crystalTexture == null ? source
                : class_12249.method_76000(CRYSTAL);
    }

    /**
     * Styled totem stills per stripped design name, both maps cleared by the reloader.
     */
    private static final Map<String, Still> TOTEM_STILL = new HashMap<>();
    /**
     * Styled crystal previews per design name as passed in.
     */
    private static final Map<String, Still> PREVIEWS = new HashMap<>();

    private PurchasedCombat() {}

    public static int[][] crystalPreview(String design, int[][] original) {
        // Previews use the same look key as the entity, so they follow setting changes and
        // animation frames.
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("crystals");
        Object look = key(settings, "importedCrystal", design);
        Still cached = PREVIEWS.get(design);
        if (cached == null || !cached.key.equals(look)) {
            // The input is taken as rectangular rows, width from the first row; an array without
            // rows fails at original[0].
            Pixels source = new Pixels(original[0].length, original.length);
            for (int y = 0; y < source.h; y++) {
                System.arraycopy(original[y], 0, source.px, y * source.w, source.w);
            }
            Pixels styled = CrystalTexture.style(source, sourceName(design),
                    params(settings, "importedCrystal"));
            // The cached image already includes the animation frame, so a preview changes only
            // when the key's 84 ms bucket does.
            cached = new Still(look, animate(settings, "importedCrystal", styled));
            PREVIEWS.put(design, cached);
        }
        Pixels image = cached.image;
        // Each call returns a fresh array, so callers cannot alter the cached image.
        int[][] out = new int[image.h][image.w];
        for (int y = 0; y < image.h; y++) {
            System.arraycopy(image.px, y * image.w, out[y], 0, image.w);
        }
        return out;
    }

    /** Style a vanilla block sprite once its look differs from the default. */
    private static void registerBlock(String p, String texture) {
        // Block sprites are keyed only while the crystals module is enabled and the look differs
        // from the default.
        ImportedAtlasStyles.register(class_2960.method_60656(texture), () -> {
            if (!VisualsByDaldebex.ready()) {
                return null;
            }
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module("crystals");
            return s.enabled && !defaultLook(s, p)
                    ? key(s, p, s.text(p + "Style")) : null;
        }, source -> {
            VisualConfig.ModuleState s = VisualsByDaldebex.config().module("crystals");
            // The true flag styles the sprite as a block.
            return animate(s, p, TextureStyles.apply(s.text(p + "Style"), source,
                    true, params(s, p)));
        });
    }

    /** Totem art for a design: vanilla, an HD totem, a skin totem (vanilla
     *  when no skin is available) or a drawn shape. */
    public static Pixels totem(String design, Pixels vanilla, int base, int accent,
            Pixels skin, boolean slim) {
        // Checks run in order: vanilla, HD totem, skin totem, drawn shape.
        if (design.equals("Vanilla")) {
            return vanilla;
        }
        if (HdTotems.has(design)) {
            // HD totems are built at size 64.
            return HdTotems.totem(design, base, accent, 64);
        }
        if (Designs.isSkinDesign(design)) {
            Pixels texture = Designs.skinTotem(design, skin, slim);
            return texture == null ? vanilla : texture;
        }
        // Any remaining design is drawn from the base and accent colours.
        return Designs.shape(design, base, accent);
    }

}
