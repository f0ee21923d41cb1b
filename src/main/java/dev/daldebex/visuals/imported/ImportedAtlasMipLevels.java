/*
 * Counts the mip levels of an imported sprite that can be copied, bounded by its size and both
 * level counts.
 */
package dev.daldebex.visuals.imported;

public final class ImportedAtlasMipLevels {

    public static int count(int width, int height, int sourceLevels, int allocatedLevels) {
        if (width <= 0 || height <= 0 || sourceLevels <= 0 || allocatedLevels <= 0)
            return 0;

        // Bit length of the smaller side: 16x8 gives 4 levels (8, 4, 2, 1).
        int nonEmptyLevels = 32 - Integer.numberOfLeadingZeros(Math.min(width, height));
        return Math.min(nonEmptyLevels, Math.min(sourceLevels, allocatedLevels));
    }

    private ImportedAtlasMipLevels() {
    }
}
