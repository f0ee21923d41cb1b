/*
 * Keeps fading copies of nearby players' poses. When a player within 32 blocks has moved far
 * enough since its last copy and the interval has passed, tick builds a fresh player model, poses
 * it from a newly filled render state and stores it with its position, yaw, texture, offset, scale
 * and particle points. init registers only render, so tick has to be called separately. render
 * draws the stored copies farthest first, with colour, fade and an optional dissolve driven by age
 * on a private clock that stops during a pause. Changing world or disabling the module clears all
 * tracks and copies.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.SpiritMaterial;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_7920;
import net.minecraft.class_9799;

/**
 * Leaves fading copies of players' poses behind them while they move. Echoes are
 * captured at a configurable interval and capped per player and overall.
 */
public final class PlayerAfterimages {
    /**
     * Movement state per player. {@code lastEcho} is a time on this module's clock.
     */
    private static final class Track {
        /**
         * Position at the previous tick, used for the teleport and movement checks.
         */
        class_243 position;
        /**
         * Where the last copy was taken; a new copy needs 0.16 blocks of distance from here
         * (0.0256 squared).
         */
        class_243 echoPosition;
        /**
         * Starting at negative infinity lets the first copy pass the interval check at once.
         */
        double lastEcho = Double.NEGATIVE_INFINITY;

        Track(class_243 position) {
            this.position = position;
            echoPosition = position;
        }
    }

    /**
     * One retained pose, captured once and drawn until it has faded out.
     *
     * @param scale model scale taken from the player's render state.
     */
    private record Echo(UUID owner, boolean local, class_243 position, float yaw, class_591 model,
            class_2960 texture, double born, List<PoseDust.Point> dust, class_243 offset, float scale) {
    }

    /**
     * Holds only the players that passed every filter this tick; all others are removed at the end
     * of tick.
     */
    private static final Map<UUID, Track> TRACKS = new HashMap<>();
    /**
     * Shared by tick and render; render sorts it in place by distance on each frame.
     */
    private static final List<Echo> ECHOES = new ArrayList<>();

    // Own buffers; the allocator is closed when the client stops.
    private static final class_9799 ALLOCATOR = new class_9799(1 << 18);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Last seen world, compared by reference.
     */
    private static Object world;
    /**
     * Module clock in seconds; echo birth times and the duration setting are measured on it.
     */
    private static double time;
    /**
     * System.nanoTime of the last clock call, or 0 before the first one.
     */
    private static long lastClock;

