/*
 * Applies a chosen skin and a substitute display name to the local player only. tick runs
 * repeatedly: it watches the skinchanger settings, waits for username input to settle, and starts
 * one background load per selection. That load is either a profile lookup by username or a 64 x 64
 * PNG read from disk. Results are applied through the client's execute only while still current,
 * and skin() swaps them in once the loaded key matches the selection.
 */
package dev.daldebex.visuals.modules.cosmetics;

import com.mojang.authlib.yggdrasil.ProfileResult;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_12079;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

import org.slf4j.LoggerFactory;

public final class LocalAppearance {
    private static final class_2960 TEXTURE = class_2960.method_60655("cosmeticmod", "local_skin");
    /**
     * requested holds the selection key last sent for loading, and loaded holds the key whose
     * result is ready.
     */
    private static volatile String requested = "", loaded = "";
    private static volatile String status = "Import a 64 x 64 PNG skin.";
    private static class_8685 usernameSkin;
    private static String pending = "";
    /**
     * generation goes up on each selection change and on disable. Every async load captures it and
     * drops its result once it has moved on. changedAt holds the nanoTime of the last change.
     */
    private static long changedAt, generation;

    /**
     * Username selections become "user:" plus the cleaned, lower-cased name, so changing only the
     * letter case keeps the same key and starts no new lookup.
     */
    private static String selection(VisualConfig.ModuleState m) {
        return m.text("source").equals("Minecraft username")
                ? "user:" + UsernameSkinLookup.clean(m.text("username")).toLowerCase(Locale.ROOT)
                : m.text("image");
    }

    public static String status() { return status; }

    // Replaces the local player's name in text once the mod is ready and the name changer is on.
    public static class_2561 protectText(class_2561 original) {
        if (original == null || !VisualsByDaldebex.ready() || !VisualsByDaldebex.visualModule("namechanger").enabled) return original;
        class_310 client = class_310.method_1551();
        String user = client.field_1724 == null ? client.method_1548().method_1676() : client.field_1724.method_7334().name();
        return displayName(original, user);
    }

    public static String displayName(String original) {
        VisualConfig.ModuleState m = VisualsByDaldebex.visualModule("namechanger");
        String name = LocalNameText.clean(m.text("name"));
        return m.enabled && !name.isEmpty() ? name : original;
    }

    public static class_2561 displayName(class_2561 original, String user) {
        return LocalNameText.replace(original, user, displayName(user));
    }

