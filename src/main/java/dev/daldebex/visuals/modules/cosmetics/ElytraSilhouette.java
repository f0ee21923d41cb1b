package dev.daldebex.visuals.modules.cosmetics;

// Wing outline on the 64 x 32 elytra texture grid, one start/end column pair per row.
public final class ElytraSilhouette {
    private static final int[] START = {31, 32, 34, 34, 35, 35, 35, 35, 35, 35, 35, 36, 36, 36, 36, 36, 37, 37, 37, 38, 38, 39};
    private static final int[] END = {40, 34, 42, 43, 44, 44, 44, 45, 45, 45, 45, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46};

    // Coordinates are scaled to the 64 x 32 grid, so any texture size works.
    public static boolean contains(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) return false;
        // Integer scaling. For example, x 70 on a 128-wide texture maps to column 35, and rows
        // from 22 down are outside.
        int u = x * 64 / width, v = y * 32 / height;
        // Column 22 from row 11 down is part of the outline as well.
        return v < START.length && ((u >= START[v] && u < END[v]) || (u == 22 && v >= 11));
    }

    /**
     * Pixels outside the outline become 0, which is fully transparent.
     */
    public static int mask(int color, int x, int y, int width, int height) {
        return contains(x, y, width, height) ? color : 0;
    }

    private ElytraSilhouette() {}
}
