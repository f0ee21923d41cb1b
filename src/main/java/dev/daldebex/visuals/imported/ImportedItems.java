/*
 * Connects the sword and pickaxe module config to item models and texture restyling. settings
 * declares the config entries, and model chooses a model id for a design, returning null when no
 * replacement applies. init registers a reloader that increments resourceGeneration, then reads a
 * sprite manifest. Each manifest row is registered with ImportedAtlasStyles together with a key
 * supplier and a paint function. key yields null when a sprite should stay untouched; otherwise it
 * yields a list of everything that affects the painted pixels. paint applies the skin tint, the
 * texture style and the optional animation, in that order.
 */
package dev.daldebex.visuals.imported;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.texture.Animations;
import dev.daldebex.visuals.imported.texture.Pixels;
import dev.daldebex.visuals.imported.texture.TextureStyles;
import dev.daldebex.visuals.modules.Setting;
import dev.daldebex.visuals.modules.pickaxes.CustomPickaxes;
import dev.daldebex.visuals.modules.swords.CustomSwords;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_10444;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_4013;
import net.minecraft.class_7923;

public final class ImportedItems {
    /**
     * Lets init run its registration only once, even if it is called again.
     */
    private static boolean initialized;
    /** Bumped on every resource reload. */
    public static volatile long resourceGeneration;
    /**
     * One manifest row. In key, an empty shape or an empty item means that filter is not applied.
     */
    private record SpriteSpec(String module, String shape, String kind, String tier, String item) {}

    /**
     * Swords, pickaxes and any other kind fall through to the shared "style" key.
     */
    public static String shapeKey(String kind) {
        return switch (kind) {
            case "axe" -> "axeShape";
            case "shovel" -> "shovelShape";
            case "hoe" -> "hoeShape";
            default -> "style";
        };
    }

    /**
     * Picks the config key whose choice the gallery shows for the currently selected tool section.
     */
    public static String galleryKey(VisualConfig.ModuleState s) {
        return switch (s.text("toolSection")) {
            case "Axes" -> "axeShape";
            case "Shovels" -> "shovelShape";
            case "Hoes" -> "hoeShape";
            case "Other tools" -> "otherTool";
            default -> "style";
        };
    }

    /**
     * In the swords module the kind is always "sword", whatever the tool section is.
     */
    public static String galleryKind(String module, VisualConfig.ModuleState s) {
        return module.equals("customswords") ? "sword" : switch (s.text("toolSection")) {
            case "Axes" -> "axe";
            case "Shovels" -> "shovel";
            case "Hoes" -> "hoe";
            case "Other tools" -> PurchasedItems.id(s.text("otherTool"));
            default -> "pickaxe";
        };
    }

    public static String selected(VisualConfig.ModuleState s, String kind) {
        // Kinds listed in PurchasedItems.OTHER have no shape setting, so they count as "Imported
        // Vanilla".
        if (Arrays.asList(PurchasedItems.OTHER).contains(kind)) return "Imported Vanilla";
        return s.text(shapeKey(kind));
    }

    /**
     * Only tool paths can match. For example, "iron_pickaxe" matches "Iron" through the "iron_"
     * prefix, "All tools" matches any tool, and "All pickaxes" matches only the pickaxe kind.
     */
    public static boolean materialMatches(String path, String material) {
        if (!PurchasedItems.tool(path)) return false;
        if (material.equals("All pickaxes")) return PurchasedItems.kind(path).equals("pickaxe");
        return material.equals("All tools") || path.startsWith(material.toLowerCase(Locale.ROOT) + "_");
    }

