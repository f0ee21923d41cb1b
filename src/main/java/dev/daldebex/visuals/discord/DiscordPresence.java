/*
 * Publishes Discord Rich Presence over the desktop client's local IPC. tick, called on the client
 * thread, rebuilds the activity from the config and game state, and starts or stops a daemon
 * worker when the module is switched on or off. The worker's run loop dials the first of ten
 * sockets or named pipes and sends a handshake, then reads frames of 8 header bytes plus JSON.
 * After READY it sends SET_ACTIVITY whenever the latest activity differs from the last one sent.
 * The volatile fields activity, status, running and redial are the only state shared between the
 * two threads.
 */
package dev.daldebex.visuals.discord;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Shows the session on Discord through the desktop client's local IPC socket. The client thread
 * builds the activity every tick; a worker thread dials the socket, handshakes with the
 * application id and sends the activity whenever it differs from the one last sent.
 */
public final class DiscordPresence {
    /**
     * The socket folder defaults to the first runtime folder the environment names, as the
     * desktop client uses it; the system property points it elsewhere.
     */
    public static final DiscordPresence INSTANCE = new DiscordPresence(PresenceActivity.APPLICATION_ID,
        Path.of(System.getProperty("visuals.discord.ipc", Stream.of("XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP")
            .map(System::getenv).filter(v -> v != null && !v.isBlank()).findFirst().orElse("/tmp"))));

    /**
     * Chooses between the named pipe and the Unix socket in dial.
     */
    private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("windows");
    private final String applicationId;
    private final Path folder;
    /**
     * Written by the worker thread and read elsewhere, hence volatile.
     */
    private volatile String status;
    /**
     * Null until the first tick, so nothing is sent before the game state is known.
     */
    private volatile JsonObject activity;
    /**
     * Set by tick and cleared by close. Both loops in run check it, so clearing it ends the worker
     * after its current pass.
     */
    private volatile boolean running;
    /**
     * Set by reconnect and cleared at the start of each pass. It ends the inner loop and cuts the
     * retry wait short.
     */
    private volatile boolean redial;
    private Thread worker;
    /**
     * Reset by start(), and passed into every Game as the session's start time.
     */
    private long sessionStart = System.currentTimeMillis();
    /**
     * The last world reference seen. worldStart is reset whenever it changes, including a change
     * to or from null.
     */
    private class_638 world;
    private long worldStart;

    DiscordPresence(String applicationId, Path folder) {
        this.applicationId = applicationId;
        this.folder = folder;
        // The status shows at once whether presence can work at all with this id.
        status = PresenceActivity.validApplicationId(applicationId)
            ? "Connecting to Discord…" : "No Discord application ID set — presence is off";
    }

    public void start() {
        sessionStart = System.currentTimeMillis();
    }

    /**
     * Builds the activity even without a valid id, so the Studio preview still shows it. The
     * worker runs only while the module is on; closing the socket clears the presence on Discord.
     */
    public void tick(class_310 client) {
        var cfg = VisualsByDaldebex.config();
        // Assigned before the id and on/off checks, so preview always reflects the latest tick.
        activity = PresenceActivity.build(cfg.module("discord"), game(client));
        if (!PresenceActivity.validApplicationId(applicationId)) return;
        if (!cfg.on("discord")) {
            // Only calls close while a worker is running, so a module that stays off does not
            // interrupt anything.
            if (running) close();
            status = "Discord Rich Presence is off";
            return;
        }
        // A new worker starts only once the one closed before has ended.
        if (!running && (worker == null || !worker.isAlive())) {
            running = true;
            status = "Connecting to Discord…";
            worker = new Thread(this::run, "Daldebex Discord presence");
            // A daemon thread, so the worker never keeps the JVM alive on exit.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void close() {
        // running is cleared before the interrupt, so a worker woken from its sleep sees that it
        // must stop.
        running = false;
        if (worker != null) worker.interrupt();
    }

    public String status() {
        return status;
    }

    public JsonObject preview() {
        var current = activity;
        // Never null: before the first tick an empty object is returned.
        return current == null ? new JsonObject() : current;
    }

    /**
     * Drops the connection; the worker dials again at once, and the next tick starts it if it had
     * stopped.
     */
    public void reconnect() {
        // running is left as it is, so a worker that has stopped only restarts through tick.
        redial = true;
    }

    private PresenceActivity.Game game(class_310 client) {
        // Compared by reference, so entering a new world instance restarts worldStart even when
        // the world looks the same.
        if (client.field_1687 != world) {
            world = client.field_1687;
            worldStart = System.currentTimeMillis();
        }
        // PresenceActivity.build reads neither the world name, the player nor the version, so
        // they stay blank.
        if (world == null || client.field_1724 == null)
            return new PresenceActivity.Game("In the menus", "", "", "", "", "", "", sessionStart, worldStart);
        var server = client.method_1558();
        // The two id strings are turned into readable words by words. The server field is only
        // read when the server value is not null.
        return new PresenceActivity.Game(server == null ? "Singleplayer" : "Multiplayer",
            words(world.method_27983().method_29177().method_12832()),
            words(client.field_1761.method_2920().method_8381()),
            server == null ? "" : server.field_3761, "", "", "", sessionStart, worldStart);
    }

    /**
     * "the_nether" gives "The Nether".
     */
    private static String words(String id) {
        // Empty segments are dropped, so "a__b" gives "A B" and an empty id gives "".
        return Arrays.stream(id.split("_")).filter(w -> !w.isEmpty())
            .map(w -> w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1)).collect(Collectors.joining(" "));
    }

