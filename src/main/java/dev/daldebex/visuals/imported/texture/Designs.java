/*
 * Draws 16x16 item textures for named designs: swords, tools and totems, plus totems built from a
 * player skin. The public name arrays list each category's designs, and the matching drawing
 * method picks a path from the name. A sword uses its hand-painted grid if one exists; otherwise
 * it is rasterised from Blade parameters. A tool uses only a grid. A totem uses a grid, or else a
 * bevel-shaded silhouette from inside(). The painted paths share paint(), which maps grid letters
 * to colors through a Palette lambda and then adds a dark outline. A name matched by no path gives
 * null, or an empty image for totems.
 */
package dev.daldebex.visuals.imported.texture;

import dev.daldebex.visuals.imported.util.Colors;

/**
 * Named item designs and the pixel art drawn for them: swords, tools and totems.
 */
public final class Designs {
    /**
     * Puts the first pixel design (Vanilla) ahead of the HD names, followed by the remaining
     * pixel designs.
     */
    private static String[] withHd(String[] hd, String... pixel) {
        // The result is one longer than the two inputs' combined length minus one, plus one:
        // hd.length + pixel.length in all. Example: hd {"A","B"} and pixel {"Vanilla","X"} give
        // {"Vanilla","A","B","X"}. pixel must hold at least one name, or pixel[0] throws.
        String[] all = new String[hd.length + pixel.length];
        all[0] = pixel[0];
        System.arraycopy(hd, 0, all, 1, hd.length);
        System.arraycopy(pixel, 1, all, hd.length + 1, pixel.length - 1);
        return all;
    }

