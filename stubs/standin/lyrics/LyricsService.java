// Stand-in for the LRCLIB lyrics service (lrclib.net), not shipped: listens on 127.0.0.1 only.
package standin.lyrics;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers GET /api/get?track_name=&amp;artist_name=&amp;album_name=&amp;duration= from the LRC files it
 * is given, each read by its [ti:], [ar:], [al:] and [length:mm:ss] tags. As the real service
 * documents, the title and artist must match (any letter case) and the duration be within ±2
 * seconds; the answer is the track's JSON, or 404 when none matches. Point the mod at it with
 * -Dvisuals.lrclib=&lt;address()&gt;.
 */
public final class LyricsService implements AutoCloseable {
    private static final Pattern TAG = Pattern.compile("^\\[(ti|ar|al|length):(.*)]$", Pattern.CASE_INSENSITIVE);
    private static final Pattern TIMED = Pattern.compile("^\\[\\d+:\\d{2}([.:]\\d+)?].*");

    private record Track(int id, String title, String artist, String album, double duration, String synced) {}

    private final List<Track> tracks = new ArrayList<>();
    private final HttpServer server;

    /** port 0 takes any free port. */
    public LyricsService(int port, List<Path> files) throws IOException {
        for (Path file : files) {
            Map<String, String> tags = new HashMap<>();
            List<String> synced = new ArrayList<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                Matcher tag = TAG.matcher(line.strip());
                if (tag.matches())
                    tags.put(tag.group(1).toLowerCase(Locale.ROOT), tag.group(2).strip());
                else if (TIMED.matcher(line.strip()).matches())
                    synced.add(line.strip());
            }
            // "3:05" gives 3 * 60 + 5 = 185 seconds; with no [length:] tag the "-1:00" default
            // gives -60, which no real duration comes within 2 seconds of.
            String[] length = tags.getOrDefault("length", "-1:00").split(":");
            tracks.add(new Track(tracks.size() + 1, tags.getOrDefault("ti", ""), tags.getOrDefault("ar", ""), tags.getOrDefault("al", ""),
                    Integer.parseInt(length[0]) * 60 + Double.parseDouble(length[1]), synced.isEmpty() ? null : String.join("\n", synced)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/get", this::answer);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        double duration;
        try {
            duration = Double.parseDouble(query.getOrDefault("duration", ""));
        } catch (NumberFormatException e) {
            // NaN fails every <= 2 test below, so a missing or non-numeric duration always ends in
            // 404; album_name is never compared at all.
            duration = Double.NaN;
        }
        Track found = null;
        for (Track track : tracks)
            if (track.title.equalsIgnoreCase(query.getOrDefault("track_name", "")) && track.artist.equalsIgnoreCase(query.getOrDefault("artist_name", ""))
                    && Math.abs(track.duration - duration) <= 2) {
                found = track;
                break;
            }
        JsonObject body = new JsonObject();
        if (found == null) {
            body.addProperty("code", 404);
            body.addProperty("name", "TrackNotFound");
            body.addProperty("message", "Failed to find specified track");
        } else {
            body.addProperty("id", found.id);
            body.addProperty("trackName", found.title);
            body.addProperty("artistName", found.artist);
            body.addProperty("albumName", found.album);
            body.addProperty("duration", found.duration);
            body.addProperty("instrumental", found.synced == null);
            // Plain lyrics are the kept timed lines with their [..] timestamps and <..> word marks
            // removed, so untimed text in a file reaches neither field.
            body.addProperty("plainLyrics", found.synced == null ? null : found.synced.replaceAll("\\[[^\\]]*]|<[^>]*>", ""));
            body.addProperty("syncedLyrics", found.synced);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(found == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Arguments: the port, then the LRC files. Runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        List<Path> files = new ArrayList<>();
        for (int i = 1; i < args.length; i++)
            files.add(Path.of(args[i]));
        System.out.println(new LyricsService(Integer.parseInt(args[0]), files).address());
    }
}
