/*
 * Builds a GET query from a track's title, artist, album and duration, sends it with one shared
 * client, and turns the reply into a Result that holds a timeline and a status. A 404 gives an
 * empty timeline with a status. So does an instrumental flag, or synced lyrics that parse to no
 * lines. A 200 with timed lines gives the timeline with an empty status. Every other status, and
 * any transport failure, throws.
 */
package dev.daldebex.visuals.hud.lyrics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Looks a track's timed lyrics up on LRCLIB by its signature: title, artist, album and duration.
 * The service address is the system property visuals.lrclib, by default the real service.
 */
public final class LyricLookup {
    /** The status is shown only while the timeline has no lines. */
    public record Result(LyricTimeline timeline, String status) {}

    /**
     * One client serves every lookup. Its 8 s connect limit is separate from the 12 s limit that
     * fetch sets on each request.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();

    public static Result empty(String status) {
        // The empty list gives a timeline with no lines, and that is the case in which Result's
        // status is shown.
        return new Result(new LyricTimeline(List.of()), status);
    }

    /**
     * Blocking; Lyrics runs it on its worker. A track the service does not know gives an empty
     * result; any failure throws, so the caller retries later.
     */
    public Result fetch(String title, String artist, long durationSeconds, String album) throws IOException, InterruptedException {
        // The property is read on every call, so a changed value takes effect on the next fetch.
        String base = System.getProperty("visuals.lrclib", "https://lrclib.net");
        // Each name is form-encoded, so a title such as "Rock & Roll" becomes Rock+%26+Roll and
        // cannot split the query; the duration is a plain number and is sent as it is.
        URI uri = URI.create(base + "/api/get?track_name=" + encode(title) + "&artist_name=" + encode(artist)
                + "&album_name=" + encode(album) + "&duration=" + durationSeconds);
        // The service asks its clients to name themselves.
        HttpRequest request = HttpRequest.newBuilder(uri).header("User-Agent", "visualbyaxolbtc")
                .timeout(Duration.ofSeconds(12)).GET().build();
        HttpResponse<String> response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
        // The service answers 404 for an unknown track, so this is a normal empty result and not
        // an error to retry.
        if (response.statusCode() == 404)
            return empty("No timed lyrics for this track");
        if (response.statusCode() != 200)
            throw new IOException("Lyrics service answered HTTP " + response.statusCode());
        // A body that is not a JSON object throws an unchecked Gson or state exception here, not
        // an IOException.
        JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
        JsonElement instrumental = json.get("instrumental");
        // Only a primitive flag that reads true ends the lookup here; a missing or null flag falls
        // through to the lyrics.
        if (instrumental != null && instrumental.isJsonPrimitive() && instrumental.getAsBoolean())
            return empty("Instrumental");
        // Plain lyrics alone carry no timing, so they count as none.
        JsonElement synced = json.get("syncedLyrics");
        // A missing or JSON-null field passes null to LyricTimeline.parse; the parsed timeline's
        // line list then decides the result below.
        LyricTimeline timeline = LyricTimeline.parse(synced == null || synced.isJsonNull() ? null : synced.getAsString());
        return timeline.lines().isEmpty() ? empty("No timed lyrics for this track") : new Result(timeline, "");
    }

    /**
     * Form encoding in UTF-8, so non-ASCII text becomes percent-escaped bytes; for example é
     * becomes %C3%A9.
     */
    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
