// Stand-in for the Discord desktop client's local IPC socket (not shipped): for testing DiscordPresence.
package standin.discord;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.EOFException;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on discord-ipc-0 in the folder it is given, one connection at a time: takes the
 * handshake (version 1 and an application id of 17 to 20 digits), answers READY, then answers
 * every command frame and records each activity that SET_ACTIVITY carries.
 */
public final class DiscordClient {
    private final Path socket;
    private final List<JsonObject> activities = new CopyOnWriteArrayList<>();
    private ServerSocketChannel server;
    private volatile SocketChannel connection;

    public DiscordClient(Path folder) {
        socket = folder.resolve("discord-ipc-0");
    }

    public List<JsonObject> activities() {
        return activities;
    }

    public synchronized void start() throws IOException {
        Files.deleteIfExists(socket);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socket));
        var listening = server;
        var thread = new Thread(() -> serve(listening), "Discord stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Closes the socket and the open connection, as quitting the desktop client does.
     */
    public synchronized void stop() throws IOException {
        server.close();
        var open = connection;
        if (open != null) open.close();
        Files.deleteIfExists(socket);
    }

    private void serve(ServerSocketChannel listening) {
        while (listening.isOpen()) {
            // Connections are taken one at a time on this thread, so a second client waits for the
            // first to end, whereas the Discord client serves several at once.
            try (var channel = listening.accept()) {
                connection = channel;
                var hello = read(channel);
                var id = text(hello.body, "client_id");
                // Beyond the version, only the id's form is checked; the Discord client also
                // refuses ids that name no application.
                if (hello.op != 0 || !"1".equals(text(hello.body, "v")) || !id.matches("[1-9][0-9]{16,19}")) {
                    var refusal = new JsonObject();
                    refusal.addProperty("code", 4000);
                    refusal.addProperty("message", hello.op != 0 ? "Expected a handshake" : "Invalid Client ID");
                    write(channel, 2, refusal);
                    continue;
                }
                // READY carries only the version here; the Discord client's READY data also holds
                // a config object and the logged-in user.
                var data = new JsonObject();
                data.addProperty("v", 1);
                write(channel, 1, reply("DISPATCH", "READY", data, null));
                while (true) {
                    var frame = read(channel);
                    if (frame.op == 2) break;
                    if (frame.op == 3) { write(channel, 4, frame.body); continue; }
                    var cmd = text(frame.body, "cmd");
                    var nonce = text(frame.body, "nonce");
                    var args = frame.body.getAsJsonObject("args");
                    // Only SET_ACTIVITY is served, echoing the activity unchanged, and any other
                    // command gets an ERROR reply, though the Discord client answers many more
                    // commands.
                    if (cmd.equals("SET_ACTIVITY") && args != null && args.has("activity")) {
                        var activity = args.getAsJsonObject("activity");
                        activities.add(activity);
                        write(channel, 1, reply(cmd, null, activity, nonce));
                    } else {
                        var error = new JsonObject();
                        error.addProperty("code", 4000);
                        error.addProperty("message", "Unknown command " + cmd);
                        write(channel, 1, reply(cmd, "ERROR", error, nonce));
                    }
                }
            } catch (IOException | RuntimeException ignored) {
                // The connection ended or the stand-in was stopped; take the next one, if any.
            }
        }
    }

    private static JsonObject reply(String cmd, String evt, JsonObject data, String nonce) {
        var o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("evt", evt);
        o.add("data", data);
        o.addProperty("nonce", nonce);
        return o;
    }

    private record Frame(int op, JsonObject body) {
    }

    private static Frame read(SocketChannel channel) throws IOException {
        var header = fill(channel, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN));
        var op = header.getInt();
        var body = fill(channel, ByteBuffer.allocate(header.getInt()));
        return new Frame(op, JsonParser.parseString(StandardCharsets.UTF_8.decode(body).toString()).getAsJsonObject());
    }

    private static ByteBuffer fill(SocketChannel channel, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) if (channel.read(buffer) < 0) throw new EOFException();
        return buffer.flip();
    }

    private static void write(SocketChannel channel, int op, JsonObject body) throws IOException {
        var json = body.toString().getBytes(StandardCharsets.UTF_8);
        var frame = ByteBuffer.allocate(8 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(op).putInt(json.length).put(json).flip();
        while (frame.hasRemaining()) channel.write(frame);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Argument: the folder for the discord-ipc-0 socket. Prints each activity received until the process is stopped. */
    public static void main(String[] args) throws Exception {
        DiscordClient client = new DiscordClient(Path.of(args[0]));
        client.start();
        for (int seen = 0; ; Thread.sleep(500))
            for (List<JsonObject> all = client.activities(); seen < all.size(); seen++) System.out.println(all.get(seen));
    }
}
