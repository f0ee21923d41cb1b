/*
 * Draws menu text by rendering it with the bundled Inter font through Java2D and uploading the
 * image as a linearly filtered texture. The texture is then drawn scaled to the requested size.
 * Results are cached by text and pixel size. beginFrame hands the cache a callback that frees a
 * cached texture through the texture manager. draw returns false when the visuals.menuNativeFont
 * system property is set or any step throws, so the caller can draw another way.
 */
package dev.daldebex.visuals.menu;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import dev.daldebex.visuals.util.DeferredReleaseCache;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class SmoothMenuText {
	
	private record Entry(class_2960 id, int width, int height, float baseline) {
	}
	
	private record Key(String text, int pixels) {
	}
	
	private static final DeferredReleaseCache<Key, Entry> cache = new DeferredReleaseCache<>(64);
	private static Font font;
	/**
	 * Gives each uploaded texture a new id path; the counter only grows.
	 */
	private static int serial;
	
	public static void beginFrame() { cache.beginFrame(entry -> class_310.method_1551().method_1531().method_4615(entry.id())); }
	
	private static class Texture extends class_1043 {
		Texture(class_1011 image) {
			super(() -> "Smooth menu text", image);
			// Uses a linear sampler so the texture is smoothed when drawn smaller.
			this.field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
		}
	}
	
	static boolean draw(class_332 g, String text, float x, float y, float size, int color, boolean center) {
		if (Boolean.getBoolean("visuals.menuNativeFont"))
			return false;
		try {
			if (font == null)
				try (InputStream input = SmoothMenuText.class.getResourceAsStream("/assets/visualbyaxolbtc/font/inter.ttf")) { font = Font.createFont(Font.TRUETYPE_FONT, input); }
			// Rasterises at twice the on-screen size, with a minimum of 12. For example, size 9
			// with method_4495 at 2 gives 36 pixels.
			int pixels = Math.max(12, Math.round(size * class_310.method_1551().method_22683().method_4495() * 2.0F));
			Key key = new Key(text, pixels);
			Entry e = cache.get(key);
			if (e == null) {
				Font f = font.deriveFont((float) pixels);
				FontRenderContext render = new FontRenderContext(null, true, true);
				Rectangle2D bounds = f.getStringBounds(text, render);
				// The extra 8 pixels are 4 of padding on each side, matching the offset passed to
				// drawString.
				int w = Math.max(1, (int) Math.ceil(bounds.getWidth()) + 8);
				int h = (int) Math.ceil(bounds.getHeight()) + 8;
				BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				Graphics2D graphics = image.createGraphics();
				graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				graphics.setFont(f);
				graphics.setColor(Color.WHITE);
				// getY is negative for the ascent above the baseline, so 4 - getY puts the top of
				// the glyphs at the top padding.
				graphics.drawString(text, 4, 4 - (float) bounds.getY());
				graphics.dispose();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The image is encoded as PNG bytes so the native image reader can load it.
				ImageIO.write(image, "png", bytes);
				class_1011 nativeImage = class_1011.method_4309(new ByteArrayInputStream(bytes.toByteArray()));
				class_2960 id = class_2960.method_60655("visualbyaxolbtc", "smooth_text/" + serial++);
				class_310.method_1551().method_1531().method_4616(id, new Texture(nativeImage));
				e = new Entry(id, w, h, 4 - (float) bounds.getY());
				cache.put(key, e);
			}
			// Converts texture pixels back to GUI units: 36 pixels for size 9 gives 0.25.
			// Subtracting 4*scale cancels the padding so the text starts at x, y. Centring uses
			// the full padded width.
			float scale = size / pixels;
			g.method_51448().pushMatrix();
			try {
				g.method_51448().translate(center ? x - e.width() * scale / 2 : x - 4 * scale, y - 4 * scale);
				g.method_51448().scale(scale, scale);
				g.method_25291(class_10799.field_56883, e.id(), 0, 0, 0, 0, e.width(), e.height(), e.width(), e.height(), color);
			} finally { g.method_51448().popMatrix(); }
			return true;
		} catch (Exception exception) { return false; }
	}
	
}
