/*
 * Drives the Now Playing card end to end through Host. start writes a two-record track file, a
 * cover image and a timed LRC file, starts a LyricsService for that file and boots Host once for
 * both tests. Each test joins, switches MusicControls on and polls HudManager through waitFor,
 * which ticks the client until the current track passes a check. The first test clicks card
 * controls at fixed card coordinates and watches the track's state change. The second reads each
 * frame's text and checks the lyric line drawn against the track position before and after that
 * tick.
 */
package dev.daldebex.visuals.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.lyrics.LyricsService;

/** The Now playing card, its chat controls and its lyrics, on the stand-in for the mod's Windows media library. */
class NowPlayingTest {
    /**
     * Path of the track file written in start, taken from a system property; when the property is
     * unset, assumeTrue in start skips both tests.
     */
    private static final String TRACK_FILE = System.getProperty("visuals.media.track");
    /** The lyric lines of the first track, one every two seconds. */
    private static final List<String> LINES = List.of("alpha", "bravo", "charlie", "delta", "echo", "foxtrot", "golf", "hotel", "india", "juliett");
    /**
     * Shared by both tests and closed once in stop; it stays null when start is skipped before
     * creating it, which is why stop checks for null.
     */
    private static LyricsService lyrics;
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        assumeTrue(TRACK_FILE != null, "runs where the media stand-in is asked for");
        assumeTrue(List.of("amd64", "x86_64").contains(System.getProperty("os.arch")), "the media library is x64 only");
        Path tracks = Path.of(TRACK_FILE);
        // The cover image and the LRC file are written beside the track file, so its parent folder
        // must exist first.
        Files.createDirectories(tracks.getParent());
        Path art = tracks.resolveSibling("cover.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", art.toFile());
        // Records are pipe-separated, one per line. Only the first names a cover image, so waiting
        // for album art also waits for that record. Its 205 is what the first test reads back as
        // durationSeconds, and the check of a position of at least 3000 ms rests on the 3 before
        // it.
        Files.writeString(tracks, "Night Drive|Example Artist|Test Album|3|205|playing|" + art + "\nMorning Light|Other Artist|Second Album|0|180|playing|\n");
        StringBuilder lrc = new StringBuilder("[ti:Night Drive]\n[ar:Example Artist]\n[al:Test Album]\n[length:03:25]\n");
        // One timed line every two seconds from 00:00 to 00:18, so index 4 (echo) is tagged
        // [00:08.00]; %n ends each line with the platform's line separator.
        for (int i = 0; i < LINES.size(); i++) lrc.append(String.format("[00:%02d.00]%s%n", i * 2, LINES.get(i)));
        // The LRC file carries the first record's title, artist and album and a length of 03:25,
        // which is that record's 205 seconds.
        lyrics = new LyricsService(0, List.of(Files.writeString(tracks.resolveSibling("night-drive.lrc"), lrc)));
        // Set before Host.boot, so the lyric lookup reads this service's address from the property
        // whenever it runs.
        System.setProperty("visuals.lrclib", lyrics.address());
        Host.boot();
    }

    @AfterAll
    static void stop() {
        if (lyrics != null) lyrics.close();
    }

    /** Ticks the client in real time until the card's track passes the check. */
    private static MusicProvider.Track waitFor(Predicate<MusicProvider.Track> check) throws InterruptedException {
        // Up to 100 rounds of one tick and a 50 ms sleep, so a check gets at least five seconds of
        // real time before the test fails.
        for (int i = 0; i < 100; i++) {
            Host.input("tick");
            MusicProvider.Track track = HudManager.currentTrack();
            if (track != null && check.test(track)) return track;
            Thread.sleep(50);
        }
        // The failure message carries the last track seen and WindowsMediaProvider.status(), so a
        // failure shows what the card had instead.
        throw new AssertionError("the card never showed it: " + HudManager.currentTrack() + ", " + WindowsMediaProvider.status());
    }

    /** The text the HUD drew in the last frame. */
    private static List<String> drawn() {
        // Keeps only the entries that start with "text " and strips those five characters, leaving
        // the drawn strings themselves.
        return class_310.method_1551().field_1773.gui.drawn.stream().filter(d -> d.startsWith("text ")).map(d -> d.substring(5)).toList();
    }

    /** The lyric line drawn in the last frame, or null. */
    private static String drawnLine() {
        List<String> drawn = drawn();
        // Tries the lyric words in LINES order and returns the first one that the frame contains
        // as a whole string.
        return LINES.stream().filter(drawn::contains).findFirst().orElse(null);
    }

    /**
     * Maps a track position in milliseconds to the line playing then, capped at the last one: 5300
     * gives 2 (charlie) and 30000 gives 9 (juliett).
     */
    private static int index(long position) {
        return (int) Math.min(LINES.size() - 1, position / 2_000);
    }

    private void clickControl(int x) {
        // The card's bounds depend on the window's size, which is read from the client again on
        // every click.
        HudBounds b = HudManager.bounds("Now Playing", client.method_22683().method_4486(), client.method_22683().method_4502());
        // x and the fixed y of 53 are in card units. Scaling them by b.scale() and adding the
        // card's origin gives window coordinates, so at scale 2, x 137 lands 274 pixels right of
        // the card's left edge.
        Host.input("click " + (b.x() + x * b.scale()) + " " + (b.y() + 53 * b.scale()));
    }

    @Test
    void cardShowsTheTrackAndItsChatControlsReachThePlayer() throws Exception {
        Host.input("join");
        MusicControls.setEnabled(VisualsByDaldebex.config(), true);
        MusicProvider.Track track = waitFor(t -> t.albumArt() != null);
        assertEquals("Night Drive", track.title());
        assertEquals("Example Artist", track.artist());
        assertEquals(205, track.durationSeconds());
        assertTrue(track.playing());
        assertTrue(HudManager.currentTrackPosition() >= 3_000);
        // A key press and one tick before the clicks, so the card's controls are in place when the
        // clicks arrive.
        Host.input("key T");
        Host.input("tick");
        // The control at x 137 pauses playback, as the wait for a track that is not playing shows.
        clickControl(137);
        // elapsedMillis is read once the pause shows. After 300 ms more it must match within 50
        // ms, so a paused track does not advance.
        long paused = waitFor(t -> !t.playing()).elapsedMillis();
        Thread.sleep(300);
        assertEquals(paused, waitFor(t -> !t.playing()).elapsedMillis(), 50);
        // The control at x 164 moves on to the second record.
        clickControl(164);
        assertEquals("Other Artist", waitFor(t -> t.title().equals("Morning Light")).artist());
        // The control at x 110 moves back to the first record.
        clickControl(110);
        assertNotNull(waitFor(t -> t.title().equals("Night Drive")));
    }

    @Test
    void theTracksLyricLinesAppearAtTheirTimes() throws Exception {
        Host.input("join");
        MusicControls.setEnabled(VisualsByDaldebex.config(), true);
        waitFor(t -> t.title().equals("Night Drive"));
        Set<String> seen = new HashSet<>();
        // Stops after two distinct lines or 150 rounds; with 100 ms sleeps that is more than
        // fifteen seconds, enough to cross several two-second lines.
        for (int i = 0; i < 150 && seen.size() < 2; i++) {
            // The positions read before and after the tick bracket the frame, so any line from
            // index(before) through index(after) is accepted; the +1 turns subList's exclusive end
            // into an inclusive one.
            long before = HudManager.currentTrackPosition();
            Host.input("tick");
            long after = HudManager.currentTrackPosition();
            String line = drawnLine();
            // A frame with no lyric line is neither checked nor counted.
            if (line == null) { Thread.sleep(100); continue; }
            // Drawn while the track is within that line's two seconds.
            assertTrue(LINES.subList(index(before), index(after) + 1).contains(line), line + " at " + before + "-" + after + " ms");
            seen.add(line);
            Thread.sleep(100);
        }
        // The loop stops as soon as two lines are seen, so fewer than two means the time ran out.
        assertEquals(2, seen.size(), "lyric lines drawn: " + seen + ", " + drawn());
    }
}
