package dev.daldebex.visuals.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;

import dev.daldebex.visuals.hud.WindowsMediaProvider;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

class StudioScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theMusicPageStatusLineIsTheMediaStatus() throws Exception {
        class_310 client = class_310.method_1551();
        // With Music on, a tick lets the media provider find that this host is not Windows.
        VisualsByDaldebex.config().module("music").enabled = true;
        Host.input("tick");
        StudioScreen studio = new StudioScreen(null);
        client.method_1507(studio);
        var selected = StudioScreen.class.getDeclaredField("selected");
        selected.setAccessible(true);
        selected.set(studio, "music");
        List<String> drawn = new ArrayList<>();
        studio.method_25394(new class_332(client, null, 0, 0) {
            @Override public void method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
                StringBuilder s = new StringBuilder();
                text.accept((i, style, c) -> { s.appendCodePoint(c); return true; });
                drawn.add(s.toString());
            }
        }, 0, 0, 1F);
        client.method_1507(null);
        VisualsByDaldebex.config().module("music").enabled = false;
        assertEquals("Windows media is only available on Windows", WindowsMediaProvider.status());
        assertTrue(drawn.contains(WindowsMediaProvider.status()), drawn.toString());
    }
}
