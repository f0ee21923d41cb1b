/*
 * Computes a server menu layout. The scale fits a 360x300 design area into the given size. It also
 * gives the logical size at that scale and a centred panel up to 620 wide. It then works out how
 * many 36-pixel list rows (1 to 7) and footer columns (1 to 5) fit.
 */
package dev.daldebex.visuals.menu;

public record ServerMenuLayout(float scale, int width, int height, int panelWidth, int left, int top, int listHeight, int footerColumns) {
	
	public static ServerMenuLayout of(int scaledWidth, int scaledHeight, int actions) {
		// For example, 720x600 gives min(600/300, 720/360) = 2, so the logical size is 360x300.
		// The 0.01 floor stops the later divisions from blowing up.
		float scale = Math.max(0.01F, Math.min(Math.max(1, scaledHeight) / 300F, Math.max(1, scaledWidth) / 360F));
		int width = Math.round(scaledWidth / scale), height = Math.round(scaledHeight / scale);
		int panel = Math.min(width - 32, 620), left = (width - panel) / 2, top = Math.max(42, (height - 244) / 2);
		int columns = Math.max(1, Math.min(5, actions)), footerRows = Math.max(1, (actions + columns - 1) / columns);
		// Each footer row after the first takes 25 pixels from the list. At height 300 with top
		// max(42, 28) = 42 and one footer row, (300 - 42 - 72) / 36 = 5 rows, so listHeight is
		// 184.
		int rows = Math.max(1, Math.min(7, (height - top - 72 - (footerRows - 1) * 25) / 36));
		return new ServerMenuLayout(scale, width, height, panel, left, top, rows * 36 + 4, columns);
	}
	
	public static ServerMenuLayout forWindow(int framebufferWidth, int framebufferHeight, double guiScale, int actions) {
		ServerMenuLayout pixels = of(framebufferWidth, framebufferHeight, actions);
		// Lays out in framebuffer pixels, then divides only the scale by guiScale (floored at
		// 0.01). All sizes stay in the pixel-based units.
		return new ServerMenuLayout((float) (pixels.scale() / Math.max(0.01, guiScale)), pixels.width(), pixels.height(), pixels.panelWidth(), pixels.left(), pixels.top(),
				pixels.listHeight(), pixels.footerColumns());
	}
	
	public double logical(double coordinate) { return coordinate / scale; }
	
}