    public static List<Setting> settings(boolean tools) {
        List<Setting> s = new ArrayList<>();
        if (tools) {
            s.add(Setting.choice("otherTool", "Tool preview", "Mace",
                "Mace", "Bow", "Crossbow", "Shears", "Flint and Steel", "Fishing Rod",
                "Brush", "Spyglass"));
            s.add(Setting.choice("toolSection", "Tool type", "Pickaxes", PurchasedItems.GROUPS));
            s.add(Setting.choice("axeShape", "Axe shape", "Imported Vanilla",
                PurchasedItems.append(new String[0], "axe")));
            s.add(Setting.choice("shovelShape", "Shovel shape", "Imported Vanilla",
                PurchasedItems.append(new String[0], "shovel")));
            s.add(Setting.choice("hoeShape", "Hoe shape", "Imported Vanilla",
                PurchasedItems.append(new String[0], "hoe")));
        }
        s.add(Setting.choice("textureStyle", "Texture style", "Vanilla", TextureStyles.ITEM));
        s.add(Setting.choice("skin", "Material palette", "Original", PurchasedItems.SKINS));
        s.add(new Setting("textureColor", "Texture colour", Setting.Kind.COLOR, "#AC73FF", 0, 0, 0, List.of()));
        s.add(Setting.number("textureStrength", "Colour strength", 1, 0, 1, .05));
        s.add(Setting.number("textureBrightness", "Brightness", 1, .2, 2, .05));
        s.add(Setting.number("textureSaturation", "Saturation", 1, 0, 2, .05));
        s.add(Setting.number("textureContrast", "Contrast", 1, .4, 2, .05));
        s.add(Setting.number("textureHue", "Hue shift", 0.5, 0, 1, .01));
        s.add(Setting.number("textureOpacity", "Opacity", 1, .15, 1, .05));
        s.add(Setting.choice("textureAnimation", "Texture animation", "None", Animations.NAMES));
        s.add(Setting.number("textureSpeed", "Texture speed", 1, .25, 3, .05));
        s.add(Setting.number("handPitch", "Held pitch", 0, -180, 180, 1));
        s.add(Setting.number("handYaw", "Held yaw", 0, -180, 180, 1));
        s.add(Setting.flag("hideHeldGlint", "Hide held enchantment glint", false));
        // Tool modules also get a copy of each texture setting scoped to each kind in
        // ToolAppearance.KINDS.
        if (tools) {
            // The texture settings are collected into their own list first, so the entries added
            // to s in the loop are not themselves scoped again.
            List<Setting> textures = s.stream()
                .filter(v -> ToolAppearance.textureKey(v.key()))
                .toList();
            for (String kind : ToolAppearance.KINDS) {
                for (Setting setting : textures) {
                    s.add(ToolAppearance.scoped(setting, kind));
                }
            }
        }
        return s;
    }

    /**
     * Returns null when an imported design is "Vanilla" or not offered for this kind. It also
     * returns null when a legacy design is not in the module's style list, or the item is neither
     * a sword nor a pickaxe.
     */
    public static class_2960 model(String module, String path, String design, double seconds) {
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module(module);
        String kind = PurchasedItems.kind(path);
        if (design.startsWith("Imported ")) {
            String name = design.substring("Imported ".length());
            if (name.equals("Vanilla")) return null;
            if (!Arrays.asList(PurchasedItems.designs(kind)).contains(name)) return null;
            // The asset path is built from the kind, the design name and the tier taken from the
            // item path.
            return class_2960.method_60655("visualbyaxolbtc", PurchasedItems.asset(kind, name, PurchasedItems.tier(path)));
        }
        String[] old = module.equals("customswords") ? CustomSwords.STYLES : CustomPickaxes.STYLES;
        if (!Arrays.asList(old).contains(design)
            || (!kind.equals("sword") && !kind.equals("pickaxe"))) return null;
        // Legacy frames animate only if the module flag is set and performance animation is not
        // "Off".
        boolean animate = s.flag("animated")
            && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        int frame = CustomPickaxes.frame(seconds, s.number("speed"), animate);
        // When the texture is restyled (changed), the model id gains the "imported/legacy/"
        // prefix.
        return class_2960.method_60655("visualbyaxolbtc", (changed(s) ? "imported/legacy/" : "")
            + (module.equals("customswords") ? "swords/" : "pickaxes/")
            + PurchasedItems.id(design) + "/" + frame);
    }

    public static void init() {
        if (initialized) return;
        initialized = true;
        // Each resource reload increments resourceGeneration, so readers can detect that a reload
        // happened.
        ResourceLoader.get(class_3264.field_14188).registerReloader(
            class_2960.method_60655("visualsmod", "imported_item_previews"),
            (class_4013) manager -> resourceGeneration += 1
        );
        try (var in = ImportedItems.class.getResourceAsStream(
            "/assets/visualbyaxolbtc/imported/item-sprites.json")) {
            // A missing manifest, or one that cannot be read, stops init with an
            // IllegalStateException.
            if (in == null) throw new IllegalStateException("Missing imported item sprite manifest");
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()
                .forEach(value -> {
                    JsonObject row = value.getAsJsonObject();
                    String module = row.get("module").getAsString();
                    SpriteSpec spec = new SpriteSpec(module,
                        row.get("shape").getAsString(), row.get("kind").getAsString(),
                        row.get("tier").getAsString(), row.get("item").getAsString());
                    // For custompickaxes, the module state is narrowed to the sprite's kind both
                    // when building the key and when painting.
                    ImportedAtlasStyles.register(class_2960.method_60654(row.get("sprite").getAsString()),
                        () -> key(spec),
                        pixels -> paint(module.equals("custompickaxes")
                            ? ToolAppearance.view(VisualsByDaldebex.config().module(module), spec.kind)
                            : VisualsByDaldebex.config().module(module), pixels));
                });
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read imported item library", ex);
        }
    }

