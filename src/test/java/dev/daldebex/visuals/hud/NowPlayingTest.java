package dev.daldebex.visuals.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Now playing card and its chat controls, on the stand-in for the mod's Windows media library. */
class NowPlayingTest {
    private static final String TRACK_FILE = System.getProperty("visuals.media.track");
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        assumeTrue(TRACK_FILE != null, "runs where the media stand-in is asked for");
        assumeTrue(List.of("amd64", "x86_64").contains(System.getProperty("os.arch")), "the media library is x64 only");
        Path tracks = Path.of(TRACK_FILE);
        Files.createDirectories(tracks.getParent());
        Path art = tracks.resolveSibling("cover.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", art.toFile());
        Files.writeString(tracks, "Night Drive|Example Artist|Test Album|3|205|playing|" + art + "\nMorning Light|Other Artist|Second Album|0|180|playing|\n");
        Host.boot();
    }

    /** Ticks the client in real time until the card's track passes the check. */
    private static MusicProvider.Track waitFor(Predicate<MusicProvider.Track> check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Host.input("tick");
            MusicProvider.Track track = HudManager.currentTrack();
            if (track != null && check.test(track)) return track;
            Thread.sleep(50);
        }
        throw new AssertionError("the card never showed it: " + HudManager.currentTrack() + ", " + WindowsMediaProvider.status());
    }

    private void clickControl(int x) {
        HudBounds b = HudManager.bounds("Now Playing", client.method_22683().method_4486(), client.method_22683().method_4502());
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
        Host.input("key T");
        clickControl(137);
        long paused = waitFor(t -> !t.playing()).elapsedMillis();
        Thread.sleep(300);
        assertEquals(paused, waitFor(t -> !t.playing()).elapsedMillis(), 50);
        clickControl(164);
        assertEquals("Other Artist", waitFor(t -> t.title().equals("Morning Light")).artist());
        clickControl(110);
        assertNotNull(waitFor(t -> t.title().equals("Night Drive")));
    }
}
