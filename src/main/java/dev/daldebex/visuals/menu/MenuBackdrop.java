/*
 * Draws the menu background: the imported image when BackgroundTexture reports one is available,
 * else the selected theme texture. The image is scaled to cover the screen with overscan and
 * drifts slowly, then darken lays a flat tint and two vertical gradients over it.
 */
package dev.daldebex.visuals.menu;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class MenuBackdrop {
	public static void draw(class_332 graphics, int w, int h) {
		BackgroundTexture.load(MenuThemes.customPath());
		class_2960 texture = BackgroundTexture.available ? BackgroundTexture.ID : MenuThemes.get(MenuThemes.selected()).texture();
		float imageAspect = BackgroundTexture.available ? (float) BackgroundTexture.width / BackgroundTexture.height : (float) MenuThemes.get(MenuThemes.selected()).width() / MenuThemes.get(MenuThemes.selected()).height();
		double time = System.nanoTime() / 1_000_000_000.0;
		// Overscan, plus drift amplitudes below half the slack, keeps the image edges off screen;
		// e.g. 1000x500 with a 16:9 image gives 1055x593, so x swings -27.5 ± 15.4 within its 55
		// px of slack.
		double overscan = 1.055;
		int drawWidth = (int) (w * overscan);
		int drawHeight = (int) (drawWidth / imageAspect);
		if (drawHeight < h * overscan) {
			drawHeight = (int) (h * overscan);
			drawWidth = (int) (drawHeight * imageAspect);
		}
		float x = (w - drawWidth) / 2.0f + (float) (Math.sin(time * 0.026) * (drawWidth - w) * 0.28);
		float y = (h - drawHeight) / 2.0f + (float) (Math.cos(time * 0.021) * (drawHeight - h) * 0.20);
		graphics.method_51448().pushMatrix();
		graphics.method_51448().translate(x, y);
		graphics.method_25290(class_10799.field_56883, texture, 0, 0, 0, 0, drawWidth, drawHeight, drawWidth, drawHeight);
		graphics.method_51448().popMatrix();
		darken(graphics, w, h);
	}

	public static void darken(class_332 graphics, int w, int h) {
		graphics.method_25294(0, 0, w, h, 0x51070D16);
		graphics.method_25296(0, 0, w, h / 2, 0x30050A12, 0x00050A12);
		graphics.method_25296(0, h / 3, w, h, 0x00071019, 0x96070D17);
	}

	private MenuBackdrop() {}
}