    private static Object key(SpriteSpec spec) {
        // A null key tells the caller this sprite is not restyled.
        if (!VisualsByDaldebex.ready()) return null;
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module(spec.module);
        if (spec.module.equals("custompickaxes")) {
            s = ToolAppearance.view(s, spec.kind);
        }
        // Sprites whose module is disabled, or whose texture settings are all at their defaults,
        // are skipped.
        if (!s.enabled || !changed(s)) return null;
        String chosen = selected(s, spec.kind);
        // A sprite tied to a specific shape applies only while that shape is the selected one.
        if (!spec.shape.isEmpty() && !chosen.equals(spec.shape)) return null;
        // A shapeless sprite for one of the five shaped kinds applies only when the selected shape
        // is "Imported Vanilla".
        if (spec.shape.isEmpty() && (spec.kind.equals("sword") || spec.kind.equals("pickaxe")
            || spec.kind.equals("axe") || spec.kind.equals("shovel") || spec.kind.equals("hoe"))
            && !chosen.equals("Imported Vanilla")) return null;
        // A sprite tied to a specific item must match the module's "replace" choice. Swords use
        // CustomSwords.matches and other items use materialMatches.
        if (!spec.item.isEmpty() && !(spec.module.equals("customswords")
            ? CustomSwords.matches(spec.item, s.text("replace"))
            : materialMatches(spec.item, s.text("replace")))) return null;
        // The last element is the class_156.method_658 clock divided by 84 while animated, and 0
        // otherwise. This makes the key change in steps during animation and stay fixed when
        // still.
        return List.of(params(s), s.text("textureStyle"), s.text("skin"),
            s.text("textureAnimation"), s.number("textureSpeed"),
            animated(s) ? class_156.method_658() / 84L : 0L);
    }

    /**
     * Reports a restyle when the style, skin or animation differs from its default, or when
     * brightness, contrast, saturation or opacity differs from 1.
     */
    private static boolean changed(VisualConfig.ModuleState s) {
        return !s.text("textureStyle").equals("Vanilla")
            || !s.text("skin").equals("Original")
            || !s.text("textureAnimation").equals("None")
            || s.number("textureBrightness") != 1
            || s.number("textureContrast") != 1
            || s.number("textureSaturation") != 1
            || s.number("textureOpacity") != 1;
    }

    private static boolean animated(VisualConfig.ModuleState s) {
        return Animations.animated(s.text("textureAnimation"))
            && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
    }

    /** Refreshes the GUI render state of a vanilla tool whose texture is restyled. */
    public static void refreshGui(class_10444 state, class_1799 stack) {
        // Returns early unless the mod is ready and stack.method_7960() is false.
        if (!VisualsByDaldebex.ready() || stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // Only items in the "minecraft" namespace are handled.
        if (!id.method_12836().equals("minecraft")) return;
        String kind = PurchasedItems.kind(id.method_12832());
        // An empty kind means the item path is not a recognised tool.
        if (kind.isEmpty()) return;
        boolean sword = kind.equals("sword");
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module(
            sword ? "customswords" : "custompickaxes");
        if (!s.enabled || !(sword
            ? CustomSwords.matches(id.method_12832(), s.text("replace"))
            : materialMatches(id.method_12832(), s.text("replace")))) return;
        // The pickaxe module state is narrowed to this tool's kind before checking for changes,
        // matching how key handles these sprites.
        if (!sword) s = ToolAppearance.view(s, kind);
        // Calls state.method_70947 only when this tool's texture is actually restyled.
        if (changed(s)) state.method_70947();
    }

    public static TextureStyles.Params params(VisualConfig.ModuleState s) {
        return new TextureStyles.Params(s.color("textureColor"), (float) s.number("textureStrength"),
            (float) s.number("textureBrightness"), (float) s.number("textureSaturation"),
            (float) s.number("textureContrast"), (float) s.number("textureHue"),
            (float) s.number("textureOpacity"));
    }

    public static Pixels paint(VisualConfig.ModuleState s, Pixels pixels) {
        return paint(s, pixels, s.text("textureStyle"), s.text("textureAnimation"), s.text("skin"));
    }

    public static Pixels paint(VisualConfig.ModuleState s, Pixels pixels, String style,
                               String animation, String skin) {
        Pixels base = pixels;
        // A palette other than "Original" is applied first as a "Tinted" pass at 0.85 strength
        // with hue shift 0, and the texture style is applied on top of it.
        if (!skin.equals("Original")) {
            base = TextureStyles.apply("Tinted", base, false, new TextureStyles.Params(
                PurchasedItems.tint(skin.toLowerCase(Locale.ROOT)), .85f, 1, 1, 1, 0, 1));
        }
        base = TextureStyles.apply(style, base, false, params(s));
        boolean moving = Animations.animated(animation)
            && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        // The clock is wrapped modulo 3,600,000 and divided by 1000 before being passed as the
        // animation time.
        return moving ? Animations.apply(animation, base,
            class_156.method_658() % 3600000 / 1000f, (float) s.number("textureSpeed"),
            s.color("textureColor")) : base;
    }

    private ImportedItems() {}
}
