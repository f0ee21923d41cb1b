/*
 * Builds 31 by 31 crosshair designs as strings with one char per cell, stored row by row, where
 * '0' is empty, '1' is the main ink and '2' the secondary ink. normalize cleans stored strings,
 * preset draws the named shapes from size settings, and stroke draws lines into a char array in
 * the same layout.
 */
package dev.daldebex.visuals.modules.crosshair;

public final class CrosshairDesign {
    public static final int SIZE = 31;
    public static final int CENTER = 15;
    public static final int CELLS = SIZE * SIZE;
    public static final String[] PRESETS = {"Classic", "Dot", "Halo", "Diamond", "Chevron", "Brackets", "Star", "Focus", "Custom"};

    public static String normalize(String value) {
        // A null or wrong-length value gives an empty design, and any char other than '1' or '2'
        // becomes '0'.
        if (value == null || value.length() != CELLS) return "0".repeat(CELLS);
        StringBuilder result = new StringBuilder(CELLS);
        for (int i = 0; i < CELLS; i++) result.append(value.charAt(i) == '1' || value.charAt(i) == '2' ? value.charAt(i) : '0');
        return result.toString();
    }

    public static String preset(String name, int length, int gap, int thickness, boolean dot) {
        char[] pixels = "0".repeat(CELLS).toCharArray();
        length = Math.clamp(length, 1, 12);
        gap = Math.clamp(gap, 0, 10);
        thickness = Math.clamp(thickness, 1, 5);
        // Arms end at radius, which is capped at 14 to stay inside the grid; length 5 and gap 2
        // give radius 7 and arm cells 3 to 7 from the centre.
        int radius = Math.min(CENTER - 1, gap + length);
        // Bands cover offsets from -half to thickness - half - 1, so thickness 3 gives -1..1 and
        // thickness 2 gives -1..0.
        int half = thickness / 2;
        for (int y = -CENTER; y <= CENTER; y++) {
            for (int x = -CENTER; x <= CENTER; x++) {
                int ax = Math.abs(x), ay = Math.abs(y);
                boolean horizontal = y >= -half && y < thickness - half && ax > gap && ax <= radius;
                boolean vertical = x >= -half && x < thickness - half && ay > gap && ay <= radius;
                double distance = Math.hypot(x, y);
                boolean ink = switch (name) {
                    case "Dot" -> distance <= Math.max(1, thickness);
                    case "Halo" -> Math.abs(distance - radius) < thickness * 0.5 + 0.25;
                    case "Diamond" -> Math.abs(ax + ay - radius) < thickness;
                    case "Chevron" -> y >= -radius / 2 && y <= radius / 2 && Math.abs(ax - (y + radius / 2)) < thickness;
                    case "Brackets" -> (ax >= radius - thickness && ax <= radius && ay <= radius)
                            || (ay >= radius - thickness && ay <= radius && ax >= radius - 3 && ax <= radius);
                    case "Star" -> horizontal || vertical || (ax > gap && ax <= radius * 0.7 && Math.abs(ax - ay) < thickness);
                    case "Focus" -> horizontal || vertical || Math.abs(distance - radius * 0.65) < 0.6;
                    // Classic, Custom and any unknown name draw the plain cross.
                    default -> horizontal || vertical;
                };
                if (ink) pixels[(y + CENTER) * SIZE + x + CENTER] = '1';
                // The centre dot overwrites any ink already placed with '2'.
                if (dot && distance <= Math.max(0.5, thickness * 0.5)) pixels[(y + CENTER) * SIZE + x + CENTER] = '2';
            }
        }
        return new String(pixels);
    }

    public static void stroke(char[] pixels, int x0, int y0, int x1, int y1, char ink, boolean mirrorX, boolean mirrorY) {
        // Steps equal the larger axis distance, so each step moves at most one cell per axis, and
        // a zero-length stroke marks only its start cell; mirrors reflect across the middle column
        // and row, and put drops cells outside the grid.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : i / (double) steps;
            int x = (int) Math.round(x0 + (x1 - x0) * t), y = (int) Math.round(y0 + (y1 - y0) * t);
            put(pixels, x, y, ink);
            if (mirrorX) put(pixels, SIZE - 1 - x, y, ink);
            if (mirrorY) put(pixels, x, SIZE - 1 - y, ink);
            if (mirrorX && mirrorY) put(pixels, SIZE - 1 - x, SIZE - 1 - y, ink);
        }
    }

    private static void put(char[] pixels, int x, int y, char ink) {
        if (x >= 0 && y >= 0 && x < SIZE && y < SIZE) pixels[y * SIZE + x] = ink;
    }

    private CrosshairDesign() {}
}
