/*
 * Runs LyricLookup.fetch against a LyricsService that serves one LRC file with a short line at 1 s
 * and a long line at 5 s. The address goes through the visuals.lrclib property. The found timeline
 * is passed on to LyricTextRenderer.layout to check its paging. An unknown title must give an
 * empty timeline with a status, and a closed service must make fetch throw.
 */
package dev.daldebex.visuals.hud.lyrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.lyrics.LyricsService;

class LyricLookupTest {
    /**
     * One line of 21 words, long enough to need several pages at 250 px wide.
     */
    private static final String LONG = "we keep on driving through the neon night until the city lights fade out behind the hills and morning comes";

    @TempDir Path dir;

    /**
     * Each call writes the file into the test's temporary folder and starts a new service on it;
     * the callers close it with try-with-resources.
     */
    private LyricsService service() throws IOException {
        Path lrc = Files.writeString(dir.resolve("night-drive.lrc"), """
                [ti:Night Drive]
                [ar:Example Artist]
                [al:Test Album]
                [length:03:25]
                [00:01.00]Hello world
                [00:05.00]%s
                """.formatted(LONG));
        return new LyricsService(0, List.of(lrc));
    }

    @AfterEach
    void clear() {
        // Cleared after each test, so no address set in one test is still in place when the next
        // begins.
        System.clearProperty("visuals.lrclib");
    }

    @Test
    void foundLyricsAreLaidOutIntoPages() throws Exception {
        try (LyricsService service = service()) {
            System.setProperty("visuals.lrclib", service.address());
            // As Lyrics' worker asks: title, artist, duration in seconds, album.
            LyricLookup.Result result = new LyricLookup().fetch("Night Drive", "Example Artist", 205, "Test Album");
            LyricTimeline timeline = result.timeline();
            // Only the two timed lines become timeline lines; the title, artist, album and length
            // tags do not.
            assertEquals(List.of(1_000L, 5_000L), timeline.lines().stream().map(LyricTimeline.Line::millis).toList());
            // The sing-along HUD's one-line pages of the long line, words kept in order.
            LyricLayout layout = LyricTextRenderer.layout(timeline, 1, 205_000, 250, 1);
            // With one line a page and 250 px, the long line needs more than one page, each no
            // wider than 250, and flattening the pages gives back LONG's words in order.
            assertTrue(layout.pages().size() > 1);
            assertTrue(layout.pages().stream().allMatch(page -> page.width() <= 250));
            assertEquals(List.of(LONG.split(" ")), layout.pages().stream()
                    .flatMap(page -> page.words().stream()).map(placed -> placed.word().text()).toList());
            // 205000 is fetch's 205 seconds in milliseconds; the moment 1 ms before the long line
            // ends must fall on its last page.
            assertEquals(layout.pages().getLast(), layout.at(timeline.endAt(1, 205_000) - 1));
        }
    }

    @Test
    void unknownTrackGivesTheEmptyResult() throws Exception {
        try (LyricsService service = service()) {
            System.setProperty("visuals.lrclib", service.address());
            LyricLookup.Result result = new LyricLookup().fetch("Unknown Song", "Example Artist", 205, "Test Album");
            assertTrue(result.timeline().lines().isEmpty());
            // Even when nothing is found, the result carries a non-blank status.
            assertFalse(result.status().isBlank());
        }
    }

    @Test
    void serviceDownThrowsSoLyricsRetries() throws Exception {
        // The service is closed before the lookup, so its address no longer reaches a service, and
        // fetch must throw IOException rather than return the empty result.
        String address;
        try (LyricsService service = service()) {
            address = service.address();
        }
        System.setProperty("visuals.lrclib", address);
        assertThrows(IOException.class, () -> new LyricLookup().fetch("Night Drive", "Example Artist", 205, "Test Album"));
    }
}
