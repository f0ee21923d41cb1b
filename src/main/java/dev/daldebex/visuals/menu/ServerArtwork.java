/*
 * Paints one server row and hit-tests its reorder arrows. A row shows a glass surface and a
 * 32-pixel icon. Up and down arrows appear while hovered or selected. Name and MOTD text sit
 * beside the icon, with a right-aligned player count and status badge. The host page supplies
 * selection, movability, compact mode and tooltips, and arrow gives drawing and clicks the same
 * hit boxes.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.gui.components.Glass;

import java.util.regex.Pattern;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_642;

public final class ServerArtwork {
	
	/**
	 * Matches a section sign together with the character after it, so each formatting code is
	 * removed whole.
	 */
	private static final Pattern FORMATTING = Pattern.compile("§.");

	/**
	 * Hit boxes form an 18-pixel strip at the row's left edge: up covers y+1 to y+17 and down
	 * covers y+17 to y+33. Returns -1 over the up arrow, 1 over the down arrow and 0 elsewhere.
	 */
	public static int arrow(class_4267.class_4270 e, double mx, double my) {
		double x = mx - e.method_46426(), y = my - e.method_46427();
		return x < 0 || x >= 18 || y < 1 || y >= 33 ? 0 : y < 17 ? -1 : 1;
	}

	public static void draw(class_332 g, class_4267.class_4270 e, CelestialServerScreen page, class_642 info, class_2960 icon, int mx, int my) {
		// The surface is drawn 3 pixels shorter than the row.
		int x = e.method_46426(), y = e.method_46427(), w = e.method_25368(), h = e.method_25364() - 3;
		boolean selected = page.selected(e), hover = e.method_25405(mx, my);
		class_327 font = class_310.method_1551().field_1772;
		GlassMenus.surface(g, x, y, w, h, selected || hover, selected ? 1.0F : 0.85F);
		// A 2-pixel bar just left of the row marks the selected entry, inset 5 pixels at top and
		// bottom.
		if (selected) g.method_25294(x - 4, y + 5, x - 2, y + h - 5, 0xFFDCE6ED);
		g.method_25290(class_10799.field_56883, icon, x + 20, y + 1, 0, 0, 32, 32, 32, 32);
		if (hover || selected) {
			boolean up = page.canMove(e, -1), down = page.canMove(e, 1);
			int arrow = arrow(e, mx, my);
			boolean onUp = arrow < 0, onDown = arrow > 0;
			// A move the page does not allow gets the dim colour. An allowed arrow turns white
			// only while the pointer is over it.
			int upColor = up ? onUp ? 0xFFFFFFFF : 0xFFB9C7DA : 0xFF515963, downColor = down ? onDown ? 0xFFFFFFFF : 0xFFB9C7DA : 0xFF515963;
			if (onUp && up) g.method_25294(x + 1, y + 2, x + 17, y + 16, 0x303E5068);
			if (onDown && down) g.method_25294(x + 1, y + 18, x + 17, y + 32, 0x303E5068);
			// Each arrow is two diagonal runs of four 1-pixel squares. Up spreads outward from x+8
			// starting at y+7, forming a caret. Down closes in from x+5 and x+11 starting at y+23,
			// meeting in the middle.
			for (int i = 0; i < 4; ++i) {
				g.method_25294(x + 8 - i, y + 7 + i, x + 9 - i, y + 8 + i, upColor);
				g.method_25294(x + 8 + i, y + 7 + i, x + 9 + i, y + 8 + i, upColor);
				g.method_25294(x + 5 + i, y + 23 + i, x + 6 + i, y + 24 + i, downColor);
				g.method_25294(x + 11 - i, y + 23 + i, x + 12 - i, y + 24 + i, downColor);
			}
		}
		// Text begins right of the icon. The name and MOTD get the row width minus 148 pixels,
		// leaving room for the right-hand badges, but never less than 24.
		int textX = x + 58, nameWidth = Math.max(24, w - 148);
		g.method_25303(font, font.method_27523(info.field_3752, nameWidth), textX, y + 2, 0xFFFFFFFF);
		// In compact mode the MOTD is flattened to one line with § formatting codes stripped.
		// Otherwise it is shown as is. The address stands in until the server has given one.
		String motd = info.field_3757 == null ? info.field_3761 : page.compact() ? FORMATTING.matcher(info.field_3757.getString()).replaceAll("").replace('\n', ' ') : info.field_3757.getString();
		g.method_25303(font, font.method_27523(motd, nameWidth), textX, y + 15, 0xFFAAAAAA);
		class_642.class_9083 status = info.method_55825();
		boolean online = status == class_642.class_9083.field_47884;
		// Answered, incompatible and unreachable are named; any other status shows "Pinging".
		String badge = online ? info.field_3758 + " ms" : status == class_642.class_9083.field_47883 ? "Version mismatch" : status == class_642.class_9083.field_47882 ? "Offline" : "Pinging";
		// A count appears only for servers that answered and reported one, otherwise "-". Both the
		// count and the badge are cut to 86 pixels, then right-aligned 3 pixels from the edge.
		String count = online && info.field_3753 != null ? info.field_3753.getString() : "-";
		count = font.method_27523(count, 86);
		badge = font.method_27523(badge, 86);
		g.method_25303(font, count, x + w - font.method_1727(count) - 3, y + 2, 0xFFAAAAAA);
		g.method_25303(font, badge, x + w - font.method_1727(badge) - 3, y + 15, online ? 0xFF9DCEB3 : 0xFFAAAAAA);
		// Pointing at the rightmost 80 pixels of the row shows the ping or status as a tooltip.
		if (e.method_25405(mx, my) && mx > x + w - 80)
			page.tooltip(class_2561.method_43470(online ? info.field_3758 + " ms" : badge));
	}

	/**
	 * Binary search over code points for the longest prefix that, with an ellipsis added, fits the
	 * width at the given scale. Counting code points keeps surrogate pairs whole. If even a bare
	 * ellipsis is too wide, low stays 0 and only the ellipsis is returned.
	 */
	private static String fit(String text, float width, float scale) {
		if (Glass.textWidth(text) * scale <= width)
			return text;
		int low = 0, high = text.codePointCount(0, text.length());
		while (low < high) {
			// Rounding mid up keeps the loop moving: when high is low + 1 it tests high, so low =
			// mid cannot repeat forever.
			int mid = (low + high + 1) / 2;
			String trial = text.substring(0, text.offsetByCodePoints(0, mid)) + "…";
			if (Glass.textWidth(trial) * scale <= width) low = mid;
			else high = mid - 1;
		}
		return text.substring(0, text.offsetByCodePoints(0, low)) + "…";
	}
	
	private ServerArtwork() {
	}
	
}
