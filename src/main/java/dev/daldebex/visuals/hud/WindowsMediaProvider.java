/*
 * Feeds the music HUD from Windows media sessions. tick starts a daemon worker when music is
 * enabled, no worker is alive and the retry time has passed, then uploads artwork from the latest
 * state as a texture. The worker polls the native bridge every 100 ms, parses each JSON reply and
 * publishes an immutable State through a volatile field. currentTrack reads that field to compute
 * the live position. Commands pass from control to the worker through one atomic slot, and a
 * failure ends the worker and schedules a retry.
 */
package dev.daldebex.visuals.hud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WindowsMediaProvider implements MusicProvider, AutoCloseable {
	private static final class_2960 ART = class_2960.method_60655("visualbyquillfox", "media_art");
	/**
	 * Static so it can be read without an instance; both tick and the worker write it.
	 */
	private static volatile String connectionStatus = "Connecting to Windows media…";

	public static String status() {
		return connectionStatus;
	}

	private record State(String title, String artist, String album, String key, PlaybackClock.Anchor clock, long received, byte[] art) {
	}
	/**
	 * -1 means no pending command; compareAndSet keeps the first pending action and ignores later
	 * ones until the worker takes it.
	 */
	private static final AtomicInteger COMMAND = new AtomicInteger(-1);

	public static void control(int action) {
		if (action >= 0 && action <= 2) COMMAND.compareAndSet(-1, action);
	}
	private static final Logger LOG = LoggerFactory.getLogger("visualbyquillfox.media");
	private volatile State latest;
	private String artKey = "";
	private class_2960 texture;
	private byte[] uploadedArt;
	private volatile boolean running;
	private Thread worker;
	private volatile long retryAt;
	private final boolean supported = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("windows");

	public void tick() {
		var cfg = VisualsByDaldebex.config();
		var enabled = cfg.on("music");
		if (!enabled) {
			if (running) close();
			return;
		}
		if (!supported) {
			connectionStatus = "Windows media is only available on Windows";
		}
		// Needs the old worker to be gone and retryAt to have passed. It is pushed 5 s ahead here,
		// and the exiting worker sets it to 3 s after exit.
		if (supported && !running && (worker == null || !worker.isAlive()) && System.currentTimeMillis() > retryAt) {
			running = true;
			connectionStatus = "Connecting to Windows media…";
			retryAt = System.currentTimeMillis() + 5_000;
			worker = new Thread(this::read, "Brenmoor Windows media");
			worker.setDaemon(true);
			worker.start();
		}
		var state = latest;
		if (state == null) {
			clearArt();
			return;
		}
		// The byte arrays are compared by reference, so a State that reuses the same array keeps
		// the texture, while newly decoded art replaces it.
		if (!state.key.equals(artKey) || state.art != uploadedArt) {
			clearArt();
			artKey = state.key;
			uploadedArt = state.art;
			// If decoding fails, texture stays null and the track is reported without artwork.
			if (state.art != null) try {
				var image = class_1011.method_4309(new ByteArrayInputStream(state.art));
				class_310.method_1551().method_1531().method_4616(ART, new class_1043(() -> "Now playing artwork", image));
				texture = ART;
			} catch (IOException ignored) {
			}
		}
	}

	private void clearArt() {
		if (texture != null) class_310.method_1551().method_1531().method_4615(ART);
		texture = null;
		artKey = "";
		uploadedArt = null;
	}

	private void read() {
		var clock = new PlaybackClock();
		try (var bridge = new NativeWindowsMediaBridge()) {
			var failedPolls = 0;
			while (running) {
				Thread.sleep(100);
				// Checked again after the sleep because close may have cleared running in the
				// meantime.
				if (!running) break;
				var line = bridge.poll();
				var action = COMMAND.getAndSet(-1);
				// Commands are sent only while a track is known; otherwise the taken command is
				// discarded.
				if (action >= 0 && latest != null) bridge.command(action);
				try {
					var o = JsonParser.parseString(line).getAsJsonObject();
					var receivedNanos = System.nanoTime();
					var receivedUtc = System.currentTimeMillis();
					if (o.has("ready")) {
						latest = null;
						clock.reset();
						connectionStatus = "Open Spotify and play a song";
						continue;
					}
					if (o.has("error")) {
						connectionStatus = "Reconnecting to Windows media…";
						// Only the first failure in a streak is logged; ten error replies in a row
						// end the worker, which forces a reconnect.
						if (failedPolls++ == 0) LOG.warn("Windows media read failed: {}", text(o, "error"));
						if (failedPolls >= 10) throw new IOException("Windows media session stopped responding");
						continue;
					}
					failedPolls = 0;
					if (o.has("loading")) {
						latest = null;
						clock.reset();
						connectionStatus = "Reading track information…";
						continue;
					}
					// Artwork arrives on its own and is attached only when its key matches the
					// current track's; otherwise it is dropped.
					if (o.has("artOnly")) {
						var before = latest;
						if (before != null && before.key.equals(text(o, "key"))) {
							var art = decodeArt(text(o, "art"));
							latest = new State(before.title, before.artist, before.album, before.key, before.clock, before.received, art);
						}
						continue;
					}
					if (o.has("idle") || !o.has("title") || o.get("title").getAsString().isBlank()) {
						latest = null;
						connectionStatus = "Open Spotify and play a song";
						clock.reset();
						continue;
					}
					var before = latest;
					var key = text(o, "key");
					// Artwork carries over only while the key stays the same, so a new track
					// starts with none until an artOnly reply arrives.
					var art = before != null && before.key.equals(key) ? before.art : null;
					var anchor = clock.update(key, o.get("positionMs").getAsLong(), o.get("durationMs").getAsLong(), o.get("playing").getAsBoolean(), o.get("rate").getAsDouble(), o.get("updatedUtc").getAsLong(), o.get("sampledUtc").getAsLong(), receivedUtc, receivedNanos);
					latest = new State(text(o, "title"), text(o, "artist"), text(o, "album"), key, anchor, receivedNanos, art);
					connectionStatus = "Connected";
				} catch (RuntimeException e) {
					// Any parse error or missing field becomes an IOException, which ends the
					// worker and leads to a retry.
					throw new IOException("Invalid Windows media response", e);
				}
			}
		} catch (InterruptedException ignored) {
			Thread.currentThread().interrupt();
		} catch (IOException | LinkageError e) {
			connectionStatus = "Windows media unavailable — retrying";
			if (running) LOG.warn("Windows media could not connect: {}", e.toString());
		} finally {
			// Runs on every exit path, so the HUD stops showing the track and tick may restart the
			// worker 3 s later.
			latest = null;
			running = false;
			retryAt = System.currentTimeMillis() + 3_000;
		}
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static byte[] decodeArt(String base64) {
		// Empty input and base64 longer than 2,800,000 characters (about 2.1 MB once decoded) are
		// refused before decoding.
		if (base64.isEmpty() || base64.length() > 2_800_000) return null;
		try (var input = ImageIO.createImageInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
			var readers = ImageIO.getImageReaders(input);
			if (!readers.hasNext()) return null;
			var reader = readers.next();
			try {
				reader.setInput(input);
				// The size is checked before the pixels are read, so images larger than 2048 on
				// either side are refused.
				if (reader.getWidth(0) > 2048 || reader.getHeight(0) > 2048) return null;
				var source = reader.read(0);
				// Each accepted image is stretched to 192×192 ARGB, whatever its aspect ratio, and
				// re-encoded as PNG for the texture upload.
				var small = new BufferedImage(192, 192, BufferedImage.TYPE_INT_ARGB);
				var g = small.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g.drawImage(source, 0, 0, 192, 192, null);
				g.dispose();
				var out = new ByteArrayOutputStream();
				ImageIO.write(small, "png", out);
				return out.toByteArray();
			} finally {
				reader.dispose();
			}
		} catch (Exception ignored) {
			return null;
		}
	}

	@Override
	public Optional<Track> currentTrack() {
		var s = latest;
		// A state received more than 8 s ago counts as stale and yields no track.
		if (s == null || System.nanoTime() - s.received > 8_000_000_000L) return Optional.empty();
		var elapsed = s.clock.positionAt(System.nanoTime());
		// Elapsed seconds are truncated, so 61999 ms gives 61, while the duration is rounded, so
		// 185500 ms gives 186.
		return Optional.of(new Track(s.title, s.artist, elapsed / 1_000, Math.round(s.clock.duration() / 1_000.0), texture, s.clock.playing(), elapsed, s.album, s.clock.rate()));
	}

	@Override
	public void close() {
		// Clearing running and interrupting the worker ends its loop, and any pending command is
		// dropped.
		running = false;
		COMMAND.set(-1);
		var w = worker;
		if (w != null) w.interrupt();
		latest = null;
		clearArt();
	}
}