    /**
     * One connection per pass: handshake, wait for READY, then send the activity on every change.
     * Discord ending the connection, or no socket answering, ends the pass; the next dial follows
     * in 3 s, or at once after reconnect().
     */
    private void run() {
        while (running) {
            // Cleared first, so a reconnect that came during the previous pass does not end this
            // one at once.
            redial = false;
            try (var channel = dial(); var selector = Selector.open()) {
                // A pipe registers nothing, so the select below just waits its 250 ms.
                if (channel instanceof SocketChannel socket) {
                    // Non-blocking, so read returns 0 when nothing has arrived, and the loop goes
                    // on to send changes.
                    socket.configureBlocking(false);
                    socket.register(selector, SelectionKey.OP_READ);
                }
                var handshake = new JsonObject();
                handshake.addProperty("v", 1);
                handshake.addProperty("client_id", applicationId);
                // Opcode 0 carries the handshake and must come first on the connection.
                write(channel, 0, handshake);
                // Little-endian, so getInt reads the 8-byte header the way write builds it. The 64
                // KiB buffer carries partial frames over between reads.
                var input = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
                JsonObject sent = null;
                var ready = false;
                while (running && !redial) {
                    selector.select(250);
                    // The selected keys are cleared, so the next select waits again instead of
                    // returning at once.
                    selector.selectedKeys().clear();
                    // A negative read is the end of the stream, which ends this pass and leads to
                    // a retry.
                    if (channel.read(input) < 0) throw new IOException("Discord closed the connection");
                    input.flip();
                    // A frame is 8 header bytes (opcode, length) and the JSON; a partial frame
                    // waits for the rest.
                    while (input.remaining() >= 8 && input.remaining() >= 8 + input.getInt(input.position() + 4)) {
                        var op = input.getInt();
                        var body = new byte[input.getInt()];
                        input.get(body);
                        var message = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                        if (op == 2) throw new IOException("Discord refused the connection: " + text(message, "message"));
                        // The body of an opcode 3 frame is sent straight back with opcode 4.
                        if (op == 3) write(channel, 4, message);
                        // Only opcode 1 frames carry the evt field that is checked below.
                        if (op != 1) continue;
                        if ("READY".equals(text(message, "evt"))) {
                            ready = true;
                            status = "Connected to Discord";
                        } else if ("ERROR".equals(text(message, "evt"))) {
                            status = "Discord refused the activity: " + text(message.getAsJsonObject("data"), "message");
                        }
                    }
                    // compact moves the bytes of an unfinished frame to the front for the next
                    // read.
                    input.compact();
                    var next = activity;
                    // JsonObject.equals compares contents, so an activity rebuilt unchanged every
                    // tick is not sent again. Nothing is sent before READY.
                    if (ready && next != null && !next.equals(sent)) {
                        var args = new JsonObject();
                        args.addProperty("pid", ProcessHandle.current().pid());
                        args.add("activity", next);
                        var command = new JsonObject();
                        command.addProperty("cmd", "SET_ACTIVITY");
                        command.add("args", args);
                        // Each command gets a fresh random nonce.
                        command.addProperty("nonce", UUID.randomUUID().toString());
                        write(channel, 1, command);
                        sent = next;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // The check on running leaves the status set by tick alone after close.
                if (running) status = e.getMessage() + " — retrying";
                try {
                    // 12 sleeps of 250 ms make the 3 s pause, cut short by close or reconnect.
                    for (var i = 0; i < 12 && running && !redial; i++) Thread.sleep(250);
                } catch (InterruptedException ignored) {
                    // An interrupt comes from close, so the worker ends instead of dialing again.
                    return;
                }
            }
        }
    }

    /**
     * Discord takes the first free socket of discord-ipc-0 to discord-ipc-9: on Windows the named
     * pipe \\.\pipe\discord-ipc-N, elsewhere a Unix socket in the folder.
     */
    private ByteChannel dial() throws IOException {
        // Returns the first of the ten that opens. Each failure is ignored until all ten have been
        // tried.
        for (var n = 0; n < 10; n++) {
            try {
                return WINDOWS ? pipe("\\\\.\\pipe\\discord-ipc-" + n) : SocketChannel.open(UnixDomainSocketAddress.of(folder.resolve("discord-ipc-" + n)));
            } catch (IOException ignored) {
            }
        }
        throw new IOException("Discord is not running");
    }

    /**
     * The named pipe as a channel whose read takes only what has arrived (0 while nothing has), so
     * the loop keeps sending while Discord is quiet.
     */
    private static ByteChannel pipe(String name) throws IOException {
        var file = new RandomAccessFile(name, "rw");
        var arrived = new FileInputStream(file.getFD());
        return new ByteChannel() {
            // available() reports whether bytes are waiting, so read returns 0 instead of
            // blocking. With no key registered, select(250) sets the pace of the loop.
            @Override public int read(ByteBuffer into) throws IOException { return arrived.available() == 0 ? 0 : file.getChannel().read(into); }
            @Override public int write(ByteBuffer from) throws IOException { return file.getChannel().write(from); }
            @Override public boolean isOpen() { return file.getChannel().isOpen(); }
            @Override public void close() throws IOException { file.close(); }
        };
    }

    private static void write(ByteChannel channel, int op, JsonObject message) throws IOException {
        var json = message.toString().getBytes(StandardCharsets.UTF_8);
        var frame = ByteBuffer.allocate(8 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        // The header is the opcode and the body length, each a little-endian int, followed by the
        // UTF-8 JSON.
        frame.putInt(op).putInt(json.length).put(json).flip();
        while (frame.hasRemaining()) channel.write(frame);
    }

    private static String text(JsonObject o, String key) {
        // Gives "" for a null object, a missing key or a JSON null, so the callers compare strings
        // without null checks.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