    /**
     * Plain concatenation, first then second; duplicate names are kept.
     */
    private static String[] join(String[] first, String[] second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Order is "Vanilla", then HdSwords.NAMES, then ArtSwords.NAMES, then the pixel names from
     * "Katana" on. Of the pixel names, sword() draws eight from Blade parameters and the rest from
     * swordArt grids; sword("Vanilla", …) returns null, since neither switch lists it.
     */
    public static final String[] SWORD = withHd(join(HdSwords.NAMES, ArtSwords.NAMES),
            "Vanilla", "Katana", "Broadsword", "Rapier", "Saber", "Cleaver", "Dagger", "Crystal",
            "Greatsword", "Royal Blade", "Scythe", "Cutlass", "Energy Blade", "Bone Sword", "Kunai",
            "Runeblade", "Zweihander", "Trident", "Lightning", "Frost Brand", "Void Edge",
            "Sakura", "Phoenix", "Serpent", "Executioner", "Gladius", "Glaive", "Obsidian", "Moonlight");

    /**
     * Each pixel name after "Vanilla" here and in AXE, SHOVEL and HOE has a grid in toolArt, so
     * tool() draws it; "Vanilla" itself gets null from tool().
     */
    public static final String[] PICKAXE = withHd(HdTools.PICKAXE, "Vanilla", "Royal Pick", "Crystal Pick", "Double Pick");

    public static final String[] AXE = withHd(HdTools.AXE, "Vanilla", "Battle Axe", "Bearded Axe", "Royal Axe", "Tomahawk");

    public static final String[] SHOVEL = withHd(HdTools.SHOVEL, "Vanilla", "Spade", "Royal Spade", "Trowel");

    /**
     * "Reaper" uses the same grid rows as the sword "Scythe", so the two look alike for the same
     * colors.
     */
    public static final String[] HOE = withHd(HdTools.HOE, "Vanilla", "Sickle", "Reaper");

    /**
     * Routing by name: the three "Skin" names pass isSkinDesign and are for skinTotem. "Orb"
     * through "Diamond" have no grid and are shaped by inside(). "Crown" onward have grids in
     * totemArt. A name in none of these gets a fully transparent image from shape(), because its
     * mask is empty.
     */
    public static final String[] TOTEM = withHd(HdTotems.NAMES, "Vanilla", "Skin Figure",
            "Skin Head", "Skin Bust", "Orb", "Heart", "Star", "Shield", "Flame", "Diamond",
            "Crown", "Skull", "Gem", "Moon", "Ankh", "Rune Stone", "Cat", "Ghost", "Lightning", "Cross", "Cube");

    /**
     * Only static members; no instances.
     */
    private Designs() {
    }

    // ----- Swords -----------------------------------------------------------------------

    /** Silhouette parameters for one sword design. All sizes are in texels. */
    private record Blade(float length, float width, float curve, float taper, float guard,
                         float handle, boolean jagged) {
    }

    /**
     * Maps eight design names to silhouette parameters; any other name gives null, which makes
     * sword() return null. length is the blade's extent along the axis from the handle point.
     * width is the full width at the base. curve is the sideways offset reached at the tip. taper
     * is the share of half-width lost toward the tip; the negative Cleaver value widens it
     * instead. guard is the guard's half-span. handle is the grip length. jagged adds teeth.
     */
    private static Blade blade(String name) {
        Blade blade;
        switch (name) {
            case "Katana" -> blade = new Blade(11.5f, 1.4f, 1.3f, 0.70f, 1.2f, 4.0f, false);
            case "Broadsword" -> blade = new Blade(10.5f, 3.0f, 0.0f, 0.20f, 3.0f, 3.0f, false);
            case "Rapier" -> blade = new Blade(12.5f, 0.9f, 0.0f, 0.20f, 2.0f, 3.0f, false);
            case "Saber" -> blade = new Blade(10.5f, 1.9f, 2.2f, 0.60f, 2.2f, 3.0f, false);
            case "Cleaver" -> blade = new Blade(8.5f, 4.2f, 0.0f, -0.20f, 1.5f, 3.5f, false);
            case "Dagger" -> blade = new Blade(6.5f, 2.2f, 0.0f, 0.90f, 2.0f, 3.0f, false);
            case "Crystal" -> blade = new Blade(10.5f, 2.8f, 0.0f, 0.80f, 2.6f, 3.0f, true);
            case "Greatsword" -> blade = new Blade(12.5f, 3.4f, 0.0f, 0.40f, 3.4f, 2.5f, false);
            default -> blade = null;
        }
        return blade;
    }

    /**
     * Draw a sword, or return null for an unknown design. Painted art is used when the design
     * has it; otherwise the blade is built from its {@link Blade} parameters.
     */
    public static Pixels sword(String design, int bladeColor, int handleColor, int guardColor) {
        // Grid art wins over parameters; no name appears in both swordArt and blade, so each
        // design has exactly one drawing path.
        String[] art = swordArt(design);
        if (art != null) {
            // Colors are captured by the lambda and looked up per letter; paint forces full alpha
            // afterwards.
            return paint(art, (ch, x, y) -> swordColor(ch, x, y, bladeColor, handleColor, guardColor));
        }
        Blade b = blade(design);
        if (b == null) return null;
        int S = 16;
        // 0 empty, 1 blade, 2 guard, 3 grip, 4 pommel.
        int[] kind = new int[S * S];
        // The handle point sits in the lower-left of the 16x16 grid. Because y grows downward, the
        // axis toward the tip has negative dy and runs to the upper right.
        float hx = 3.0f, hy = 12.9f;
        float dx = 0.7071f, dy = -0.7071f;   // unit vector from handle toward the tip
        float nx = 0.7071f, ny = 0.7071f;    // unit vector across the blade
        for (int y = 0; y < S; y++) {
            for (int x = 0; x < S; x++) {
                // Each texel is sampled at its centre, hence the 0.5 offsets.
                float px = x + 0.5f, py = y + 0.5f;
                float rx = px - hx, ry = py - hy;
                // along projects onto the blade axis and across gives the signed sideways
                // distance. Example: texel (7,8) has rx 4.5 and ry -4.4, so along ≈ 6.29 and
                // across ≈ 0.07. For Broadsword, t ≈ 0.599 and half = 1.5·(1 − 0.2·0.359) ≈ 1.39,
                // so the texel is blade.
                float along = rx * dx + ry * dy;
                float across = rx * nx + ry * ny;
                // The branch is chosen on along alone. A texel with along in 0.8–0.9 that falls
                // outside the blade width stays empty and is never tested as guard.
                if (along >= 0.8f && along <= b.length) {
                    float t = along / b.length;
                    // The centre line bends quadratically: zero offset at the base, the full curve
                    // value at the tip. Katana's tip is shifted 1.3 texels sideways.
                    float center = b.curve * t * t;
                    float half = (b.width / 2f) * (1f - b.taper * t * t);
                    // The last 14% of the length narrows linearly to zero half-width at t = 1,
                    // forming the point.
                    if (t > 0.86f) half *= (1f - t) / 0.14f;
                    // Bands along the axis about 0.83 texels long alternate, and every other band
                    // gets 0.45 extra half-width.
                    if (b.jagged && (int) (along * 1.2f) % 2 == 0) half += 0.45f;
                    // Half-width never drops below 0.42, so a thin line of blade texels still
                    // reaches the tip after the point narrows to zero.
                    if (Math.abs(across - center) <= Math.max(0.42f, half)) kind[y * S + x] = 1;
                } else if (along > -0.4f && along < 0.9f && Math.abs(across) <= b.guard) {
                    kind[y * S + x] = 2;
                } else if (along <= -0.4f && along > -b.handle && Math.abs(across) <= 0.6f) {
                    kind[y * S + x] = 3;
                } else if (along <= -b.handle && along > -(b.handle + 1.3f) && Math.abs(across) <= 0.9f) {
                    kind[y * S + x] = 4;
                }
            }
        }
        Pixels out = new Pixels(S, S);
        // One outline tone, from the blade color, rings every part, including guard and grip.
        int outline = Colors.shade(bladeColor, -0.65f);
        for (int y = 0; y < S; y++) {
            for (int x = 0; x < S; x++) {
                int k = kind[y * S + x];
                if (k == 0) {
                    // Only the four edge neighbours count, because of the ox == 0 || oy == 0 test.
                    // Diagonal contact alone leaves a texel unlined, and the centre itself is
                    // empty, so it never counts.
                    boolean near = false;
                    for (int oy = -1; oy <= 1 && !near; oy++)
                        for (int ox = -1; ox <= 1 && !near; ox++) {
                            int xx = x + ox, yy = y + oy;
                            if (xx >= 0 && yy >= 0 && xx < S && yy < S && kind[yy * S + xx] != 0 && (ox == 0 || oy == 0))
                                near = true;
                        }
                    if (near) out.set(x, y, outline);
                } else {
                    int c;
                    switch (k) {
                        case 1 -> {
                        // Shading bands use the straight axis distance, not the curved centre. On
                        // curved blades the light and dark bands therefore follow the axis.
                        float rx = x + 0.5f - hx, ry = y + 0.5f - hy;
                        float across = rx * nx + ry * ny;
                            c = across < -0.2f ? Colors.shade(bladeColor, 0.35f)
                            : across > 0.6f ? Colors.shade(bladeColor, -0.2f) : bladeColor;
                        }
                        case 2 -> c = guardColor;
                        // The grip alternates two tones by the parity of x + y, giving a checkered
                        // wrap.
                        case 3 -> c = ((x + y) & 1) == 0 ? handleColor : Colors.shade(handleColor, -0.25f);
                        // The pommel shares the guard color.
                        default -> c = guardColor;   // pommel
                    }
                    // Alpha is forced to full, so a caller's color alpha is ignored for body
                    // texels.
                    out.set(x, y, c | 0xFF000000);
                }
            }
        }
        return out;
    }

    // ---------- Hand-painted sword art ----------

    private static final int[][] AROUND = {{0, -1}, {-1, 0}, {1, 0}, {0, 1}};
    /**
     * Used by the 'y', 'Y' and 'z' grid letters in swordColor, independent of the caller's colors.
     */
    private static final int GOLD = 0xFFE0A82A;   // shared fittings: gold
    /**
     * Base of the 'r', 'R' and 'x' letters in swordColor.
     */
    private static final int GEM_RED = 0xFFD8203E;

    /**
     * Maps one grid letter and its position to an ARGB color; the position allows patterns such as
     * the checkered grip.
     */
    private interface Palette { int color(char ch, int x, int y); }

    /**
     * Paint a 16x16 character grid through a palette. Letters index the palette,
     * {@code '.'} is air. Empty pixels next to the art get an outline.
     */
    private static Pixels paint(String[] art, Palette pal) {
        // art needs at least 16 rows of at least 16 characters, or charAt or the row index throws.
        int S = 16;
        Pixels out = new Pixels(S, S);
        for (int y = 0; y < S; y++) for (int x = 0; x < S; x++) {
            char ch = art[y].charAt(x);
            // Every painted pixel carries full alpha, so it can never read as 0. The outline pass
            // below can therefore treat 0 as empty without confusing it with art.
            if (ch != '.') out.set(x, y, pal.color(ch, x, y) | 0xFF000000);
        }
        // Outline: an empty pixel edging the art takes a darkened copy of the darkest of its
        // four edge neighbours.
        Pixels lined = out.copy();
        for (int y = 0; y < S; y++)
            for (int x = 0; x < S; x++) {
                if (out.get(x, y) != 0) continue;
                int edge = 0;
                // Starts at 2, so the first non-empty neighbour with luminance under 2 replaces
                // it.
                float darkest = 2f;
                for (int[] o : AROUND) {
                    // Neighbours one step past the grid, at -1 or 16, are requested too.
                    int c = out.get(x + o[0], y + o[1]);
                    // The strict less-than keeps the earlier neighbour on a tie, in AROUND order:
                    // up, left, right, down.
                    if (c != 0 && Colors.luminance(c) < darkest) {
                        darkest = Colors.luminance(c);
                        edge = c;
                    }
                }
                if (edge != 0) lined.set(x, y, Colors.shade(edge, -0.68f) | 0xFF000000);
            }
        return lined;
    }

    /** Tones shared by sword and tool grids: blade shades, guard, grip and fixed material tones. */
    private static int swordColor(char ch, int x, int y, int steel, int grip, int guard) {
        return switch (ch) {
            case 'B' -> Colors.shade(steel, -0.40f);          // blade: shadow edge
            case 'b' -> steel;                                // blade: mid
            case 'd' -> Colors.shade(steel, -0.22f);          // blade: soft shade
            case 'l' -> Colors.shade(steel, 0.35f);           // blade: light edge
            case 'w' -> Colors.lerp(steel, 0xFFFFFFFF, 0.70f);// blade: edge glint
            case 'c' -> Colors.lerp(steel, 0xFFFFFFFF, 0.85f);// blade: bright core
            // Takes steel's hue with saturation 0.8 and full value, then moves 30% toward white,
            // so the glow follows the blade hue at any steel brightness.
            case 'e' -> Colors.lerp(Colors.fromHsv(Colors.toHsv(steel)[0], 0.8f, 1f, 255), 0xFFFFFFFF, 0.3f);
            case 'G' -> Colors.shade(guard, 0.3f);
            case 'g' -> guard;
            case 'q' -> Colors.shade(guard, -0.35f);
            case 'h' -> ((x + y) & 1) == 0 ? grip : Colors.shade(grip, -0.25f);
            case 'r' -> GEM_RED;                              // gem / hilt fitting
            case 'R' -> Colors.shade(GEM_RED, 0.5f);
            case 'x' -> Colors.shade(GEM_RED, -0.40f);
            case 'y' -> GOLD;                                 // metal fitting
            case 'Y' -> Colors.shade(GOLD, 0.45f);
            case 'z' -> Colors.shade(GOLD, -0.35f);
            case 'n' -> Colors.lerp(steel, 0xFFF2ECD6, 0.78f);  // bone
            case 'N' -> Colors.lerp(steel, 0xFFBDB194, 0.75f);  // bone shadow
            case 'V' -> 0xFFC58BFF;                           // void rune
            case 'v' -> 0xFF7A2AE0;
            case 'I' -> Colors.lerp(steel, 0xFF3F8CC8, 0.60f);  // ice shadow
            case 'i' -> Colors.lerp(steel, 0xFFCFF4FF, 0.65f);  // ice glint
            case 'k' -> Colors.lerp(0xFF16141C, steel, 0.20f);  // obsidian
            case 'F' -> 0xFFFFD84A;
            case 'f' -> 0xFFFF7A1A;
            case 'o' -> 0xFFC2300E;
            case 'p' -> 0xFFFFB0D4;                           // sakura petal
            case 'P' -> 0xFFF0609A;
            default -> steel;
        };
    }

    /** The hand-painted sword grids, or null for a design without one. */
    private static String[] swordArt(String name) {
        String[] s;
        switch (name) {
            case "Royal Blade" -> s = new String[]{
                    "................",
                    "................",
                    ".............lb.",
                    "............lwd.",
                    "...........lwd..",
                    "..........lwd...",
                    ".........lwd....",
                    "..Y.....lwd.....",
                    "..yY...lwd......",
                    "...yY.lwd.......",
                    "....yRrd........",
                    ".....rxYy.......",
                    "....hhzyY.......",
                    "...hh...zy......",
                    ".Yhh.....z......",
                    ".rY.............",
            };
            // Same rows as the "Reaper" tool grid.
            case "Scythe" -> s = new String[]{
                    "................",
                    "....ddddddddd...",
                    "..ddbbbbbbbbbgg.",
                    ".dbbbllllll.hg..",
                    ".dbll......hh...",
                    ".bl.......hh....",
                    ".l.......hh.....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    ".g..............",
            };
            case "Cutlass" -> s = new String[]{
                    "................",
                    "................",
                    "............lb..",
                    "............lbd.",
                    "...........lbbd.",
                    "..........lbbd..",
                    ".........lbbd...",
                    "........lbd.....",
                    ".......lbd......",
                    "...G..lbd.......",
                    "....glbd........",
                    ".....gGg........",
                    "....h..q........",
                    "...hh..q........",
                    "..hh..q.........",
                    ".gqqqq..........",
            };
            case "Energy Blade" -> s = new String[]{
                    "................",
                    ".............bb.",
                    "............bcb.",
                    "...........bcb..",
                    "..........bcb...",
                    ".........bcb....",
                    "........bcb.....",
                    ".......bcb......",
                    "......bcb.......",
                    ".....bcb........",
                    "....GGg.........",
                    "....qg..........",
                    "...gr...........",
                    "..qg............",
                    ".gq.............",
                    ".q..............",
            };
            case "Bone Sword" -> s = new String[]{
                    "................",
                    "............nn..",
                    "...........nnnn.",
                    "...........nNnN.",
                    "..........nnN...",
                    ".........nnN....",
                    "........nnN.....",
                    ".......nnN......",
                    "......nnN.......",
                    "....n.nN........",
                    "....nnN.........",
                    "....hnnn........",
                    "...hh..n........",
                    "..hh............",
                    ".nn.............",
                    ".nn.............",
            };
            case "Kunai" -> s = new String[]{
                    "................",
                    ".............lw.",
                    "............lwd.",
                    "..........llwdd.",
                    ".........llwdd..",
                    ".........lwdd...",
                    "........lwd.....",
                    ".......ggg......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..g.............",
                    ".g.g............",
                    "..g.............",
                    "................",
            };
            case "Runeblade" -> s = new String[]{
                    "................",
                    ".............Gk.",
                    "............Gek.",
                    "...........Gkk..",
                    "..........Gkk...",
                    ".........Gek....",
                    "........Gkk.....",
                    "....q..Gek......",
                    "...qq.Gek.......",
                    "....qqkk........",
                    ".....qq.........",
                    "....hhqqq.......",
                    "...hh..q........",
                    ".qhh............",
                    "qqq.............",
                    ".q..............",
            };
            case "Zweihander" -> s = new String[]{
                    "................",
                    "................",
                    ".............lb.",
                    "............lbd.",
                    "...........lbd..",
                    "..........lbd...",
                    ".........lbd....",
                    "......g.lbd.....",
                    "..G....lbd......",
                    "...g..lbd.g.....",
                    "....gGbd........",
                    "...hhg..........",
                    "..hh..g.........",
                    ".hh....g........",
                    "gG......q.......",
                    "q...............",
            };
            case "Trident" -> s = new String[]{
                    "................",
                    "...........l..l.",
                    "..........l..l..",
                    ".........l..l...",
                    "........l..l..b.",
                    ".......db.l..b..",
                    "........db..b...",
                    "........hdbb....",
                    ".......gg.d.....",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...gh...........",
                    "..hg............",
                    ".hh.............",
                    "hh..............",
            };
            case "Lightning" -> s = new String[]{
                    "................",
                    "................",
                    ".............lw.",
                    "..........lwwwb.",
                    "..........wb....",
                    "..........w.....",
                    ".........lw.....",
                    "......lwwwb.....",
                    "....g.wb........",
                    "....gg..........",
                    ".....gg.........",
                    "....hhgg........",
                    "...hh...........",
                    "..hh............",
                    ".gg.............",
                    "................",
            };
            case "Frost Brand" -> s = new String[]{
                    "................",
                    "..............c.",
                    ".............ci.",
                    "........c...ciI.",
                    ".........c.ciI..",
                    "..........ciI.I.",
                    ".....c...ciI...I",
                    "......c.ciI.....",
                    "...I...ciI.I....",
                    "....IcciI...I...",
                    ".....Ic.........",
                    "....hhIc........",
                    "...hh..I........",
                    "..hh....I.......",
                    ".hh.............",
                    "cI..............",
            };
            case "Void Edge" -> s = new String[]{
                    "................",
                    "..........v...V.",
                    ".............kV.",
                    "............kVk.",
                    "........v..kVk..",
                    "..........kVk..v",
                    ".........kVk....",
                    "........kVk.....",
                    "...v...kVk..v...",
                    "....qqkVk.......",
                    ".....qq.........",
                    "....hhqq........",
                    "...hh..qv.......",
                    "..hh............",
                    ".hh.............",
                    "vq..............",
            };
            case "Sakura" -> s = new String[]{
                    "................",
                    "..............w.",
                    ".............wb.",
                    "..........p.wb..",
                    "...........wb...",
                    "..........wb....",
                    "....p....wb..P..",
                    "........wb......",
                    ".......wb.......",
                    "..p..qwb.p......",
                    "....qGq.........",
                    "...hhq..........",
                    "..hh............",
                    ".hh.............",
                    "hh..............",
                    "q...............",
            };
            case "Phoenix" -> s = new String[]{
                    "...............F",
                    "..............F.",
                    "...........f.Ff.",
                    "............Ffo.",
                    ".........f.Ffo..",
                    "..........Ffo.o.",
                    ".......f.Ffo....",
                    "........Ffo.o...",
                    "..Y....Ffo......",
                    "..yY..Ffo.......",
                    "...yYrY.........",
                    "....hhyY........",
                    "...hh..zy.......",
                    "..hh....z.......",
                    ".hh.............",
                    "rz..............",
            };
            case "Serpent" -> s = new String[]{
                    "................",
                    ".............ll.",
                    "...........ld...",
                    "...........ld...",
                    "...........ld...",
                    ".........ld.....",
                    ".......ld.......",
                    ".......ld.......",
                    "...g...ld.......",
                    "....Gld.........",
                    "....rgq.........",
                    "....hhq.........",
                    "...hh..g........",
                    "..hh............",
                    ".hh.............",
                    "gq..............",
            };
            case "Executioner" -> s = new String[]{
                    "................",
                    "............lb..",
                    "...........lbbb.",
                    "..........lbwbbb",
                    ".........lbwbbbd",
                    "........lbwbbbd.",
                    ".......lbwbbbd..",
                    "......lbwbbbd...",
                    ".....lbwbbbd....",
                    "..g...wbbbd.....",
                    "..gG...bbd......",
                    "...gg...d.......",
                    "..hhqq..........",
                    ".hh..qq.........",
                    "hh..............",
                    "g...............",
            };
            case "Gladius" -> s = new String[]{
                    "................",
                    "................",
                    "................",
                    "............l...",
                    "...........ld...",
                    ".........lwd....",
                    ".......lbwbd....",
                    ".......bwbd.....",
                    "......lwbbd.....",
                    "..Gg..wbdd......",
                    "...g.ldd........",
                    "....gq..........",
                    "...h.q..........",
                    "..hh............",
                    "Gg..............",
                    "gq..............",
            };
            case "Glaive" -> s = new String[]{
                    "..............l.",
                    "............llb.",
                    "..........llbbd.",
                    ".........lbbbd..",
                    "..........bbd...",
                    "..........gq....",
                    ".........hh.....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "gq..............",
            };
            case "Obsidian" -> s = new String[]{
                    "................",
                    "..............k.",
                    ".............kF.",
                    "............kfk.",
                    "...........fkk..",
                    "..........kkf...",
                    ".........kFk....",
                    "........kkf.....",
                    "...o...fkk......",
                    "....qqkFk.......",
                    ".....qq.........",
                    "....hhqq........",
                    "...hh..qo.......",
                    "..hh............",
                    ".hh.............",
                    "oq..............",
            };
            case "Moonlight" -> s = new String[]{
                    "................",
                    "..............c.",
                    ".............cw.",
                    "............cwl.",
                    "...........cwlb.",
                    "..........cwlb..",
                    ".........cwlb...",
                    "........cwlb....",
                    "...G...cwlb.....",
                    "....GgcwlB......",
                    ".....Gg.........",
                    "....hhGg........",
                    "...hh..G........",
                    "..hh....q.......",
                    ".hh.............",
                    "Gq..............",
            };
            // Names without a grid, including the eight Blade designs, return null here.
            default -> s = null;
        }
        return s;
    }

    // ---------- Hand-painted tool art ----------

    /**
     * Tool grids, mapped through {@link #swordColor} with the head as blade, the handle as grip
     * and the accent as guard. Returns null for a design without a grid.
     */
    public static Pixels tool(String design, int head, int handle, int accent) {
        // No parametric fallback: "Vanilla", HD names and any unlisted name give null.
        String[] art = toolArt(design);
        return art == null ? null
                : paint(art, (ch, x, y) -> swordColor(ch, x, y, head, handle, accent));
    }

    /**
     * Grids share swordColor's letters, so 'b', 'd', 'l' and 'w' shade the head color and 'y',
     * 'r', 'z' add fixed fittings.
     */
    private static String[] toolArt(String name) {
        String[] s;
        switch (name) {
            case "Royal Pick" -> s = new String[]{
                    "................",
                    "................",
                    "....yy..........",
                    "....yybl........",
                    ".....ddblry.....",
                    ".......dzyY.....",
                    "........dzyl....",
                    "........hdbl....",
                    ".......hh.dbl...",
                    "......hh...db...",
                    ".....hh....dyy..",
                    "....hh......yy..",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Crystal Pick" -> s = new String[]{
                    "................",
                    "................",
                    "....lwww........",
                    "....lllww.......",
                    ".....bbllww.....",
                    "......bbllww....",
                    "........bblw....",
                    "........hbllw...",
                    ".......hh.blww..",
                    "......hh..bblw..",
                    ".....hh....blw..",
                    "....hh......ll..",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Double Pick" -> s = new String[]{
                    "................",
                    "................",
                    "....ll..........",
                    "....bbbl........",
                    ".....ddbll......",
                    ".......dbbl.....",
                    ".....l..ddbl....",
                    ".....dblhdbl....",
                    "......dbl.dbl...",
                    "......hdb..db...",
                    ".....hh.dl.dbl..",
                    "....hh......bl..",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Battle Axe" -> s = new String[]{
                    "................",
                    "........llld....",
                    ".......lbbdd....",
                    ".......lbdd..d..",
                    ".......ldd.hdd..",
                    ".......dd.hddb..",
                    ".........hddbl..",
                    "........hddbll..",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Bearded Axe" -> s = new String[]{
                    "........lb......",
                    ".......lbbb.....",
                    ".......bbbdd....",
                    ".......bbdd.....",
                    ".......bdd.h....",
                    ".......dd.hh....",
                    ".......d.hh.....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Royal Axe" -> s = new String[]{
                    "................",
                    "........lllz....",
                    ".......lbbzz....",
                    ".......lbzz..z..",
                    ".......lzz.hzz..",
                    ".......zz.hzzb..",
                    ".........hyYbl..",
                    "........hrzbll..",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Tomahawk" -> s = new String[]{
                    "................",
                    "................",
                    "........lll.....",
                    ".......lbbbl....",
                    ".......lbbbbdh..",
                    "........dbbdhh..",
                    "..........hh....",
                    ".........hh.....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..qq............",
                    "..q.............",
            };
            case "Spade" -> s = new String[]{
                    "................",
                    "...........llbb.",
                    "..........llbb..",
                    ".........llbbd..",
                    "........llbbdd..",
                    ".........bbdd...",
                    ".........hdd....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Royal Spade" -> s = new String[]{
                    "................",
                    "...........llbb.",
                    "..........llbb..",
                    ".........llbbd..",
                    "........yyrbdd..",
                    ".........xydd...",
                    ".........hzz....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Trowel" -> s = new String[]{
                    "................",
                    ".............b..",
                    "...........lbb..",
                    "..........lbb...",
                    ".........lbbd...",
                    "..........bd....",
                    ".........hhd....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    "................",
            };
            case "Sickle" -> s = new String[]{
                    "................",
                    ".......lllll....",
                    ".....ll.....ll..",
                    "....l.........d.",
                    "...l..........d.",
                    "..............d.",
                    ".............bd.",
                    "............bd..",
                    "...........hd...",
                    "..........hh....",
                    ".........hh.....",
                    "........hh......",
                    "......hhh.......",
                    ".....hh.........",
                    "....qq..........",
                    "................",
            };
            case "Reaper" -> s = new String[]{
                    "................",
                    "....ddddddddd...",
                    "..ddbbbbbbbbbgg.",
                    ".dbbbllllll.hg..",
                    ".dbll......hh...",
                    ".bl.......hh....",
                    ".l.......hh.....",
                    "........hh......",
                    ".......hh.......",
                    "......hh........",
                    ".....hh.........",
                    "....hh..........",
                    "...hh...........",
                    "..hh............",
                    ".hh.............",
                    ".g..............",
            };
            // Any name not listed returns null, which tool() passes on.
            default -> s = null;
        }
        return s;
    }

    // ----- Totems -----------------------------------------------------------------------

    /** Bevel bands, outer to inner. */
    private static final int BANDS = 4;

    /**
     * Draw a totem body: painted art when the design has a grid, otherwise a bevel-shaded
     * silhouette.
     */
    public static Pixels shape(String design, int base, int accent) {
        // Full alpha is forced onto both colors before any palette or bevel math, so the shades
        // and mixes derive from opaque inputs.
        String[] art = totemArt(design);
        if (art != null) {
            return paint(art, (ch, x, y) -> totemColor(ch, x, y, base | 0xFF000000, accent | 0xFF000000));
        }
        // Designs with no grid and no case in inside() reach here and come out fully transparent.
        return beveled(design, base | 0xFF000000, accent | 0xFF000000);
    }

    /** Fallback: 2.5D bevel-shaded silhouette for designs without painted art. */
    private static Pixels beveled(String design, int face, int accent) {
        // The silhouette passes through five stages in turn. A mask comes from inside(); a depth
        // field counts steps to the nearest air; tones come from the depth slope, or from a sphere
        // for "Orb"; then a highlight and an accent gem are added; last comes an outline.
        int S = 16;
        boolean[] in = new boolean[S * S];
        // Row and column 0 and 15 stay false, leaving room for the outline. The 14 inner texels
        // map to u in [-0.93, 0.93]: x = 1 gives (0.5/14)·2 − 1 ≈ -0.929.
        for (int y = 1; y < S - 1; y++) // stay on the art but off the frame border
            for (int x = 1; x < S - 1; x++) {
                float u = ((x - 1 + 0.5f) / (S - 2)) * 2f - 1f;
                float v = ((y - 1 + 0.5f) / (S - 2)) * 2f - 1f;
                in[y * S + x] = inside(design, u, v);
            }

        // Depth from the nearest air in four-neighbour steps, refined over at most four passes.
        int[] dist = new int[S * S];
        // 99 acts as "not yet reached"; air starts at depth 0.
        for (int i = 0; i < S * S; i++) dist[i] = in[i] ? 99 : 0;
        boolean changed = true;
        // Updates are made in place, in row order, so a value set earlier in a pass already feeds
        // texels to its right and below. The loop stops early once a pass changes nothing.
        for (int pass = 0; pass < 4 && changed; pass++) {
            changed = false;
            for (int y = 0; y < S; y++) for (int x = 0; x < S; x++) {
                int i = y * S + x;
                if (!in[i]) continue;
                int m = 99;
                for (int[] o : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                    int nx = x + o[0], ny = y + o[1];
                    // Cells beyond the grid count as air, the same rule as at().
                    int d = (nx < 0 || ny < 0 || nx >= S || ny >= S) ? 0 : dist[ny * S + nx];
                    m = Math.min(m, d + 1);
                }
                if (m < dist[i]) {
                    dist[i] = m;
                    changed = true;
                }
            }
        }
        // Indexed 0 to 5 by the rounded light value; darker tones come first.
        int[] tones = {
                Colors.shade(face, -0.62f),   // 0 void
                Colors.shade(face, -0.42f),   // 1 bevel shadow
                Colors.shade(face, -0.22f),   // 2 rim
                face,                          // 3 flat middle
                Colors.shade(face, 0.30f),    // 4 lit middle
                Colors.shade(face, 0.62f),    // 5 highlight
        };
        Pixels out = new Pixels(S, S);
        boolean orb = design.equals("Orb");
        for (int y = 0; y < S; y++) for (int x = 0; x < S; x++) {
            int i = y * S + x;
            if (!in[i]) continue;
            float lit;
            if (orb) {
                // Sphere: light from the surface normal, lit from the upper left.
                float u = ((x + 0.5f) / S) * 2f - 1f;
                float v = ((y + 0.5f) / S) * 2f - 1f;
                float z = (float) Math.sqrt(Math.max(0f, 1f - u * u - v * v));
                lit = -u * 0.55f - v * 0.60f + z * 0.58f;
            } else {
                // Faceted bevel, lit from the slope of the depth field; the flat interior gets
                // a gentle diagonal gradient instead.
                float h = Math.min(dist[i], BANDS - 1) / (float) (BANDS - 1);
                float hl = Math.min(at(dist, x - 1, y, S), BANDS - 1) / (float) (BANDS - 1);
                float hr = Math.min(at(dist, x + 1, y, S), BANDS - 1) / (float) (BANDS - 1);
                float hu = Math.min(at(dist, x, y - 1, S), BANDS - 1) / (float) (BANDS - 1);
                float hd = Math.min(at(dist, x, y + 1, S), BANDS - 1) / (float) (BANDS - 1);
                // Depth rises toward the interior, so nx is negative on a left edge and positive
                // on a right edge. Example: a left-edge texel with air on its left and depth 2 on
                // its right has nx = -2/3, giving lit ≈ 0.53 and tone 5. The mirror case gives
                // tone 1.
                float nx = hl - hr, ny = hu - hd;
                // Texels at depth three or more count as flat interior and use only the pillow
                // gradient.
                float flat = h >= 1f ? 1f : 0f;
                float plane = nx * 0.8f + ny * 0.8f;
                // Along the diagonal x + y = 15, lit is 0.28 (tone 4); each diagonal step lowers
                // it by 0.03. At x + y = 25 it is -0.02, which rounds to tone 3.
                float pillow = 0.28f - (x + y - 15) * 0.03f;
                lit = (-plane) * (1f - flat) + flat * pillow;
            }
            // The orb uses a narrower, darker-centred mapping than the bevel. Both results are
            // clamped to 0–5 before indexing.
            int t = orb ? Math.round(2.7f + lit * 2.4f) : Math.round(3.0f + lit * 3.2f);
            out.set(x, y, tones[Math.max(0, Math.min(5, t))]);
        }
        // Highlight: the first pixel at depth two or more, scanning diagonals from the
        // top-left, gets the brightest tone.
        for (int sum = 0; sum < 2 * S; sum++)
            for (int x = 0; x <= sum; x++) {
                // Diagonals are scanned by ascending x + y, so the first qualifying texel is the
                // one closest to the top-left. Depth two or more keeps the highlight off the rim.
                int y = sum - x;
                if (x >= S || y >= S || !in[y * S + x] || dist[y * S + x] < 2) continue;
                out.set(x, y, tones[5]);   // sun patch
                // The texel to its right, if inside, gets a half mix of tones 5 and 4 to soften
                // the spot.
                if (x + 1 < S && in[y * S + x + 1]) out.set(x + 1, y, Colors.lerp(tones[5], tones[4], 0.5f));
                // After the break the outer increment makes sum 2S + 1, which fails the loop test,
                // so both loops end.
                sum = 2 * S;   // done: break out of both loops
                break;
            }

        // Gem: a 4x4 accent patch at the design's gem spot, then a ring around it.
        int[] g = gemSpot(design);
        // 'z' cells take the darkest gem tone. Other non-'.' cells take their tone from facets:
        // 'W' index 3, near white; 'A' index 2; 'a' index 1. These letters are not resolved
        // through totemColor.
        String[] gem = {".zz.", "zWAz", "zaaz", ".zz."};
        int[][] facets = {{0, 0, 0, 0}, {0, 3, 2, 0}, {0, 1, 1, 0}, {0, 0, 0, 0}};
        int[] gemTones = {Colors.shade(accent, -0.45f), accent,
                Colors.shade(accent, 0.40f), Colors.lerp(accent, 0xFFFFFFFF, 0.85f)};
        // Draw the 4x4 gem grid.
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++) {
                char ch = gem[y].charAt(x);
                int px = g[0] + x, py = g[1] + y;
                // Corner '.' cells are skipped, and so are cells outside the silhouette, so the
                // gem is clipped to the shape.
                if (ch == '.' || !in[py * S + px]) continue;
                int c = ch == 'z' ? gemTones[0] : gemTones[facets[y][x]];
                out.set(px, py, c);
            }
        // Ring around the gem: darker above-left, lighter below-right.
        for (int y = -1; y < 5; y++)
            for (int x = -1; x < 5; x++) {
                // Local (0,0) is '.', so it is not gem; it touches (1,0) and becomes a dark ring
                // cell, since x + y = 0.
                if (isGem(gem, x, y)) continue;
                boolean touches = isGem(gem, x - 1, y) || isGem(gem, x + 1, y)
                        || isGem(gem, x, y - 1) || isGem(gem, x, y + 1);
                int px = g[0] + x, py = g[1] + y;
                // Needs the bounds check because the ring reaches one cell past the gem on each
                // side.
                if (touches && px >= 0 && py >= 0 && px < S && py < S && in[py * S + px])
                out.set(px, py, x + y < 3 ? tones[1] : tones[4]);
            }

        // Same copy-then-write outline as paint, but with one fixed tone from face, applied if any
        // edge neighbour is filled.
        Pixels lined = out.copy();
        for (int y = 0; y < S; y++)
            for (int x = 0; x < S; x++) {
                if (out.get(x, y) != 0) continue;
                for (int[] o : AROUND)
                    if (out.get(x + o[0], y + o[1]) != 0) {
                        lined.set(x, y, Colors.shade(face, -0.78f) | 0xFF000000);
                        break;
                    }
            }
        return lined;
    }

    /**
     * Star, Shield and Flame move the gem to sit within their shapes; every other design uses
     * (6,6).
     */
    private static int[] gemSpot(String design) {
        return switch (design) {
            case "Star" -> new int[]{6, 6};
            case "Shield" -> new int[]{6, 5};
            case "Flame" -> new int[]{6, 8};
            default -> new int[]{6, 6};
        };
    }

    /**
     * True only for cells inside the 4x4 gem grid that are not '.'.
     */
    private static boolean isGem(String[] gem, int x, int y) {
        return x >= 0 && y >= 0 && x < 4 && y < 4 && gem[y].charAt(x) != '.';
    }

    /**
     * Off-grid reads count as depth 0, so the rim slope always faces outward at the grid edge.
     */
    private static int at(int[] dist, int x, int y, int S) {
        return (x < 0 || y < 0 || x >= S || y >= S) ? 0 : dist[y * S + x];
    }

    /**
     * u and v span roughly -1 to 1 with v growing downward. Each case is an implicit test on that
     * square; unlisted names are never inside.
     */
    private static boolean inside(String design, float u, float v) {
        return switch (design) {
            // Radius √0.86 ≈ 0.93.
            case "Orb" -> u * u + v * v <= 0.86f;
            case "Heart" -> {
                // v is negated and shifted, so the heart's lobes sit at the top; the curve is the
                // cubic heart form with 0.55 in place of 1.
                float x = u * 1.15f, y = -v * 1.15f + 0.25f;
                float a = x * x + y * y - 0.55f;
                yield a * a * a - x * x * y * y * y <= 0;
            }
            case "Star" -> {
                // The π/2 shift puts a tip straight up. At u = 0, v = -1, atan2 gives -π/2, so ang
                // = 0 and cos 0 = 1. Radius runs from 0.45 at notches to 0.95 at tips.
                double ang = Math.atan2(v, u) + Math.PI / 2f;
                double r = Math.sqrt(u * u + v * v);
                double k = Math.cos(5 * ang) * 0.5 + 0.5;         // 1 at tips, 0 at notches
                yield r <= 0.45 + 0.50 * Math.pow(k, 2.2);
            }
            // A rectangle from v = -0.85 down to 0.15. Below that, the half-width shrinks linearly
            // to zero at v = 1, forming the point.
            case "Shield" -> Math.abs(u) <= 0.8f && v >= -0.85f
                    && (v <= 0.15f || Math.abs(u) <= 0.8f * (1f - (v - 0.15f) / 0.85f));
            case "Flame" -> {
                // Width follows a sine over the height, scaled from 0.55 at the top to 1 at the
                // bottom. Example at v = 0: w = 0.75·1·0.775 ≈ 0.58.
                float w = (float) (0.75 * Math.sin(((v + 1f) / 2f) * Math.PI)) * (0.55f + 0.45f * ((v + 1f) / 2f));
                // The sin(3v) term shifts the centre by up to 0.15 for a sway; v > -0.95 trims the
                // very top.
                yield v > -0.95f && Math.abs(u + 0.15f * (float) Math.sin(v * 3f)) <= w;
            }
            // Half-width 0.92 across; at u = 0 the test holds to |v| ≈ 1.08, past the sampled
            // ±0.93, so the top and bottom points reach the mask edge.
            case "Diamond" -> Math.abs(u) + Math.abs(v) * 0.85f <= 0.92f;
            default -> false;
        };
    }

    /** Tones for the painted totems. */
    private static int totemColor(char ch, int x, int y, int base, int accent) {
        // The stone and pale tones mix base with fixed colors, so they keep a trace of the base
        // hue.
        int stone = Colors.lerp(base, 0xFF8A8A92, 0.65f);   // stone
        int rune = Colors.lerp(base, 0xFFF2F4FF, 0.72f);    // pale
        return switch (ch) {
            case 'a' -> accent;                             // accent: material color
            case 'A' -> Colors.shade(accent, 0.45f);        // accent: hot rim
            case 'z' -> Colors.shade(accent, -0.35f);       // accent: deep shadow
            case 'W' -> Colors.lerp(accent, 0xFFFFFFFF, 0.80f); // accent: pure heart
            case 'm' -> base;                               // material body
            case 'l' -> Colors.shade(base, 0.35f);          // light face
            case 's' -> stone;                              // stone: mid
            case 'S' -> Colors.shade(stone, 0.25f);         // stone: light rim
            case 'T' -> Colors.shade(stone, -0.30f);        // stone: shadow
            case 'g' -> rune;                               // pale
            case 'G' -> Colors.shade(rune, -0.18f);         // pale: shade
            case 'k' -> Colors.shade(base, -0.85f);         // deep shadow
            case 'd' -> Colors.shade(base, -0.22f);         // shade
            case 'D' -> Colors.shade(base, -0.42f);         // deep shade
            case 'w' -> Colors.shade(base, 0.60f);          // bright rim
            // Splits the body by diagonal: (3,5), sum 8, is lightened; (10,12), sum 22, is
            // darkened; sums from 12 to 19 keep base.
            case '#' -> x + y < 12 ? Colors.shade(base, 0.30f)
                    : x + y > 19 ? Colors.shade(base, -0.20f) : base;   // diagonal bevel
            default -> base;
        };
    }

    // 16x16 totem grids: '#' is the bevelled body, letters index the tones above, '.' is air.
    private static String[] totemArt(String design) {
        // Letters here go through totemColor, not swordColor, so a letter can mean another tone:
        // 'g' is pale, not guard. A null return sends shape() to beveled().
        String[] s;
        switch (design) {
            case "Crown" -> s = new String[]{
                    "................",
                    "................",
                    "................",
                    "..A....AA....A..",
                    "..l....ll....l..",
                    "..ll..l##l..l#..",
                    "..l#ll####ll##..",
                    "..l##########d..",
                    "..l##########d..",
                    "..wwwwwwwwwwww..",
                    "..#Aa##Aa##Aa#..",
                    "..#az##az##az#..",
                    "..dddddddddddd..",
                    "................",
                    "................",
                    "................",
            };
            case "Skull" -> s = new String[]{
                    "................",
                    "................",
                    ".....######.....",
                    "....########....",
                    "...##########...",
                    "...##########...",
                    "...#kkk##kkk#...",
                    "...#kak##kak#...",
                    "...#kkk##kkk#...",
                    "...####kk####...",
                    "....########....",
                    ".....#k##k#.....",
                    ".....dddddd.....",
                    "................",
                    "................",
                    "................",
            };
            case "Gem" -> s = new String[]{
                    "................",
                    "................",
                    "....AAAAAAAA....",
                    "...AWAAAaaaaa...",
                    "..AAAAaaaazzzz..",
                    ".AAAAaaaazzzzzz.",
                    ".zzzzzzzzzzzzzz.",
                    "..aaaaaazzzzzz..",
                    "...aaaaazzzzz...",
                    "....aaaazzzz....",
                    ".....aaazzz.....",
                    "......aazz......",
                    ".......az.......",
                    "................",
                    "................",
                    "................",
            };
            case "Moon" -> s = new String[]{
                    "................",
                    "................",
                    "....ll..........",
                    "...lll....a.....",
                    "..lll....aWa....",
                    "..lll.....a.....",
                    ".l###...........",
                    ".#####..........",
                    ".#####......A...",
                    ".######.........",
                    "..######........",
                    "..###########...",
                    "...#########....",
                    "....#######.....",
                    "................",
                    "................",
            };
            case "Ankh" -> s = new String[]{
                    "................",
                    "......####......",
                    ".....######.....",
                    "....##....##....",
                    "....##....##....",
                    "....##....##....",
                    ".....##..##.....",
                    "..#####Aa#####..",
                    "..#####az#####..",
                    ".......##.......",
                    ".......##.......",
                    ".......##.......",
                    ".......##.......",
                    "......dddd......",
                    "................",
                    "................",
            };
            case "Rune Stone" -> s = new String[]{
                    "................",
                    ".....SSSSSS.....",
                    "....SssssssT....",
                    "...SssssssssT...",
                    "...SsasaasasT...",
                    "...SssaaaassT...",
                    "...SsssaasssT...",
                    "...SsssaasssT...",
                    "...SsssaasssT...",
                    "...SssTaasssT...",
                    "...SsssaasssT...",
                    "...SsssAAsssT...",
                    "...SssssssssT...",
                    "...TTTTTTTTTT...",
                    "................",
                    "................",
            };
            case "Cat" -> s = new String[]{
                    "................",
                    "................",
                    "..#..........#..",
                    "..##........##..",
                    "..#a#......#a#..",
                    "..############..",
                    "..############..",
                    "..##ak####ka##..",
                    "..##ak####ka##..",
                    ".w#####DD#####w.",
                    "..####k##k####..",
                    "...##########...",
                    "....dddddddd....",
                    "................",
                    "................",
                    "................",
            };
            case "Ghost" -> s = new String[]{
                    "................",
                    "................",
                    ".....gggggg.....",
                    "....gggggggg....",
                    "...gggggggggg...",
                    "...gggggggggg...",
                    "...gkkggggkkg...",
                    "...gkkggggkkg...",
                    "...gaggggggag...",
                    "...ggggkkgggg...",
                    "...ggggkkgggg...",
                    "...gggggggggg...",
                    "...GGGGGGGGGG...",
                    "...GG..GG..GG...",
                    "................",
                    "................",
            };
            case "Lightning" -> s = new String[]{
                    "................",
                    "........######..",
                    ".......#####....",
                    "......#####.....",
                    ".....#AA##......",
                    "....#AA#........",
                    "...###########..",
                    "....#####AA##...",
                    ".......#AA##....",
                    "......#AA##.....",
                    ".....###d#......",
                    ".....##d#.......",
                    "....##d.........",
                    "....#d..........",
                    "....d...........",
                    "................",
            };
            case "Cross" -> s = new String[]{
                    "................",
                    ".....######.....",
                    "......####......",
                    ".#....####....#.",
                    ".##############.",
                    ".######Aa######.",
                    ".######az######.",
                    ".##############.",
                    ".#....####....#.",
                    "......####......",
                    "......####......",
                    "......####......",
                    "......####......",
                    ".....dddddd.....",
                    "................",
                    "................",
            };
            case "Cube" -> s = new String[]{
                    "................",
                    ".......ll.......",
                    ".....llllll.....",
                    "...llllAallll...",
                    ".lllllAAazlllll.",
                    ".mmllllazllllDD.",
                    ".mmmmllllllDDDD.",
                    ".mmmmmmllDDDDDD.",
                    ".mmmmmmmdDDDDDD.",
                    ".mmmmmmmdDDDDDD.",
                    ".mmmmmmmdDDDDDD.",
                    ".mmmmmmmdDDDDDD.",
                    "...mmmmmdDDDD...",
                    ".....mmmdDD.....",
                    ".......md.......",
                    "................",
            };
            // Includes the beveled designs and any unknown name.
            default -> s = null;
        }
        return s;
    }

    /**
     * True for designs drawn from a player skin by {@link #skinTotem}.
     */
    public static boolean isSkinDesign(String d) {
        // A case-sensitive prefix test; any name starting with "Skin" qualifies, and a null name
        // throws.
        return d.startsWith("Skin");
    }

    // ---------- Skin totems ----------

    /**
     * Draw a totem from a player skin: the head alone, a bust, or (by default) a full figure.
     * Skins not 64 px wide are resized first; legacy skins under 64 px tall reuse the right arm
     * and leg for the left side.
     *
     * @param skin the player's skin; null gives null
     * @param slim slim (three-pixel) arms
     */
    public static Pixels skinTotem(String design, Pixels skin, boolean slim) {
        // A null skin gives null before any drawing.
        if (skin == null) return null;
        // Legacy is judged on the original height, before any resize.
        boolean legacy = skin.h < 64;
        // Only widths other than 64 trigger a resize: to 64x32 for legacy skins, otherwise 64x64,
        // so the fixed source coordinates below line up.
        Pixels s = skin.w == 64 ? skin : skin.resize(64, legacy ? 32 : 64);
        Pixels out = new Pixels(16, 16);
        // Slim skins have 3-pixel-wide arm regions, so only 3 source columns are read.
        int armW = slim ? 3 : 4;
        switch (design) {
            case "Skin Head" -> {
                // The 8x8 head face at (8,8) fills the whole 16x16 image at double scale.
                out.blit(s, 8, 8, 8, 8, 0, 0, 16, 16, false);
                out.blit(s, 40, 8, 8, 8, 0, 0, 16, 16, true);   // hat overlay
            }
            case "Skin Bust" -> {
                // The 8x12 torso is squeezed into a 10x6 strip at the bottom, with 2-pixel arms
                // beside it. The head is drawn last over rows 0–9, so it covers the torso's top.
                out.blit(s, 20, 20, 8, 12, 3, 10, 10, 6, false);
                out.blit(s, 44, 20, armW, 12, 1, 10, 2, 6, false);
                // Legacy skins have no left-arm region, so the right arm is drawn again on the
                // left side.
                if (legacy) out.blit(s, 44, 20, armW, 12, 13, 10, 2, 6, false);
                else out.blit(s, 36, 52, armW, 12, 13, 10, 2, 6, false);
                out.blit(s, 8, 8, 8, 8, 3, 0, 10, 10, false);
                out.blit(s, 40, 8, 8, 8, 3, 0, 10, 10, true);
            }
            default -> {
                // Full figure: torso, arms and legs, then head and hat overlay.
                out.blit(s, 20, 20, 8, 12, 5, 8, 6, 5, false);   // torso
                out.blit(s, 44, 20, armW, 12, 3, 8, 2, 5, false); // right arm
                if (legacy) {
                    out.blit(s, 44, 20, armW, 12, 11, 8, 2, 5, false);   // left arm reuses the right
                    out.blit(s, 4, 20, 4, 12, 5, 13, 3, 3, false);       // right leg
                    out.blit(s, 4, 20, 4, 12, 8, 13, 3, 3, false);       // left leg reuses the right
                } else {
                    out.blit(s, 36, 52, armW, 12, 11, 8, 2, 5, false);   // left arm
                    out.blit(s, 4, 20, 4, 12, 5, 13, 3, 3, false);       // right leg
                    out.blit(s, 20, 52, 4, 12, 8, 13, 3, 3, false);      // left leg
                    // Only modern skins get the torso overlay; its region at (20,36) is read only
                    // when the skin is not legacy.
                    out.blit(s, 20, 36, 8, 12, 5, 8, 6, 5, true);        // torso overlay
                }
                out.blit(s, 8, 8, 8, 8, 4, 0, 8, 8, false);      // head
                out.blit(s, 40, 8, 8, 8, 4, 0, 8, 8, true);      // hat overlay
            }
        }
        // Any pixel with non-zero alpha becomes fully opaque, so partly transparent overlay pixels
        // end up solid.
        for (int i = 0; i < out.px.length; i++) if (Colors.a(out.px[i]) > 0) out.px[i] |= 0xFF000000;
        return out;
    }

    /**
     * Mean color of the mostly opaque pixels brighter than 0.35 luminance, or light grey when
     * there are none.
     */
    public static int dominantLight(Pixels p) {
        // Sums are held in long so they cannot overflow, whatever the image size.
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int c : p.px) {
            // Counts only pixels with alpha over 128 and luminance over 0.35; dark and mostly
            // transparent pixels are ignored.
            if (Colors.a(c) > 128 && Colors.luminance(c) > 0.35f) {
                r += Colors.r(c);
                g += Colors.g(c);
                b += Colors.b(c);
                n++;
            }
        }
        // An image with no qualifying pixel, including an empty one, gives light grey.
        if (n == 0) return 0xFFC0C0C0;
        // Integer division truncates each mean. Red values 200 and 201 average to 200.
        return Colors.argb(255, (int) (r / n), (int) (g / n), (int) (b / n));
    }

}
