/*
 * Checks CrystalSkins' name table: Custom at index 0, nine entries in ALL, Frost at index 3, and
 * index returning 0 for an unknown name. The first name in PurchasedCombat.CRYSTALS must appear in
 * NAMES and still map to 0, the same column as Custom.
 */
package dev.daldebex.visuals.modules.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.imported.PurchasedCombat;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CrystalSkinsTest {

    @Test
    void namesFindTheirAtlasColumnAndOthersFallBackToCustom() {
        assertEquals("Custom", CrystalSkins.NAMES[0]);
        assertEquals(9, CrystalSkins.ALL.length);
        assertEquals(3, CrystalSkins.index("Frost"));
        assertEquals(0, CrystalSkins.index("No such skin"));
        String imported = PurchasedCombat.CRYSTALS[0];
        assertTrue(Arrays.asList(CrystalSkins.NAMES).contains(imported));
        assertEquals(0, CrystalSkins.index(imported));
    }
}
