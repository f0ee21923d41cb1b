/*
 * Boots the client once and drives it with Host.input lines. The tests check the current screen,
 * the studio state, the config and the last lines of Host.OUTPUT. Before each test the client
 * leaves any world, ticks and clears the screen, so every test starts at the menus. The restart
 * test instead launches separate JVMs through session, each with its own config folder, and
 * compares the config files they save.
 */
package dev.daldebex.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.config.QuickLookKeys;
import dev.daldebex.visuals.gui.screens.HudEditorScreen;
import dev.daldebex.visuals.gui.screens.StudioScreen;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.menu.DaldebexTitleScreen;
import dev.daldebex.visuals.modules.combat.FakePlayer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The mod started the way Fabric starts it, on the stand-in client, driven as a player would. */
class StandInClientTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @BeforeEach
    void menus() {
        run("leave", "tick");
        client.method_1507(null);
    }

    private static void run(String... lines) {
        for (String line : lines) Host.input(line);
    }

    private static String lastLine() {
        List<String> out = Host.OUTPUT;
        // Throws when no output has been written yet.
        return out.get(out.size() - 1);
    }

    @Test
    void startSwapsTheTitleScreenAndQuitSavesTheConfig() throws Exception {
        assertTrue(Host.OUTPUT.contains("screen: DaldebexTitleScreen"));
        Path config = FabricLoader.getInstance().getConfigDir().resolve("visualbyaxolbtc/config.json");
        // Deleting the file first means its presence after quit can only come from the save that
        // quit performs.
        Files.deleteIfExists(config);
        run("quit");
        assertTrue(Files.exists(config));
    }

    @Test
    void rightShiftOpensTheStudioWithoutAWorldAndTogglesThePanelInAWorld() {
        // Without a world, RIGHT_SHIFT opens the studio as a screen; in a world it toggles the
        // in-world panel instead.
        run("key RIGHT_SHIFT", "tick");
        assertInstanceOf(StudioScreen.class, client.field_1755);
        run("key ESCAPE", "tick");
        assertNull(client.field_1755);
        run("join", "tick", "key RIGHT_SHIFT", "tick");
        assertTrue(WorldStudio.active());
        run("key RIGHT_SHIFT", "tick");
        assertFalse(WorldStudio.active());
    }

    @Test
    void hudEditorKeyOpensTheEditorOnceBound() {
        // While HUD is unbound, the H key opens nothing.
        run("key H", "tick");
        assertNull(client.field_1755);
        // Binds HUD to key code 72, after which the same "key H" line opens the editor.
        VisualsByDaldebex.HUD.method_1422(class_3675.class_307.field_1668.method_1447(72));
        run("key H", "tick");
        assertInstanceOf(HudEditorScreen.class, client.field_1755);
    }

    @Test
    void quickLookKeyAppliesPvpCleanAndTheUndoKeyTakesItBack() {
        run("join", "tick");
        // The store text exported before F8 must match the text after undo exactly.
        String before = VisualsByDaldebex.STORE.exportText();
        run("key F8", "tick");
        assertTrue(lastLine().startsWith("action bar: ") && lastLine().contains("PvP Clean"), lastLine());
        // Binds the undo action to key code 85 so that the "key U" line triggers it.
        QuickLookKeys.Action.UNDO.binding.method_1422(class_3675.class_307.field_1668.method_1447(85));
        run("key U", "tick");
        assertEquals(before, VisualsByDaldebex.STORE.exportText());
    }

    @Test
    void attackOnTheFakePlayerIsConsumed() {
        run("join", "tick");
        VisualsByDaldebex.config().module("fakeplayer").enabled = true;
        FakePlayer.spawn();
        run("tick", "attack");
        assertEquals("attack class_745: consumed", lastLine());
        FakePlayer.reset();
        VisualsByDaldebex.config().module("fakeplayer").enabled = false;
    }

    /** Starts the stand-in client in a new JVM on the config folder and feeds it the lines; returns the saved config. */
    private static String session(Path configDir, String... lines) throws Exception {
        // Reuses this JVM's java command and class path, adds the agent jar and the java.lang
        // opening, points the config folder at configDir and runs Host as the main class; the
        // process output is discarded.
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
                "-javaagent:target/standin-agent.jar", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "-Dfabric.configDir=" + configDir, "-cp", System.getProperty("java.class.path"), Host.class.getName())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // quit is appended so that the session ends and saves its config after the given lines.
        process.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Fails if the process has not exited within 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return Files.readString(configDir.resolve("visualbyaxolbtc/config.json"));
    }

    @Test
    void aConfigEditedInTheStudioSurvivesARestart(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
        // The title screen's Studio button, then the star on the first module's card.
        String untouched = session(dir.resolve("a"));
        String edited = session(dir.resolve("b"), "click 340 460", "tick 2", "click 210 120", "tick 2");
        assertFalse(favourite(untouched, "cigaremote"));
        assertTrue(favourite(edited, "cigaremote"));
        // A second session on the edited folder with no input must save an identical file, so the
        // edit is loaded and kept.
        assertEquals(edited, session(dir.resolve("b")));
    }

    private static boolean favourite(String config, String module) {
        // Reads modules.<module>.favorite from the saved JSON; a missing module or key throws.
        return com.google.gson.JsonParser.parseString(config).getAsJsonObject().getAsJsonObject("modules").getAsJsonObject(module).get("favorite").getAsBoolean();
    }
}
