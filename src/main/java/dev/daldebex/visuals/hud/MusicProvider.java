/*
 * Exposes an optional current track as a record of text, timing and artwork fields; the shorter
 * constructors fill album with an empty string and rate with 1, and the shortest also derives
 * milliseconds from seconds.
 */
package dev.daldebex.visuals.hud;

import java.util.Optional;

import net.minecraft.class_2960;

public interface MusicProvider {
	Optional<Track> currentTrack();

	record Track(String title, String artist, long elapsedSeconds, long durationSeconds, class_2960 albumArt, boolean playing, long elapsedMillis, String album, double playbackRate) {
		public Track(String title, String artist, long elapsedSeconds, long durationSeconds, class_2960 albumArt, boolean playing, long elapsedMillis) {
			this(title, artist, elapsedSeconds, durationSeconds, albumArt, playing, elapsedMillis, "", 1);
		}

		public Track(String title, String artist, long elapsedSeconds, long durationSeconds, class_2960 albumArt, boolean playing) {
			// For example, 42 elapsed seconds becomes 42000 ms, so any sub-second progress is
			// lost.
			this(title, artist, elapsedSeconds, durationSeconds, albumArt, playing, elapsedSeconds * 1000);
		}
	}
}
