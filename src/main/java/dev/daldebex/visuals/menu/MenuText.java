/*
 * Draws menu, clock and button text, first through SmoothMenuText.draw and, when that returns
 * false, through the vanilla renderer with a font from the visualbyaxolbtc namespace under a
 * pushed scale matrix. button reads font, size and color from the menubuttons module config and,
 * on a DaldebexTitleScreen, lets MenuBackdropContrast replace the color.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.VisualsByDaldebex;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

final class MenuText
{
	static void center(class_332 graphics, String text, float centerX, float y, float pixelHeight, int color)
	{
		// pixelHeight is halved into a scale, which draw multiplies by 22 for smooth text.
		draw(graphics, text, centerX, y, pixelHeight * .5f, color, "menu", true);
	}

	static void left(class_332 graphics, String text, float x, float y, float pixelHeight, int color)
	{
		draw(graphics, text, x, y, pixelHeight * .5f, color, "menu", false);
	}

	static void clock(class_332 graphics, String text, float centerX, float y)
	{
		draw(graphics, text, centerX, y, 1, 0xfff8fafd, "clock", true);
	}

	static void adaptive(class_332 graphics, String text, float anchor, float y, float height, int color, boolean clock)
	{
		// pixel is one physical pixel in GUI units, so the shadow sits exactly one screen pixel
		// below the text; it is light only behind the dark ink MenuBackdropContrast chooses.
		float pixel = (float) (1 / class_310.method_1551().method_22683().method_4495());
		int shadow = color == 0xFF111820 ? 0x70FFFFFF : 0xB0000000;
		String variant = clock ? "clock" : "menu";
		float scale = clock ? 1 : height * .5f;
		draw(graphics, text, anchor, y + pixel, scale, shadow, variant, true);
		draw(graphics, text, anchor, y, scale, color, variant, true);
	}

	private static void draw(class_332 graphics, String text, float anchor, float y, float scale, int color, String variant, boolean centered)
	{
		// A true return means the smooth renderer drew the text; clock and menu variants use
		// different vertical offsets and base sizes.
		if(SmoothMenuText.draw(graphics, text, anchor, y - (variant.equals("clock") ? 35 : 3), scale * (variant.equals("clock") ? 44 : 22), color, centered))
			return;
		var renderer = class_310.method_1551().field_1772;
		var styled = class_2561.method_43470(text).method_10862(class_2583.field_24360.method_27704(new class_11719.class_11721(class_2960.method_60655("visualbyaxolbtc", variant))));
		// The fallback shifts menu glyphs 3 units down, and centering subtracts half the scaled
		// text width from the anchor.
		float originY = y + (variant.equals("menu") ? 3 : 0);
		float originX = centered ? anchor - renderer.method_27525(styled) * scale / 2 : anchor;
		graphics.method_51448().pushMatrix();
		graphics.method_51448().translate(originX, originY);
		graphics.method_51448().scale(scale, scale);
		graphics.method_51439(renderer, styled, 0, 0, color, false);
		graphics.method_51448().popMatrix();
	}

	static void button(class_332 graphics, String value, float x, float y, float width, float height)
	{
		var state = VisualsByDaldebex.config().module("menubuttons");
		var renderer = class_310.method_1551().field_1772;
		String fontChoice = state.text("font");
		var id = fontChoice.equals("Smooth") ? class_2960.method_60655("visualbyaxolbtc", "menu") : class_2960.method_60655("minecraft", fontChoice.equals("Classic") ? "uniform" : "default");
		var label = class_2561.method_43470(value).method_10862(class_2583.field_24360.method_27704(new class_11719.class_11721(id)));
		float scale = (fontChoice.equals("Smooth") ? .375f : .75f) * (float) state.number("fontSize");
		// Caps the scale so the label fits within width minus 10, and max(1) avoids dividing by
		// zero for an empty label; e.g. Classic, fontSize 2, a 60-wide label in a 100 box gives
		// 1.5 against 90/60 = 1.5.
		scale = Math.min(scale, (width - 10) / Math.max(1, renderer.method_27525(label)));
		int ink = state.color("textColor");
		if(class_310.method_1551().field_1755 instanceof DaldebexTitleScreen screen)
			ink = MenuBackdropContrast.foreground(screen.field_22789, screen.field_22790, x, y, width, height, LiquidGlass.surface(), ink);
		if(fontChoice.equals("Smooth"))
		{
			float smoothHeight = 22 * scale;
			// Centres a line box of 1.2 times the smooth height vertically in the button.
			if(SmoothMenuText.draw(graphics, value, x + width / 2, y + (height - smoothHeight * 1.2f) / 2, smoothHeight, ink, true))
				return;
		}
		graphics.method_51448().pushMatrix();
		graphics.method_51448().translate(x + (width - renderer.method_27525(label) * scale) / 2, y + height / 2 + (fontChoice.equals("Smooth") ? 3 : -4) * scale);
		graphics.method_51448().scale(scale, scale);
		graphics.method_51439(renderer, label, 0, 0, ink, false);
		graphics.method_51448().popMatrix();
	}

	private MenuText() {}
}
