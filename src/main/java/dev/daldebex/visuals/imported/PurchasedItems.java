/*
 * Describes imported sword and tool designs: the kinds and material tiers they apply to, how a
 * vanilla item path maps to a kind and tier, and which source builds the texture. designs and
 * append add the imported choices for a kind to an existing list, while kind, tier and tint turn a
 * path like "diamond_axe" into the inputs shape needs. shape chooses between art, HD and drawn
 * sources.
 */
package dev.daldebex.visuals.imported;

import dev.daldebex.visuals.imported.texture.ArtSwords;
import dev.daldebex.visuals.imported.texture.Designs;
import dev.daldebex.visuals.imported.texture.HdSwords;
import dev.daldebex.visuals.imported.texture.HdTools;
import dev.daldebex.visuals.imported.texture.Pixels;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

/** Imported sword and tool designs, per kind and material tier. */
public final class PurchasedItems {
    public static final String PREFIX = "Imported ";
    /**
     * Order matters: TINTS follows the same order.
     */
    public static final String[] TIERS = {"wooden", "stone", "copper", "iron",
            "golden", "diamond", "netherite"};

    public static final String[] GROUPS = {
            "Pickaxes", "Axes", "Shovels", "Hoes", "Other tools"
    };
    /**
     * Item paths that count as their own kind, with no tier.
     */
    public static final String[] OTHER = {"mace", "bow", "crossbow",
            "shears", "flint_and_steel", "fishing_rod", "brush", "spyglass"};
    public static final String[] SKINS = {
            "Original", "Wooden", "Stone", "Copper", "Iron", "Golden",
            "Diamond", "Netherite"
    };

    public static String id(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /** The own designs offered for a given item category. */
    public static String[] designs(String kind) {
        // Any kind without designs, such as "mace", offers only "Vanilla".
        return switch (kind) {
            case "sword" -> Designs.SWORD;
            case "pickaxe" -> Designs.PICKAXE;
            case "axe" -> Designs.AXE;
            case "shovel" -> Designs.SHOVEL;
            case "hoe" -> Designs.HOE;
            default -> new String[] {"Vanilla"};
        };
    }

    /** Extend a list of originals with the category's imported designs. */
    public static String[] append(String[] originals, String kind) {
        // The linked set keeps the originals first in their order and drops a prefixed design
        // already present.
        var all = new LinkedHashSet<>(Arrays.asList(originals));
        for (String design : designs(kind)) {
            all.add(PREFIX + design);
        }
        return all.toArray(String[]::new);
    }

    /** Item category from a vanilla item path (e.g. "diamond_axe"). */
    public static String kind(String path) {
        // Exact matching keeps "diamond_pickaxe" from counting as an axe, and gives "diamond_axe"
        // the kind "axe"; a path matching neither list, such as "stick", yields "".
        for (String tier : TIERS) {
            for (String k : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) {
                if (path.equals(tier + "_" + k)) {
                    return k;
                }
            }
        }
        return Arrays.asList(OTHER).contains(path) ? path : "";
    }

    /** Material tier encoded in the path; iron when there is none. */
    public static String tier(String path) {
        // Paths with no tier prefix, such as "mace", default to "iron".
        for (String t : TIERS) {
            if (path.startsWith(t + "_")) {
                return t;
            }
        }
        return "iron";
    }

    /** Tint colour per tier, in TIERS order. */
    private static final int[] TINTS = {
            0xFFB08050, 0xFF9A9A9A, 0xFFE08A5A, 0xFFE6E6E6,
            0xFFFFD34D, 0xFF4AEDD9, 0xFF6A5A64
    };

    public static int tint(String tier) {
        // An unknown tier has index -1, which Math.max turns into 0, the wooden tint.
        int i = Arrays.asList(TIERS).indexOf(tier);
        return TINTS[Math.max(0, i)];
    }

    public static boolean tool(String path) {
        String k = kind(path);
        // Every kind from OTHER, such as "bow", counts as a tool.
        return !k.isEmpty() && !k.equals("sword");
    }

    public static String asset(String kind, String design, String skin) {
        // For example, asset("axe", "My Design", "iron") gives
        // "imported/items/axe/my_design/iron".
        return "imported/items/" + kind + "/" + id(design) + "/" + skin;
    }

    /** Texture for one design, category and tier; null for Vanilla. */
    public static Pixels shape(String kind, String design, String tier) {
        if (design.equals("Vanilla")) {
            return null;
        }
        // Swords try art designs first, then HD swords at size 64, then a drawn sword tinted for
        // the tier.
        if (kind.equals("sword")) {
            if (ArtSwords.has(design)) {
                return ArtSwords.sword(design);
            }
            if (HdSwords.has(design)) {
                return HdSwords.sword(design, tier, 64);
            }
            return Designs.sword(design, tint(tier), 0xFF785333, 0xFFC2A168);
        }
        // All non-sword kinds try HD tools, then a drawn tool tinted for the tier.
        if (HdTools.has(design)) {
            return HdTools.tool(design, tier, 64);
        }
        return Designs.tool(design, tint(tier), 0xFF785333, 0xFFC2A168);
    }

    private PurchasedItems() {}
}
