/*
 * Holds a fixed catalogue of menu background themes and works out which one is selected. Index
 * lookups wrap around and name lookups fall back to the first entry, so any stored value maps to
 * some theme. Once VisualsByDaldebex reports ready, the selected name and the custom background
 * path come from the live config. Before that they come from Bootstrap, which reads the saved
 * config.json directly.
 */
package dev.daldebex.visuals.menu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public final class MenuThemes {
	
	/**
	 * Each theme pairs the display name, which is what index matches against, with an asset file
	 * stem and the image's pixel size.
	 */
	public record Theme(String name, String asset, int width, int height) {
		
		/**
		 * Builds the id under the visualbyaxolbtc namespace; for example, asset cyber_goth gives
		 * textures/menu/cyber_goth.png.
		 */
		public class_2960 texture() { return class_2960.method_60655("visualbyaxolbtc", "textures/menu/" + asset + ".png"); }
		
	}
	
	/**
	 * Array order sets the numbers used by get and index, and entry 0 is the fallback for unknown
	 * names. Every image is 1672x941 except Rainy Solitude, which is 2560x1440.
	 */
	private static final Theme[] THEMES = { new Theme("Alpine", "alpine", 1672, 941), new Theme("Cyber Goth", "cyber_goth", 1672, 941),
			new Theme("Moonlit Ronin", "moonlit_ronin", 1672, 941), new Theme("Banana Cat", "banana_cat", 1672, 941), new Theme("Blue Meadow", "blue_meadow", 1672, 941),
			new Theme("Troll Temple", "troll_temple", 1672, 941), new Theme("Space Cat", "space_cat", 1672, 941), new Theme("Moonlit Catgirl", "moonlit_catgirl", 1672, 941),
			new Theme("Golden Bananas", "golden_bananas", 1672, 941), new Theme("Emerald Valley", "emerald_valley", 1672, 941), new Theme("Turquoise Sunset", "turquoise_sunset", 1672, 941),
			new Theme("Mountain Dawn", "mountain_dawn", 1672, 941), new Theme("Astronaut", "astronaut", 1672, 941), new Theme("Coastal Retreat", "coastal_retreat", 1672, 941),
			new Theme("Celestial Angel", "celestial_angel", 1672, 941), new Theme("Voxel Sunset", "voxel_sunset", 1672, 941), new Theme("Synthwave", "synthwave", 1672, 941),
			new Theme("Violet Moon", "violet_moon", 1672, 941), new Theme("Solar Wanderer", "solar_wanderer", 1672, 941), new Theme("Cherry Blossom", "cherry_blossom", 1672, 941),
			new Theme("Lavender Dreams", "lavender_dreams", 1672, 941), new Theme("Rainy Solitude", "rainy_solitude", 2560, 1440), new Theme("Moonlit Samurai", "moonlit_samurai", 1672, 941),
			new Theme("Moonlit Citadel", "moonlit_citadel", 1672, 941), new Theme("Broken Moon", "broken_moon", 1672, 941) };
	
	public static String[] names() { return Arrays.stream(THEMES).map(Theme::name).toArray(String[]::new); }
	
	/**
	 * floorMod keeps any int in range, so cycling works both ways: with 25 themes, -1 gives 24 and
	 * 25 gives 0.
	 */
	public static Theme get(int index) { return THEMES[Math.floorMod(index, THEMES.length)]; }
	
	public static int index(String name) {
		for (int i = 0; i < THEMES.length; ++i)
			if (THEMES[i].name().equals(name))
				return i;
		// Unknown, null or differently cased names select entry 0 (Alpine) instead of failing.
		return 0;
	}
	
	public static int selected() { return index(VisualsByDaldebex.ready() ? VisualsByDaldebex.config().module("menu").text("homeTheme") : Bootstrap.NAME); }
	
	public static String customPath() { return VisualsByDaldebex.ready() ? VisualsByDaldebex.config().module("menu").text("background") : Bootstrap.BACKGROUND; }
	
	/**
	 * The JVM only initialises this holder when NAME or BACKGROUND is first used, so the disk read
	 * happens at most once, and those values never change afterwards.
	 */
	private static final class Bootstrap {
		
		static final String NAME = read("homeTheme", "Alpine");
		static final String BACKGROUND = read("background", "");
		
		private static String read(String key, String fallback) {
			Path path = net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir().resolve("visualbyaxolbtc/config.json");
			try {
				// Files larger than 1,048,576 bytes are not read and give the fallback.
				if (Files.size(path) > 1_048_576L)
					return fallback;
				JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
				// A missing file, a missing object along modules.menu.values, an absent key or a
				// non-string value throws, and the catch below turns that into the fallback.
				return root.getAsJsonObject("modules").getAsJsonObject("menu").getAsJsonObject("values").get(key).getAsString();
			} catch (Exception ignored) { return fallback; }
		}
		
	}
	
	private MenuThemes() {
	}
	
}
