/*
 * Computes a fixed logical canvas for the studio and the offsets of its catalog, search box, cards
 * and inspector. Small windows get a one-column layout and large ones a two-column layout. A scale
 * factor makes that canvas fit the window.
 */
package dev.daldebex.visuals.gui.components;

public record StudioLayout(int width, int height, int columns, int catalogWidth, float scale) {
  /**
   * Windows of at least 1100x650 pixels use the 1100x640 canvas. The scale is the zoom-adjusted
   * preference, capped so the canvas plus 40 pixels of margin fits the window. It is then divided
   * by the pixel-per-GUI-unit ratio. For example, 1920x1080 with a 960x540 GUI and zoom 1 gives
   * min(1.6, 1.625) / 2 = 0.8.
   */
  public static StudioLayout forWindow(int pixelWidth, int pixelHeight, int guiWidth, int guiHeight, double zoom) {
    boolean wide = pixelWidth >= 1100 && pixelHeight >= 650;
    int w = wide ? 1100 : 720, h = wide ? 640 : 480;
    double preferred = Math.clamp(pixelWidth / 1100.0, 1.1, 1.6) * Math.clamp(zoom, 0.65, 1.5);
    double physicalScale = Math.min(preferred,
      Math.min(Math.max(1, pixelWidth - 40.0) / w, Math.max(1, pixelHeight - 40.0) / h));
    double pixelRatio = Math.max((double)pixelWidth / Math.max(1, guiWidth), (double)pixelHeight / Math.max(1, guiHeight));
    return new StudioLayout(w, h, wide ? 2 : 1, wide ? 580 : 300, (float)(physicalScale / pixelRatio));
  }

  public int inspectorX() {return catalogWidth + 10;}
  public int inspectorWidth() {return width - inspectorX() - 18;}
  public int cardWidth() {return columns == 2 ? 266 : catalogWidth - 38;}
  public int searchX() {return columns == 2 ? 305 : 19;}
  public int searchY() {return columns == 2 ? 110 : 142;}
  public int searchWidth() {return columns == 2 ? 257 : catalogWidth - 38;}
  public int listTop() {return columns == 2 ? 145 : 178;}
  /**
   * Rows are 40 units tall and at least one row is kept. Two-column 640-high: (640-60-145)/40 = 10
   * rows, so 20 cards. One-column 480-high: 6.
   */
  public int pageSize() {return Math.max(1, (height - 60 - listTop()) / 40) * columns;}
}
