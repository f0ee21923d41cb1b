/*
 * Turns a comma-separated list into distinct, lowercase tags from ALL, at most five, with "other"
 * when the list is empty.
 */
package dev.daldebex.visuals.config;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** User-selectable profile categories. */
public final class ConfigTags {
	public static final List<String> ALL = List.of("pvp", "clean", "cinematic", "performance", "colourful", "minimal", "dark", "bright", "hud", "sky", "effects", "other");

	public static List<String> parse(String text) {
		List<String> tags = Arrays.stream(text.split(","))
				.map(String::strip).map(tag -> tag.toLowerCase(Locale.ROOT)).filter(tag -> !tag.isEmpty())
				.distinct().toList();
		// Counted after duplicates are removed, so "pvp, PvP" is one tag.
		if (tags.size() > 5) throw new IllegalArgumentException("Choose up to 5 tags.");
		for (String tag : tags) if (!ALL.contains(tag)) throw new IllegalArgumentException("Unsupported tag: " + tag + ". Choose from the listed tags.");
		return tags.isEmpty() ? List.of("other") : tags;
	}

	private ConfigTags() {}
}
