package dev.daldebex.visuals.menu;

/**
 * Tooltip styling shared across the theme.
 */
public final class TooltipStyle {
    public static final float SCALE = 0.9F;

    /**
     * Maps the vanilla formatting colours onto the theme's softer palette, matched on
     * the full 0xRRGGBB. Any other colour passes through with its alpha stripped.
     */
    public static int color(int format) {
        // The mask drops alpha before matching, so 0xFF0000AA matches 0x0000AA. Each hue's dark
        // and light codes share one target, and 0x000000 comes back as 0x000000.
        return switch (format & 0xFFFFFF) {
            case 0x0000AA, 0x5555FF -> 0xB8ADEB;
            case 0x00AA00, 0x55FF55 -> 0xA0D7A7;
            case 0x00AAAA, 0x55FFFF -> 0x8FD9DA;
            case 0x555555 -> 0x8C96AA;
            case 0xAA0000, 0xFF5555 -> 0xF3A1A8;
            case 0xAA00AA, 0xFF55FF -> 0xE1A8ED;
            case 0xAAAAAA -> 0xADB5C4;
            case 0xFFAA00, 0xFFFF55 -> 0xEAC68F;
            case 0xFFFFFF -> 0xF0F2F7;
            default -> format & 0xFFFFFF;
        };
    }

    private TooltipStyle() {}
}