    public static void tick() {
        VisualConfig.ModuleState m = VisualsByDaldebex.visualModule("skinchanger");
        String path = selection(m);
        if (!m.enabled) {
            // generation is bumped only when a load was requested or pending, which discards
            // outstanding callbacks. Clearing requested means that turning the module back on
            // retries.
            if (!requested.isEmpty() || !pending.isEmpty()) generation++;
            requested = pending = loaded = "";
            usernameSkin = null;
            return;
        }
        // A new selection drops the previous result at once and restarts the wait.
        if (!path.equals(pending)) {
            pending = path;
            changedAt = System.nanoTime();
            generation++;
            loaded = requested = "";
            usernameSkin = null;
            status = path.startsWith("user:") ? "Type a Minecraft username..." : "Loading skin...";
        }
        // Each key is requested once, so a failure stays until the selection changes or the module
        // is toggled.
        if (path.equals(requested)) return;
        // Wait until the typed username has settled before looking it up.
        if (path.startsWith("user:") && System.nanoTime() - changedAt < 600_000_000) return;
        // The key is marked requested before validation, so an invalid name is reported once
        // instead of being re-checked on every tick.
        requested = path;
        long requestGeneration = generation;
        if (path.startsWith("user:")) {
            String name = path.substring(5);
            if (!UsernameSkinLookup.valid(name)) {
                status = "Enter a Minecraft username (up to 16 characters).";
                return;
            }
            status = "Loading skin for " + name + "...";
            class_310 client = class_310.method_1551();
            // Resolve and fetch off-thread; the result is applied on the client thread.
            CompletableFuture.supplyAsync(() -> {
                try {
                    UUID id = UsernameSkinLookup.resolve(name);
                    ProfileResult result = client.method_73361()
                            .comp_837().fetchProfile(id, true);
                    // A null result becomes an IOException so that its message reaches the status
                    // line.
                    if (result == null) throw new IOException("Minecraft profile unavailable.");
                    return result.profile();
                } catch (Exception exception) { throw new CompletionException(exception); }
            }).thenCompose(profile -> client.method_1582().method_52863(profile))
                    .orTimeout(25, TimeUnit.SECONDS)
                    .whenComplete((skin, error) -> client.execute(() -> {
                // Ignores the result if the selection changed or the module was toggled after this
                // lookup started.
                if (generation != requestGeneration || !requested.equals(path)) return;
                // An empty result, any error or the 25-second timeout all count as a failure.
                if (error == null && skin != null && !skin.isEmpty()) {
                    usernameSkin = skin.get();
                    loaded = path;
                    status = "Skin applied: " + name + " (local only).";
                } else {
                    // Unwrap to the root cause so the log shows the original failure.
                    Throwable cause = error;
                    while (cause != null && cause.getCause() != null) cause = cause.getCause();
                    if (cause != null) LoggerFactory.getLogger("cosmeticmod")
                            .warn("Username skin lookup failed: {}: {}",
                                    cause.getClass().getSimpleName(), cause.getMessage());
                    // Only IOException messages are shown to the user; other failures get a
                    // generic hint.
                    status = cause instanceof IOException
                            ? "Skin unavailable: " + cause.getMessage()
                            : "Skin unavailable. Check connection; toggle off/on to retry.";
                }
            }));
            return;
        }
        // A blank image path loads nothing. requested is now blank as well, so later ticks return
        // early.
        if (path.isBlank()) { loaded = ""; return; }
        CompletableFuture.runAsync(() -> {
            try {
                Path file = Path.of(path);
                SkinImageValidation.validate(file);
                class_1011 image; try (InputStream in = Files.newInputStream(file)) { image = class_1011.method_4309(in); }
                // Other sizes are rejected after decoding, and the image is closed before the
                // throw.
                if (image.method_4307() != 64 || image.method_4323() != 64) {
                    image.close(); throw new IOException("Use a 64 x 64 PNG skin");
                }
                class_310.method_1551().execute(() -> {
                    // A stale image is closed here because it will never be registered.
                    if (generation != requestGeneration || !requested.equals(path)) { image.close(); return; }
                    class_310.method_1551().method_1531()
                            .method_4616(TEXTURE, new class_1043(() -> "Local skin", image));
                    loaded = path;
                    status = "Skin applied locally.";
                });
            } catch (Exception exception) { class_310.method_1551().execute(() -> { if (generation == requestGeneration && requested.equals(path)) { status = "Skin unavailable: " + exception.getMessage(); loaded = ""; } }); }
        });
    }

    public static class_8685 skin(class_8685 original) {
        VisualConfig.ModuleState m = VisualsByDaldebex.visualModule("skinchanger");
        // Returns the original while the module is off or while the loaded key differs from the
        // current selection, for example while a new one is still loading.
        if (!m.enabled || loaded.isEmpty() || !loaded.equals(selection(m))) return original;
        if (m.text("source").equals("Minecraft username")) {
            // Takes comp_1626, comp_1629 and comp_1630 from the fetched skin and keeps comp_1627
            // and comp_1628 from the original.
            return usernameSkin == null ? original : new class_8685(usernameSkin.comp_1626(), original.comp_1627(),
                    original.comp_1628(), usernameSkin.comp_1629(), usernameSkin.comp_1630());
        }
        // File skins use TEXTURE in both slots; Slim selects field_41122 and any other model
        // selects field_41123.
        return new class_8685(new class_12079.class_10726(TEXTURE, TEXTURE), original.comp_1627(), original.comp_1628(),
                m.text("model").equals("Slim") ? class_7920.field_41122 : class_7920.field_41123, false);
    }

    private LocalAppearance() {}
}