    public static void init() {
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    /**
     * Real time that stands still while the game is paused; each step is capped
     * at a tenth of a second.
     */
    private static double clock(class_310 client) {
        // Both tick and render advance the clock; the first call only records a start, and a 0.5 s
        // stall adds only 0.1.
        long now = System.nanoTime();
        // During a pause the timestamp still moves forward, so no time is added when the game
        // resumes.
        if (lastClock != 0L && !client.method_1493())
            time += Math.min(0.1, (now - lastClock) / 1e9);
        lastClock = now;
        return time;
    }

    /**
     * Counts every stored copy, including ones render would skip.
     */
    public static int count() {
        return ECHOES.size();
    }

    /**
     * Position of the owner's newest echo, or null when the owner has none.
     */
    public static class_243 latestPosition(UUID owner) {
        // Scans from the end of the list and returns the first match.
        for (int i = ECHOES.size() - 1; i >= 0; i--)
            if (ECHOES.get(i).owner.equals(owner))
                return ECHOES.get(i).position;
        return null;
    }

    public static void tick(class_310 client) {
        // The clock advances even when the module is disabled.
        double now = clock(client);
        VisualConfig.ModuleState config = VisualsByDaldebex.visualModule("playerafterimage");
        if (world != client.field_1687 || !config.enabled) {
            TRACKS.clear();
            ECHOES.clear();
            world = client.field_1687;
        }
        if (!config.enabled || client.field_1687 == null || client.field_1724 == null || client.method_1493())
            return;

        // An echo expires when its age reaches duration, when its side (local or others) is
        // switched off, or when the world no longer finds its owner by UUID.
        ECHOES.removeIf(echo -> now - echo.born >= config.number("duration")
                || (echo.local ? !config.flag("local") : !config.flag("others"))
                || client.field_1687.method_18470(echo.owner) == null);

        // Players that reach the tracking step are recorded here; retainAll at the end drops
        // tracks for anyone else, so a player who goes out of range loses their history.
        Set<UUID> seen = new HashSet<>();
        // At most four new echoes per tick.
        int budget = 4;
        List<class_742> players = new ArrayList<>(client.field_1687.method_18456());
        // The local player is sorted first, so it takes the budget before other players.
        players.sort(Comparator.comparingInt(player -> player == client.field_1724 ? 0 : 1));
        for (class_742 player : players) {
            boolean local = player == client.field_1724;
            if (local ? !config.flag("local") : !config.flag("others"))
                continue;
            if (!player.method_5805() || player.method_5767() || player.method_7325() || player.method_5765()
                    || player.method_6128() || player.method_5681())
                continue;
            // Squared distance is compared with 32² = 1024, which avoids a square root.
            if (player.method_73189().method_1025(client.field_1724.method_73189()) > 32.0 * 32.0)
                continue;

            UUID id = player.method_5667();
            seen.add(id);
            class_243 position = player.method_73189();
            Track old = TRACKS.get(id);
            // New or teleported player: start tracking over and drop its old echoes.
            if (old == null || position.method_1025(old.position) > 3.0 * 3.0) {
                TRACKS.put(id, new Track(position));
                ECHOES.removeIf(echo -> echo.owner.equals(id));
                // A reset player gets no copy this tick; capture can resume on the next tick.
                continue;
            }
            // Distance moved since the last tick; 0.015 or less counts as standing still.
            double movement = position.method_1022(old.position);
            old.position = position;

            boolean newPosition = position.method_1025(old.echoPosition) >= 0.0256;
            if (movement <= 0.015 || !newPosition || budget <= 0 || now - old.lastEcho < config.number("interval"))
                continue;

            old.lastEcho = now;
            budget--;
            old.echoPosition = position;
            // The per-player cap is count scaled down by the quality factor, never up, and is at
            // least 1: count 6 at factor 0.5 gives 3.
            int allowed = Math.max(1, (int) (config.integer("count") * Math.min(1.0, Quality.factor())));
            // Removes this owner's oldest copies until there is room for one more.
            while (ECHOES.stream().filter(echo -> echo.owner.equals(id)).count() >= allowed)
                ECHOES.remove(ECHOES.stream().filter(echo -> echo.owner.equals(id))
                        .min(Comparator.comparingDouble(Echo::born)).orElseThrow());
            // Global cap of 32, enforced by evicting the oldest copy of any owner.
            while (ECHOES.size() >= 32)
                ECHOES.remove(ECHOES.stream().min(Comparator.comparingDouble(Echo::born)).orElseThrow());

            boolean slim = player.method_52814().comp_1629() == class_7920.field_41122;
            // Each echo gets its own model built from a 64×64 layer definition, so later poses of
            // the live player do not move it.
            class_591 model = new class_591(
                    class_5607.method_32110(class_591.method_32028(class_5605.field_27715, slim), 64, 64)
                            .method_32109(),
                    slim);
            // Fill a fresh render state from the player and pose the copied model with it.
            class_1007<class_742> renderer = client.method_1561().method_74405(player);
            class_10055 state = renderer.method_62608();
            renderer.method_62604(player, state, 1.0f);
            model.method_62110(state);
            // The scale is stored as 0.9375 of the render state's value, and the offset comes from
            // the renderer for the same state.
            ECHOES.add(new Echo(id, local, position, state.field_53446, model,
                    player.method_52814().comp_1626().comp_3627(), now, PoseDust.capture(model),
                    renderer.method_23206(state), state.field_53453 * 0.9375f));
        }
        // Removes the tracks of players not recorded in seen this tick.
        TRACKS.keySet().retainAll(seen);
    }

    private static void render(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        double now = clock(client);
        VisualConfig.ModuleState config = VisualsByDaldebex.visualModule("playerafterimage");
        if (!config.enabled || client.field_1687 == null || ECHOES.isEmpty())
            return;

        class_243 camera = client.field_1773.method_19418().method_71156();
        // Farthest copies come first, so nearer translucent copies blend over the ones behind
        // them.
        ECHOES.sort(Comparator.comparingDouble(echo -> -echo.position.method_1025(camera)));
        for (Echo echo : ECHOES) {
            if (echo.local ? !config.flag("local") : !config.flag("others"))
                continue;
            // Copies that are more than 32 blocks from the camera are skipped, using squared
            // distance.
            if (echo.position.method_1025(camera) > 32.0 * 32.0)
                continue;
            // Own echoes are hidden in first person.
            if (echo.local && client.field_1690.method_31044().method_31034())
                continue;

            // Age as a fraction of duration: duration 0.8 and age 0.2 give 0.25.
            double progress = Math.clamp((now - echo.born) / config.number("duration"), 0.0, 1.0);
            boolean dust = config.text("style").equals("Dust") || config.text("style").equals("Dissolve");
            double eased = Easing.apply("Quintic", progress);
            // Short fade-in, then fade-out along the eased age.
            double alpha = config.number("opacity") * Math.min(1.0, progress * 16.0) * (1.0 - eased);
            // Copies that are almost invisible are skipped entirely.
            if (alpha < 0.004)
                continue;

            // With gradient on, the colour moves from the main colour to the secondary one as
            // progress goes from 0 to 1.
            int baseColor = config.flag("gradient")
                    ? Colors.mix(config.color("color"), config.color("secondary"), progress)
                    : config.color("color");
            // The fade sets the top byte of the colour, and the low 24 bits keep the base RGB.
            int color = ((int) (alpha * 255.0) << 24) | (baseColor & 0xFFFFFF);
            matrices.method_22903();
            // Position plus the captured offset, made relative to the camera.
            matrices.method_61958(echo.position.method_1019(echo.offset).method_1020(camera));
            // Turns the model by 180 degrees minus the captured yaw.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f - echo.yaw));
            // Mirror X and Y as entity models expect, at the captured scale.
            matrices.method_22905(-echo.scale, -echo.scale, echo.scale);
            // Move the model origin down to the feet.
            matrices.method_22904(0.0, -1.501, 0.0);
            // The dissolve amount stays 0 until 20% of the life and then eases up to 1, so
            // progress 0.6 feeds 0.5 into Quintic; the Neon style passes 0.12 instead of 1.0 as
            // the last argument.
            var layers = SpiritMaterial.wrap(
                    BUFFERS.method_73477(SpiritMaterial.layer(echo.texture)),
                    dust ? Easing.apply("Quintic", Math.clamp((progress - 0.2) / 0.8, 0.0, 1.0)) : 0.0,
                    config.number("glow") * Quality.glow(),
                    config.text("style").equals("Neon") ? 0.12 : 1.0);
            echo.model.method_62100(matrices, layers, 15728880, 0, color);
            // Dust and Dissolve also draw the captured particle points, fading with the same
            // progress.
            if (dust) {
                PoseDust.draw(matrices, BUFFERS, echo.texture, echo.dust, progress, config.number("opacity"),
                        baseColor);
            }
            matrices.method_22909();
        }
        // Draws every copy written this frame in one batch.
        BUFFERS.method_22993();
    }

    private PlayerAfterimages() {
    }
}
