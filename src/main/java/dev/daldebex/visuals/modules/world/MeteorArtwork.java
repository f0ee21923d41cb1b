/*
 * Maps meteor sprite kinds to texture ids and picks frames from a 24-frame sheet laid out as 6
 * columns by 4 rows.
 */
package dev.daldebex.visuals.modules.world;

import java.util.Arrays;

import net.minecraft.class_2960;

/** Meteor sprite textures and animation frame coordinates. */
public final class MeteorArtwork {
	public static final String[] NAMES = {"star_head", "fireball", "wake", "fragment"};
	public static final int STAR = 0, FIREBALL = 1, WAKE = 2, FRAGMENT = 3;
	private static final class_2960[] TEXTURES = Arrays.stream(NAMES)
		.map(n -> class_2960.method_60655("visualbyaxolbtc", "textures/meteors/" + n + ".png"))
		.toArray(class_2960[]::new);

	public static class_2960 texture(int type) { return TEXTURES[type]; }

	/** Integer animation frame plus deterministic per-meteor phase; invalid time returns frame 0. */
	public static int frame(double seconds, long seed) {
		if (!Double.isFinite(seconds)) return 0;
		// Runs at 20 frames per second, wraps time every 120 seconds, and shifts the start by 0–23
		// frames from the seed; 1.0 s with seed 30 gives (20 + 6) mod 24 = 2.
		return Math.floorMod((int) Math.floor(seconds % 120.0 * 20.0 + 1.0e-7) + Math.floorMod(seed, 24), 24);
	}

	/**
	 * Frame 13 sits in column 1, row 2, so u spans 1/6 to 2/6 and v spans 2/4 to 3/4 as x and y go
	 * from 0 to 1.
	 */
	public static float u(int frame, double x) { return (float) ((frame % 6 + Math.clamp(x, 0, 1)) / 6.0); }
	public static float v(int frame, double y) { return (float) ((frame / 6 + Math.clamp(y, 0, 1)) / 4.0); }

	private MeteorArtwork() {}
}
