/*
 * Resolves a username to a UUID with one blocking HTTP GET to base + "/users/profiles/minecraft/"
 * + name, where the base comes from the visuals.profiles system property. Callers clean the text,
 * check it with valid, then call resolve off the game thread. Every failure surfaces as an
 * IOException with a message that can be displayed, while an interrupt passes through as
 * InterruptedException.
 */
package dev.daldebex.visuals.modules.cosmetics;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Turns a typed Minecraft username into its account UUID through Mojang's profile service. The
 * service address is the system property visuals.profiles, by default the real service.
 */
public final class UsernameSkinLookup {
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]{1,16}");
    // Both timeouts together stay below the 25-second limit the caller puts on the whole load.
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();

    /** The typed text without surrounding whitespace. */
    public static String clean(String name) {
        return name.strip();
    }

    /** Minecraft usernames are 1 to 16 letters, digits or underscores. */
    public static boolean valid(String name) {
        return NAME.matcher(name).matches();
    }

    /**
     * Blocking; call it off the game thread. Failures are IOExceptions whose message can be shown
     * to the user as it is.
     */
    public static UUID resolve(String name) throws IOException, InterruptedException {
        // The property is read on every call, so a changed value takes effect on the next lookup.
        String base = System.getProperty("visuals.profiles", "https://api.mojang.com");
        // The name is appended unchanged. Names that pass valid contain only letters, digits and
        // underscores.
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/users/profiles/minecraft/" + name))
                .timeout(Duration.ofSeconds(12)).GET().build();
        HttpResponse<String> response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
        // The service answers 404 (formerly 204) for a name no account holds.
        if (response.statusCode() == 404 || response.statusCode() == 204)
            throw new IOException("No Minecraft account named " + name + ".");
        if (response.statusCode() != 200)
            throw new IOException("Profile service answered HTTP " + response.statusCode() + ".");
        try {
            // The id is 32 hex digits without dashes.
            JsonElement id = JsonParser.parseString(response.body()).getAsJsonObject().get("id");
            String hex = id.getAsString();
            // The two 16-digit halves become the most and least significant longs.
            // parseUnsignedLong accepts halves above Long.MAX_VALUE, such as one starting with f.
            return new UUID(Long.parseUnsignedLong(hex.substring(0, 16), 16), Long.parseUnsignedLong(hex.substring(16, 32), 16));
        } catch (RuntimeException e) {
            // A body that is not an object, a missing id (null, so getAsString throws) and an id
            // shorter than 32 characters all end here as RuntimeExceptions.
            throw new IOException("Unreadable answer from the profile service.");
        }
    }

    private UsernameSkinLookup() {}
}
