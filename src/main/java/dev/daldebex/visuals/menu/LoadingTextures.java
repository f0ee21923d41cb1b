/*
 * Loads and registers the artwork used by LaunchArtwork: a glyph atlas, a table of glyph advances
 * and a background that follows the custom image or the selected menu theme. ready() tries the
 * load once. A failure leaves it false for the rest of the run, and later calls refresh only the
 * background. Textures are registered under this mod's namespace with linear filtering.
 */
package dev.daldebex.visuals.menu;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

final class LoadingTextures {
	record Asset(class_2960 id, int width, int height) {
	}

	static Asset type;
	static Asset background;
	/**
	 * One advance per atlas glyph, filled from advances.bin as 96 big-endian floats.
	 */
	final static float[] advances = new float[96];
	private static boolean attempted;
	private static boolean ready;

	static boolean ready() {
		// After the first attempt, only the background is refreshed, so theme changes show up
		// without reloading the atlas.
		if (attempted) {
			if (ready)
				updateBackground();
			return ready;
		}
		attempted = true;
		try {
			type = load("loading/type");
			updateBackground();
			try (final var in = new DataInputStream(resource("loading/advances.bin"))) {
				for (var i = 0; i < advances.length; i++)
					advances[i] = in.readFloat();
			}
			ready = background != null;
		}
		catch (final Exception e) {
			LoggerFactory.getLogger("visualbyaxolbtc").warn("Loading artwork unavailable; using bootstrap fallback", e);
		}
		return ready;
	}

	private static String backgroundName;
	private static void updateBackground() {
		BackgroundTexture.load(MenuThemes.customPath());
		if (BackgroundTexture.available) {
			// The previous theme asset's id is passed to method_4615 before being replaced, except
			// when it is the shared BackgroundTexture.ID.
			if (background != null && !background.id().equals(BackgroundTexture.ID))
				class_310.method_1551().method_1531().method_4615(background.id());
			background = new Asset(BackgroundTexture.ID,
				BackgroundTexture.width, BackgroundTexture.height);
			// The cached name is cleared so that switching back from a custom image reloads the
			// theme.
			backgroundName = null;
			return;
		}
		final var name = MenuThemes.get(MenuThemes.selected()).asset();
		// Skips reloading while the theme is unchanged. A failed load keeps the new name, so it is
		// not retried until the theme changes, and the old background stays in use.
		if (name.equals(backgroundName))
			return;
		backgroundName = name;
		try {
			final var next = load("menu/" + name);
			if (background != null && !background.id().equals(BackgroundTexture.ID))
				class_310.method_1551().method_1531().method_4615(background.id());
			background = next;
		} catch (final Exception e) {
			LoggerFactory.getLogger("visualbyaxolbtc").warn(
				"Could not load selected theme {}", name, e);
		}
	}

	private static InputStream resource(final String file) throws IOException {
		final var stream = LoadingTextures.class.getResourceAsStream("/assets/visualbyaxolbtc/textures/" + file);
		if (stream == null)
			throw new FileNotFoundException(file);
		return stream;
	}

	private static Asset load(final String name) throws IOException {
		try (final var in = resource(name + ".png")) {
			final var image = class_1011.method_4309(in);
			// Ids take the form "bootstrap/" plus the name under the visualbyaxolbtc namespace, so
			// "menu/x" becomes "bootstrap/menu/x".
			final var id = class_2960.method_60655("visualbyaxolbtc", "bootstrap/" + name);
			final var asset = new Asset(id, image.method_4307(), image.method_4323());
			class_310.method_1551().method_1531().method_4616(id, new LinearTexture(name, image));
			return asset;
		}
	}

	private static final class LinearTexture extends class_1043 {
		LinearTexture(final String name, final class_1011 image) {
			super(() -> "Visuals loading " + name, image);
			field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
		}
	}

	private LoadingTextures() {
	}
}
