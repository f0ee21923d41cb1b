/*
 * Holds the rain renderer's tunable values as public fields with built-in defaults, refreshed
 * together by sync from a config module state. rgb turns the palette into a packed color, budget
 * caps the particle limit by quality tier, and impacts turns splash intensity into a splash count
 * for each call. Until sync has run, every field keeps its default, and enabled stays false.
 */
package dev.daldebex.visuals.rendering.rain;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.util.Colors;

import java.util.Locale;

public final class RainSettings {
	public enum Palette { DEFAULT_WHITE, CINEMATIC_ORANGE, ICE_BLUE, CRIMSON, SOFT_PINK, VIOLET, CUSTOM_RGB }
	public enum Quality { LOW, MEDIUM, HIGH, CUSTOM }
	public Palette palette = Palette.DEFAULT_WHITE; public int color = 0xEAF1FF; public double opacity = 0.7, density = 1, length = 0.65, width = 0.022, speed = 0.65, wind = 0.025, direction = 45;
	public boolean fade = true, trails = true, splashes = true; public double amount = 0.6, size = 0.16, splashOpacity = 0.85; public int droplets = 4, duration = 14;
	/**
	 * enabled has no initializer, so it is false until the first sync, whatever the other defaults
	 * say.
	 */
	public boolean ripples = true, waterVariant = true, matchSplash = true, splashGlow = true, matchRipple = true, glow = true, matchCore = true, matchGlow = true, haze = false, near = true, fog = true, adaptive = true, enabled;
	public int splashColor = 0xEAF1FF, rippleColor = 0xEAF1FF, coreColor = 0xFFFFFF, glowColor = 0xEAF1FF;
	public double glowStrength = 0.3, glowRadius = 2.5, atmosphere = 0.15, brightness = 0.95; public Quality quality = Quality.MEDIUM; public int distance = 14, limit = 768;
	/**
	 * Only CUSTOM_RGB reads the color field, so with palette ICE_BLUE the result is 0x91D9FF
	 * whatever color holds.
	 */
	public int rgb() { return switch (palette) { case DEFAULT_WHITE -> 0xEAF1FF; case CINEMATIC_ORANGE -> 0xFF9A42; case ICE_BLUE -> 0x91D9FF; case CRIMSON -> 0xFF425A; case SOFT_PINK -> 0xFFA6CE; case VIOLET -> 0xB69AFF; case CUSTOM_RGB -> color; }; }
	/**
	 * The smaller of limit and the tier cap wins: limit 768 with HIGH gives min(768, 2048) = 768,
	 * and with LOW gives 192. CUSTOM shares HIGH's cap, and a limit below the cap, zero included,
	 * passes through unchanged.
	 */
	public int budget() { return Math.min(limit, switch (quality) { case LOW -> 192; case MEDIUM -> 768; case HIGH, CUSTOM -> 2048; }); }
	// Whole part of the intensity is always spawned; the fraction is rolled against the given random value.
	public int impacts(final double random) { final double value = Math.clamp(amount, 0, 2); final int base = (int) value; return base + (random < value - base ? 1 : 0); }
	/**
	 * Palette and quality text is upper-cased and its spaces become underscores, so "Ice Blue"
	 * maps to ICE_BLUE. Text that names no constant makes valueOf throw, and every field assigned
	 * before that point keeps its new value. The config keys splashIntensity and splashDroplets
	 * feed amount and droplets.
	 */
	public void sync(final VisualConfig.ModuleState module, final boolean moduleEnabled) { enabled = moduleEnabled; palette = Palette.valueOf(module.text("palette").toUpperCase(Locale.ROOT).replace(' ', '_')); color = Colors.parse(module.text("color")); opacity = module.number("opacity"); density = module.number("density"); length = module.number("length"); width = module.number("width"); speed = module.number("speed"); wind = module.number("wind"); direction = module.number("direction"); fade = module.flag("fade"); trails = module.flag("trails"); splashes = module.flag("splashes"); amount = module.number("splashIntensity"); size = module.number("size"); splashOpacity = module.number("splashOpacity"); droplets = module.integer("splashDroplets"); duration = module.integer("duration"); ripples = module.flag("ripples"); waterVariant = module.flag("waterVariant"); matchSplash = module.flag("matchSplash"); splashColor = Colors.parse(module.text("splashColor")); splashGlow = module.flag("splashGlow"); matchRipple = module.flag("matchRipple"); rippleColor = Colors.parse(module.text("rippleColor")); glow = module.flag("glow"); glowStrength = module.number("glowStrength"); glowRadius = module.number("glowRadius"); brightness = module.number("brightness"); matchCore = module.flag("matchCore"); coreColor = Colors.parse(module.text("coreColor")); matchGlow = module.flag("matchGlow"); glowColor = Colors.parse(module.text("glowColor")); haze = module.flag("haze"); near = module.flag("near"); atmosphere = module.number("atmosphere"); fog = module.flag("fog"); quality = Quality.valueOf(module.text("quality").toUpperCase(Locale.ROOT).replace(' ', '_')); distance = module.integer("distance"); limit = module.integer("limit"); adaptive = module.flag("adaptive"); }
}
