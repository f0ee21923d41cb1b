/*
 * Places the scaled preview panel beside the pointer within the screen and maps pointer positions
 * back to panel slots.
 */
package dev.daldebex.visuals.gui;

/** Placement that keeps the scaled shulker preview inside the screen. */
public record ShulkerPreviewLayout(double x, double y, double scale, int height) {
    public static final int WIDTH = 174;

    public static ShulkerPreviewLayout place(int mx, int my, int screenWidth, int screenHeight,
                                             double desired, int height) {
        // Scale is the smallest of the desired value and what fits in the screen less a 4-pixel
        // margin on each side. For example, on a 300 x 200 screen with height 92 and desired 2,
        // the width limits it to 292 / 174 ≈ 1.68.
        double scale = Math.min(desired, Math.min(Math.max(1, screenWidth - 8) / (double) WIDTH,
                Math.max(1, screenHeight - 8) / (double) height));
        double w = WIDTH * scale, h = height * scale, x = mx + 12, y = my - 12;
        // Flips to the pointer's left when the right side would overflow, then clamps to the
        // screen.
        if (x + w > screenWidth - 4) x = mx - w - 12;
        x = Math.max(0, Math.min(x, screenWidth - w));
        y = Math.max(0, Math.min(y, screenHeight - h));
        return new ShulkerPreviewLayout(x, y, scale, height);
    }

    public boolean contains(double mx, double my) {
        return mx >= x && mx < x + WIDTH * scale && my >= y && my < y + height * scale;
    }

    public int slot(double mx, double my, int top) {
        // Undoes translation and scale, then offsets into the slot grid. At scale 2, a pointer 60
        // units right of x gives xx = 24, which is column 1; with yy = 20 (row 1), the result is
        // slot 10.
        double xx = (mx - x) / scale - 6, yy = (my - y) / scale - top;
        if (xx < 0 || xx >= 162 || yy < 0 || yy >= 54) return -1;
        return (int) (yy / 18) * 9 + (int) (xx / 18);
    }
}
