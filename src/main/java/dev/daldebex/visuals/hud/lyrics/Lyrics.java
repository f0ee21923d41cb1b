/*
 * Keeps lyrics for the current track and draws them. Each client tick compares the provider's
 * track with the stored key, serves a cached result or submits a lookup to a single background
 * thread, and forwards timing to WorldLyrics; renderCard and render then draw the active line on
 * the Now Playing card or as a centered sing-along block. All state is static and shared by tick
 * and the render calls, results are cached per track with least-recently-used eviction, and a
 * submitted lookup's result is picked up on a later tick.
 */
package dev.daldebex.visuals.hud.lyrics;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.hud.HudBounds;
import dev.daldebex.visuals.hud.HudManager;
import dev.daldebex.visuals.hud.MusicProvider;
import dev.daldebex.visuals.util.Colors;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Single renderer authority for lyric lookup and placement. */
public final class Lyrics {
    /**
     * Track identity; a change in any field, including album and duration in seconds, starts a new
     * lookup.
     */
    private record Key(String title, String artist, long duration, String album) {}

    /**
     * expires is a wall-clock time in milliseconds after which the entry is fetched again.
     */
    private record Cached(LyricLookup.Result result, long expires) {}

    /**
     * One daemon thread, so lookups run one at a time and never keep the JVM alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Daldebex lyrics");
        t.setDaemon(true);
        return t;
    });
    /**
     * Access-ordered, so the first key in iteration is the least recently used one and is evicted
     * first.
     */
    private static final Map<Key, Cached> CACHE = new LinkedHashMap<>(32, .75f, true);
    private static Future<LyricLookup.Result> pending;
    private static Key key;
    private static LyricLookup.Result result = LyricLookup.empty("");
    private static Object world;
    /**
     * Wall-clock time before which no cache check or lookup happens; Long.MAX_VALUE while a lookup
     * runs.
     */
    private static long retryAt;
    private static String lastMode = "Off";

    static void seedDevelopmentTrack(String title, String artist, long duration, String lrc) {
        // Runs only in a development environment with the visuals.lyrics system property set; the
        // entry never expires and matches only tracks whose album is empty.
        if (!FabricLoader.getInstance().isDevelopmentEnvironment() || !Boolean.getBoolean("visuals.lyrics"))
            return;
        CACHE.put(new Key(title, artist, duration, ""), new Cached(new LyricLookup.Result(LyricTimeline.parse(lrc), "Development fixture"), Long.MAX_VALUE));
    }

    public static void tick(class_310 client) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("music");
        String mode = settings.text("lyrics");
        MusicProvider.Track track = HudManager.currentTrack();
        if (!settings.enabled || mode.equals("Off") || track == null || track.title().isBlank()) {
            reset();
            return;
        }
        // World lyrics are cleared when the display mode or the world object changes.
        if (!mode.equals(lastMode) || world != client.field_1687)
            WorldLyrics.reset();
        lastMode = mode;
        world = client.field_1687;

        Key next = new Key(track.title(), track.artist(), track.durationSeconds(), track.album());
        if (!next.equals(key)) {
            // Cancels any lookup for the old track, so a pending future always belongs to the
            // current key; retryAt 0 lets the new lookup start on this same tick.
            reset();
            key = next;
            result = LyricLookup.empty("Finding timed lyrics…");
            retryAt = 0;
        }

        long now = System.currentTimeMillis();
        if (pending != null && pending.isDone()) {
            try {
                result = pending.get();
                // Empty results are kept 60 s and found lyrics 30 minutes; retryAt matches, so the
                // first check after expiry fetches again.
                CACHE.put(key, new Cached(result, now + (result.timeline().lines().isEmpty() ? 60_000 : 30 * 60_000)));
                // Evicts least recently used entries to hold at most 32.
                while (CACHE.size() > 32)
                    CACHE.remove(CACHE.keySet().iterator().next());
                retryAt = now + (result.timeline().lines().isEmpty() ? 60_000 : 30 * 60_000);
            } catch (ExecutionException | CancellationException ex) {
                // Failures are not cached; another attempt follows after 15 s.
                result = LyricLookup.empty("Lyrics service unavailable — retrying shortly");
                retryAt = now + 15_000;
            } catch (InterruptedException ex) {
                // Restores the interrupt flag and leaves pending set, so it is read again on the
                // next tick.
                Thread.currentThread().interrupt();
                return;
            }
            pending = null;
        }
        if (pending == null && now >= retryAt) {
            Cached cached = CACHE.get(key);
            if (cached != null && cached.expires > now) {
                result = cached.result;
                retryAt = cached.expires;
            } else {
                // The key is captured so the task keeps its own request after the static key
                // changes.
                Key requested = key;
                pending = WORKER.submit(() -> new LyricLookup().fetch(requested.title, requested.artist, requested.duration, requested.album));
                retryAt = Long.MAX_VALUE;
            }
        }

