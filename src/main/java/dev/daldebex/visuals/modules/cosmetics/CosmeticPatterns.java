/*
 * Turns a theme name, a position, a time and two colors into one opaque ARGB cape pixel. Refined
 * and premium themes go to their own artwork classes first. Every other theme except Astral,
 * Inferno, Aurora and Storm goes to ThemeArtwork. Only those four are drawn here, as a per-theme
 * glow that lays a primary-to-accent band over a dark background tinted by primary.
 */
package dev.daldebex.visuals.modules.cosmetics;

public final class CosmeticPatterns {
    public static int pixel(String theme, double x, double y, double time, int primary, int accent) {
        if (RefinedCapeArtwork.contains(theme)) return RefinedCapeArtwork.pixel(theme, x, y, time, primary, accent);
        if (CosmeticThemes.PREMIUM.contains(theme)) return PremiumArtwork.pixel(theme, x, y, time, primary, accent);
        if (!theme.equals("Astral") && !theme.equals("Inferno") && !theme.equals("Aurora") && !theme.equals("Storm")) {
            return ThemeArtwork.pixel(theme, x, y, time, primary, accent);
        }
        // u recentres x so that x = 0 and x = 1 map to u = -1 and 1, which makes the shapes below
        // symmetric about the middle.
        double u = (x - .5) * 2, v = y;
        double wave = Math.sin(u * 9 + v * 12 - time * 2), glow = 0;
        switch (theme) {
            case "Inferno" -> {
                double flame = Math.sin(u * 12 + Math.sin(v * 8 - time * 3) * 2);
                glow = Math.pow(Math.max(0, 1 - Math.abs(flame) * 2), 3) * (.25 + .75 * v);
            }
            case "Aurora" -> {
                double ribbon = Math.sin(u * 5 + Math.sin(v * 5 - time) * 1.8 + time * .7);
                glow = Math.pow(.5 + .5 * ribbon, 6) * (.55 + .45 * Math.sin(v * 8 + time));
            }
            case "Storm" -> {
                double bolt = u - .38 * Math.sin(v * 18 + Math.sin(time * 2)) - .12 * Math.sin(v * 43 - time);
                glow = Math.exp(-Math.abs(bolt) * 45) * (.65 + .35 * Math.sin(time * 5));
                glow += .20 * Math.pow(.5 + .5 * wave, 12);
            }
            // Astral is the only theme that can reach this branch.
            default -> {
                double r = Math.sqrt(u * u + (v - .48) * (v - .48) * 3),
                        ring = Math.exp(-Math.pow((r - .37 - .025 * Math.sin(time)) * 55, 2));
                double star = Math.pow(Math.max(0, Math.sin(x * 193 + y * 71) * Math.sin(y * 137 - x * 37)), 28);
                glow = ring * .80 + star * (.6 + .4 * Math.sin(time * 2 + x * 20)) + .13 * (.5 + .5 * wave);
            }
        }
        double base = .13 + .09 * (.5 + .5 * wave);
        int background = blend(0xFF080B19, primary, base);
        int band = blend(primary, accent, .5 + .5 * Math.sin(v * 5 - time));
        // Storm and Astral add terms together, so glow can exceed 1 and is capped here; at 1 the
        // band fully covers the background.
        return blend(background, band, Math.min(1, glow));
    }

    // Displacement grows with the row index, so rows further down swing more.
    public static float bend(double time, int row, double amount) {
        // At amount 1, row 7 peaks at .045 and row 0 at about .0056; each row lags the one above
        // it by .48 radians.
        return (float) (Math.sin(time * 2.8 - row * .48) * .045 * amount * (row + 1) / 8);
    }

    /**
     * Mixes channel by channel with p clamped to 0..1 and truncated, so blend(0xFF000000,
     * 0xFFFFFFFF, .5) gives 0xFF7F7F7F. The input alphas are ignored.
     */
    private static int blend(int a, int b, double p) {
        p = Math.max(0, Math.min(1, p));
        int r = (int)(((a >> 16) & 255) * (1-p) + ((b >> 16) & 255) * p),
                g = (int)(((a >> 8) & 255) * (1-p) + ((b >> 8) & 255) * p),
                c = (int)((a & 255) * (1-p) + (b & 255) * p);
        return 0xFF000000 | (r << 16) | (g << 8) | c;
    }

    private CosmeticPatterns() {}
}
