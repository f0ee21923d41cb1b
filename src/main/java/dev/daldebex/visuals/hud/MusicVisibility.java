/*
 * Music shows only when enabled and not recently hidden, and when there is a track, an approximate
 * clock or editing.
 */
package dev.daldebex.visuals.hud;

public final class MusicVisibility {
	public static boolean visible(boolean enabled, boolean recentlyHidden, boolean hasTrack, boolean approximateClock, boolean editing) {
		return enabled && !recentlyHidden && (hasTrack || approximateClock || editing);
	}

	private MusicVisibility() {
	}
}
