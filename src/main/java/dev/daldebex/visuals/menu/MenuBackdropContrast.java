/*
 * Picks a readable text color for a screen region by estimating the luminance of the menu
 * background behind it. Backgrounds are reduced to 64x64 grids: the theme grid is reloaded when
 * the selected theme asset changes, and custom and clearCustom set or drop the imported grid, each
 * clearing the result cache. foreground maps the region onto the grid, applies the darkening veil
 * and an optional surface color, and returns dark or light ink, or the preferred color when it
 * contrasts enough.
 */
package dev.daldebex.visuals.menu;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_310;

final class MenuBackdropContrast
{
	private static final int GRID = 64;
	private static String loaded = "";
	private static int[] builtin;
	private static int imageWidth = 1;
	private static int imageHeight = 1;
	private static int[] custom;
	private record Region(int width, int height, float x, float y, float w, float h, boolean imported, int surface, int preferred)
	{
	}
	private static final Map<Region, Integer> colors = new HashMap<>();

	static void custom(class_1011 image)
	{
		custom = sample(image);
		colors.clear();
	}

	static void clearCustom()
	{
		custom = null;
		colors.clear();
	}

	private static int[] sample(class_1011 image)
	{
		int[] output = new int[GRID * GRID];
		for(int y = 0; y < GRID; y++)
		{
			for(int x = 0; x < GRID; x++)
				output[y * GRID + x] = image.method_61940(Math.min(image.method_4307() - 1, x * image.method_4307() / GRID), Math.min(image.method_4323() - 1, y * image.method_4323() / GRID));
		}
		return output;
	}

	static int foreground(int screenWidth, int screenHeight, float x, float y, float w, float h)
	{
		// Surface 0 has zero alpha, so the surface blend changes nothing, and preferred 0 is never
		// opaque, so only the dark/light choice applies.
		return foreground(screenWidth, screenHeight, x, y, w, h, 0, 0);
	}
	static int foreground(int screenWidth, int screenHeight, float x, float y, float w, float h, int surface, int preferred)
	{
		var theme = MenuThemes.get(MenuThemes.selected());
		if(!loaded.equals(theme.asset()))
		{
			loaded = theme.asset();
			builtin = null;
			colors.clear();
			// loaded is updated before the read, so a failed load leaves builtin null and
			// foreground returns the light color until the theme asset changes.
			try(InputStream input = class_310.method_1551().method_1478().open(theme.texture()); var image = class_1011.method_4309(input))
			{
				builtin = sample(image);
				imageWidth = image.method_4307();
				imageHeight = image.method_4323();
			}
			catch(Exception ignored)
			{
			}
		}
		boolean imported = BackgroundTexture.available && custom != null;
		var key = new Region(screenWidth, screenHeight, x, y, w, h, imported, surface, preferred);
		var cached = colors.get(key);
		if(cached != null)
			return cached;
		int[] pixels = imported ? custom : builtin;
		if(pixels == null)
			return 0xfff8fafd;
		int iw = imported ? BackgroundTexture.width : imageWidth;
		int ih = imported ? BackgroundTexture.height : imageHeight;
		// Centred cover fit, e.g. a 1000x500 screen over 1920x1080 gives cover 0.5208 and dh
		// 562.5, so sy=0 maps to grid row (31.25/562.5)*64 = 3.
		double cover = Math.max((double) screenWidth / iw, (double) screenHeight / ih);
		double dw = iw * cover;
		double dh = ih * cover;
		double sum = 0;
		// Average the luminance of a 17x7 sample grid over the region, as seen through the darkening overlay and surface
		for(int row = 0; row < 7; row++)
		{
			for(int col = 0; col < 17; col++)
			{
				double sx = x + w * col / 16;
				double sy = y + h * row / 6;
				int px = Math.clamp((int) (((sx + (dw - screenWidth) / 2.0) / dw) * GRID), 0, GRID - 1);
				int py = Math.clamp((int) (((sy + (dh - screenHeight) / 2.0) / dh) * GRID), 0, GRID - 1);
				int rgb = pixels[py * GRID + px];
				// veil is about 0.145 down to the screen centre and rises to about 0.574 at the
				// bottom, pulling each sample toward (13,21,33).
				double veil = 1.0 - 0.8549019607843137 * (1.0 - Math.clamp((sy - screenHeight / 2.0) / (screenHeight / 2.0), 0.0, 1.0) * 128.0 / 255.0);
				double red = ((rgb >> 16) & 255) * (1.0 - veil) + 13.0 * veil;
				double green = ((rgb >> 8) & 255) * (1.0 - veil) + 21.0 * veil;
				double blue = (rgb & 255) * (1.0 - veil) + 33.0 * veil;
				double surfaceAlpha = (surface >>> 24) / 255.0;
				red = red * (1.0 - surfaceAlpha) + ((surface >> 16) & 255) * surfaceAlpha;
				green = green * (1.0 - surfaceAlpha) + ((surface >> 8) & 255) * surfaceAlpha;
				blue = blue * (1.0 - surfaceAlpha) + (surface & 255) * surfaceAlpha;
				sum += 0.2126 * linear(red) + 0.7152 * linear(green) + 0.0722 * linear(blue);
			}
		}
		// 119 is the 17x7 sample count; luminance uses sRGB linearisation with Rec. 709 weights.
		double background = sum / 119.0;
		int result = choose(background);
		double requested = 0.2126 * linear(preferred >> 16 & 255) + 0.7152 * linear(preferred >> 8 & 255) + 0.0722 * linear(preferred & 255);
		// Keep the preferred opaque color when it reaches a 4.5:1 contrast ratio
		if(preferred >>> 24 == 255 && (Math.max(requested, background) + .05) / (Math.min(requested, background) + .05) >= 4.5)
			result = preferred;
		// The whole cache is dropped once it holds 32 entries.
		if(colors.size() >= 32)
			colors.clear();
		colors.put(key, result);
		return result;
	}

	/**
	 * Above 0.22 luminance the dark ink is returned, otherwise the light one; MenuText.adaptive
	 * chooses its shadow tone from the dark value.
	 */
	static int choose(double luminance) { return luminance > 0.2200 ? 0xFF111820 : 0xfff8fafd; }
	private static double linear(double channel) { double scaled = channel / 255.0; return scaled <= 0.04045 ? scaled / 12.92 : Math.pow((scaled + .055) / 1.055, 2.4); }
	private MenuBackdropContrast() {}
}
