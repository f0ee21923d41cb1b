/*
 * Provides getters over the cigaremote section of the shared visuals configuration, read anew on
 * each call.
 */
package dev.daldebex.visuals.modules.emote.client;

import dev.daldebex.visuals.VisualsByDaldebex;

/**
 * Reads the cigarette emote's settings from the visuals configuration.
 */
public final class EmoteConfig {
	/**
	 * Checks ready() first, so the module switch is only read once the visuals configuration
	 * reports ready.
	 */
	public static boolean enabled() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("cigaremote");
	}

	public static boolean smoke() {
		return VisualsByDaldebex.config().module("cigaremote").flag("smoke");
	}

	public static boolean sounds() {
		return VisualsByDaldebex.config().module("cigaremote").flag("sounds");
	}

	public static double volume() {
		return VisualsByDaldebex.config().module("cigaremote").number("volume");
	}

	private EmoteConfig() {
	}
}
