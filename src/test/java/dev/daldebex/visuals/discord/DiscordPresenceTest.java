/*
 * Runs DiscordPresence against a DiscordClient started in each test's temp folder, so presence
 * finds that client through the shared folder. Each test ticks presence with a client object and
 * waits for activities to arrive. Sending happens in the background, so checks poll through await,
 * not assert at once. The client is stopped and presence closed after every test.
 */
package dev.daldebex.visuals.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.discord.DiscordClient;

class DiscordPresenceTest {
    /**
     * An 18-digit numeric ID, which presence accepts, unlike PresenceActivity.APPLICATION_ID.
     */
    private static final String VALID_ID = "123456789012345678";

    @TempDir
    Path folder;
    private DiscordClient discord;
    private DiscordPresence presence;
    /**
     * Starts with no world set, so the first tick reports the menus; joinWorld fills in the world
     * fields.
     */
    private final class_310 client = new class_310();

    @BeforeEach
    void startDiscord() throws Exception {
        discord = new DiscordClient(folder);
        discord.start();
    }

    @AfterEach
    void stop() throws Exception {
        // Null when a test failed before creating presence, so only the client is stopped.
        if (presence != null) presence.close();
        discord.stop();
    }

    @Test
    void placeholderIdSaysSoAndSendsNothing() throws Exception {
        presence = new DiscordPresence(PresenceActivity.APPLICATION_ID, folder);
        presence.start();
        presence.tick(client);
        // With no activity to wait for, a fixed pause gives the background work time to send
        // something if it were going to.
        Thread.sleep(500);
        assertTrue(presence.status().contains("application ID"), presence.status());
        assertTrue(discord.activities().isEmpty());
    }

    @Test
    void sendsMenusThenWorldActivity() {
        presence = new DiscordPresence(VALID_ID, folder);
        presence.start();
        presence.tick(client);
        await(() -> discord.activities().size() == 1);
        assertEquals("Crafting a better view", discord.activities().get(0).get("details").getAsString());
        assertEquals("In the menus", discord.activities().get(0).get("state").getAsString());
        assertEquals("Connected to Discord", presence.status());

        joinWorld();
        presence.tick(client);
        await(() -> discord.activities().size() == 2);
        var world = discord.activities().get(1);
        assertEquals("Exploring a world", world.get("details").getAsString());
        assertTrue(world.get("state").getAsString().startsWith("Singleplayer · "), world.toString());
        // preview() must return the same JSON that was sent for the world.
        assertEquals(presence.preview(), world);
    }

    @Test
    void reconnectsAfterDiscordRestarts() throws Exception {
        presence = new DiscordPresence(VALID_ID, folder);
        presence.start();
        joinWorld();
        presence.tick(client);
        await(() -> discord.activities().size() == 1);

        // Stopping the client drops the connection, so status turns to retrying; after restart,
        // the last activity is sent again unchanged.
        discord.stop();
        await(() -> presence.status().endsWith("retrying"));
        discord.start();
        await(() -> discord.activities().size() == 2);
        assertEquals(discord.activities().get(0), discord.activities().get(1));
        assertEquals("Connected to Discord", presence.status());
    }

    /**
     * Setting the world, the player and field_1761 is what makes the next tick describe a world
     * instead of the menus.
     */
    private void joinWorld() {
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        client.field_1761 = new class_636();
    }

    /**
     * Polls every 50 ms for up to 10 seconds, then fails with "timed out"; an interrupt becomes an
     * AssertionError, so the test fails instead of hanging.
     */
    private static void await(BooleanSupplier condition) {
        var deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
