package dev.daldebex.visuals.hud;

public record HudBounds(double x, double y, double width, double height, double scale) {
    /** Limits the scale so the widget fits the screen, then clamps the top-left position. Positions are screen-relative fractions. */
    public static HudBounds fit(double x, double y, double scale, int widgetWidth, int widgetHeight, int width, int height) {
        // The scale is first bounded to 0.25 to 2.5, then reduced until the widget fits. It can
        // drop below 0.25 on a tiny screen. For example, a 200 px widget on a 300 px screen is
        // capped at 1.5.
        double fitted = Math.min(Math.clamp(scale, 0.25, 2.5),
                Math.min((double) Math.max(1, width) / widgetWidth, (double) Math.max(1, height) / widgetHeight));
        double w = widgetWidth * fitted, h = widgetHeight * fitted;
        // The position is clamped so the far edges stay on screen. The returned x and y are
        // pixels, not fractions.
        return new HudBounds(Math.clamp(x * width, 0, Math.max(0, width - w)),
                Math.clamp(y * height, 0, Math.max(0, height - h)), w, h, fitted);
    }
}
