/*
 * Lists the built-in crystal skins with two ARGB colours each and builds the skin setting's choice
 * list from them plus PurchasedCombat.CRYSTALS. Because NAMES starts with ALL's names in the same
 * order, the first ALL.length entries of NAMES share their indices with ALL, which is what lets
 * index map a chosen name back into ALL.
 */
package dev.daldebex.visuals.modules.entity;

import dev.daldebex.visuals.imported.PurchasedCombat;

import java.util.Arrays;
import java.util.stream.Stream;

public final class CrystalSkins {
    public record Skin(String name, int primary, int secondary) {}

    /**
     * The index is the column of textures/crafted/crystals.png (nine columns) and the skin number
     * the crystal shader reads, so the order must not change. "Custom" (0) always takes the
     * module's own colours; its entry holds their defaults.
     */
    public static final Skin[] ALL = {
            new Skin("Custom", 0xFFB46CFF, 0xFF64E9FF),
            new Skin("Void", 0xFF5B2A9E, 0xFFE05CFF),
            new Skin("Inferno", 0xFFFF5A1F, 0xFFFFD166),
            new Skin("Frost", 0xFF7FD8FF, 0xFFFFFFFF),
            new Skin("Emerald", 0xFF2ED47A, 0xFFB8FFD9),
            new Skin("Blood Moon", 0xFFB0122E, 0xFFFF7A59),
            new Skin("Solar", 0xFFFFB020, 0xFFFFF3B0),
            new Skin("Abyss", 0xFF0E3A66, 0xFF3FE0D0),
            new Skin("Prism", 0xFFFF6AD5, 0xFF6AE4FF)
    };

    /**
     * The "skin" choices: the built-in skins, then the imported crystal looks, which
     * MaterialShaders and CrystalPreview hand to PurchasedCombat.
     */
    public static final String[] NAMES = Stream.concat(Arrays.stream(ALL).map(Skin::name), Arrays.stream(PurchasedCombat.CRYSTALS)).toArray(String[]::new);

    /**
     * Imported and unknown names give 0 ("Custom"), so the result always indexes ALL.
     */
    public static int index(String name) {
        // A linear search in which the first match wins. For example "Frost" gives 3, and null
        // gives 0 because equals with a null argument returns false.
        for (int i = 0; i < ALL.length; i++) if (ALL[i].name().equals(name)) return i;
        return 0;
    }

    private CrystalSkins() {}
}