        int index = result.timeline().indexAt(position());
        if ((mode.equals("In world") || mode.equals("Both")) && client.field_1687 != null && client.field_1724 != null)
            WorldLyrics.tick(client, result.timeline(), index, position(), key == null ? 0 : key.duration * 1000);
        else
            WorldLyrics.reset();
    }

    private static void reset() {
        if (pending != null)
            pending.cancel(true);
        pending = null;
        key = null;
        result = LyricLookup.empty("");
        WorldLyrics.reset();
    }

    /** Whether the warmed track still matches the current provider track. */
    static boolean hasActiveTrack() {
        MusicProvider.Track track = HudManager.currentTrack();
        return VisualsByDaldebex.config().on("music") && track != null && !track.title().isBlank() && key != null && key.title.equals(track.title()) && key.artist.equals(track.artist()) && key.album.equals(track.album()) && key.duration == track.durationSeconds();
    }

    private static long position() {
        long extrapolated = HudManager.currentTrackPosition();
        // lyricOffset is in seconds; 0.25 adds 250 ms to the provider's position.
        return extrapolated + Math.round(VisualsByDaldebex.config().module("music").number("lyricOffset") * 1_000.0);
    }

    /**
     * Returns the next page of the current line's layout if there is one, else the first page of
     * the next line laid out at the same size, else null.
     */
    private static LyricLayout.Page upcoming(LyricTimeline timeline, int index, LyricLayout layout, long time, int maxWidth, int maxLines) {
        int page = layout.indexAt(time);
        if (page + 1 < layout.pages().size())
            return layout.pages().get(page + 1);
        if (index + 1 < timeline.lines().size())
            return LyricTextRenderer.layout(timeline, index + 1, key.duration * 1000, maxWidth, maxLines).at(0);
        return null;
    }

    /** Renders compact lyrics directly below the Now Playing card's border. */
    public static void renderCard(class_332 graphics) {
        if (!hasActiveTrack())
            return;
        LyricTimeline timeline = result.timeline();
        long time = position();
        int index = timeline.indexAt(time);
        // Before the first line, status text is shown only when the timeline has no lines at all.
        if (index < 0) {
            if (timeline.lines().isEmpty())
                Glass.scaled(graphics, result.status(), 9f, 76f, Math.min(.70f, 220f / Math.max(1, Glass.textWidth(result.status()))), 0xFF9CA7B8);
            return;
        }
        // Nothing is drawn in the gap after a line ends.
        if (time >= timeline.endAt(index, key.duration * 1000))
            return;
        LyricLayout layout = LyricTextRenderer.layout(timeline, index, key.duration * 1000, 235, 1);
        LyricLayout.Page page = layout.at(time);
        if (page.words().isEmpty())
            return;
        // Shrinks long pages to fit 216 px, never above 0.92.
        float scale = Math.min(0.92f, 216f / Math.max(1, page.width()));
        LyricTextRenderer.draw(graphics, page, time, 119f, 73f, scale, 1, false, -1);
        // The upcoming line is drawn 18 units lower, smaller and at 0.55 alpha.
        if (VisualsByDaldebex.config().module("music").flag("lyricNext")) {
            LyricLayout.Page next = upcoming(timeline, index, layout, time, 235, 1);
            if (next != null)
                LyricTextRenderer.draw(graphics, next, time, 119f, 91f, Math.min(.65f, 216f / Math.max(1, next.width())), .55, true, -1);
        }
    }

    public static void render(class_332 graphics, float tick) {
        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("music");
        String mode = settings.text("lyrics");
        if (mode.equals("Off") || !hasActiveTrack() || client.field_1687 == null || client.field_1724 == null || client.field_1690.field_1842 || client.field_1755 != null)
            return;

        LyricTimeline timeline = result.timeline();
        long time = position();
        int index = timeline.indexAt(time);
        if (index < 0) {
            // Status shows only for an empty timeline outside In player mode, centered 35 px above
            // the bottom.
            if (timeline.lines().isEmpty() && !mode.equals("In player") && !result.status().isBlank()) {
                String status = result.status();
                float s = Math.min(0.65f, graphics.method_51421() * .75f / Math.max(1, Glass.textWidth(status)));
                Glass.scaled(graphics, status, (graphics.method_51421() - Glass.textWidth(status) * s) / 2, graphics.method_51443() - 35, s, 0xCCB8BEC9);
            }
            return;
        }
        if ((mode.equals("Sing-along HUD") || mode.equals("Both")) && time < timeline.endAt(index, key.duration * 1000)) {
            LyricLayout layout = LyricTextRenderer.layout(timeline, index, key.duration * 1000, 250, 2);
            LyricLayout.Page page = layout.at(time);
            if (!page.words().isEmpty()) {
                int w = graphics.method_51421(), h = graphics.method_51443();
                // Uses the lyricScale setting unless the page would exceed 65% of screen width.
                float max = (float)Math.min(settings.number("lyricScale"), w * 0.65 / Math.max(1, page.width()));
                LyricLayout.Page next = settings.flag("lyricNext") ? upcoming(timeline, index, layout, time, 250, 1) : null;
                // Reserves 23 units for the upcoming line so both fit on screen.
                float blockHeight = (page.height() + (next != null && !next.words().isEmpty() ? 23 : 0)) * max;
                // lyricY is a fraction of screen height, clamped to keep 12 px above and 16 px
                // below the block.
                float y = (float)Math.clamp(h * settings.number("lyricY"), 12, Math.max(12f, h - blockHeight - 16));
                VisualConfig.HudState media = VisualsByDaldebex.config().widgets.get("Now Playing");
                if (media != null && HudManager.visible("Now Playing", false)) {
                    HudBounds bounds = HudManager.bounds("Now Playing", w, h);
                    double mediaTop = bounds.y(), mediaLeft = bounds.x(), mediaRight = mediaLeft + bounds.width(), mediaBottom = mediaTop + bounds.height();
                    // If the Now Playing widget overlaps the middle 60% of the width and comes
                    // within 10 px of the block, the block moves above it when there is room, else
                    // below it if that fits, else stays.
                    if (mediaRight > w * .20 && mediaLeft < w * .80 && y + blockHeight > mediaTop - 10 && y < mediaBottom + 10) {
                        if (mediaTop - blockHeight - 12 >= 12)
                            y = (float)(mediaTop - blockHeight - 12);
                        else if (mediaBottom + blockHeight + 24 < h)
                            y = (float)(mediaBottom + 12);
                    }
                }
                long lyricEnd = timeline.endAt(index, key.duration * 1000);
                // Fades out over the last 160 ms of the line: 80 ms before the end, alpha is 0.5.
                double fade = Math.clamp((lyricEnd - time) / 160.0, 0, 1);
                Glass.rounded(graphics, w * .5f - page.width() * max / 2 - 8, y - 4, page.width() * max + 16, page.height() * max + 8, 7, Colors.alpha(0x080B14, fade * .28));
                LyricTextRenderer.draw(graphics, page, time, w * .5f, y, max, fade, false, -1);
                if (next != null)
                    LyricTextRenderer.draw(graphics, next, time,
                            w * 0.5f,
                            y + (page.height() + 8) * max,
                            Math.min(max * .65f, w * .60f / Math.max(1, next.width())), fade * .48,
                            true, -1);
            }
        }
        // World lyrics render whenever the mode includes them, even outside a line's span.
        if (mode.equals("In world") || mode.equals("Both"))
            WorldLyrics.render(graphics, tick, time);
    }

    public static void close() {
        reset();
        WORKER.shutdownNow();
        CACHE.clear();
    }

    private Lyrics() {
    }
}
