/*
 * Spawns and draws translucent copies of players as timed effects for the totemghost, deathghost
 * and killanimations modules. Totem saves and deaths arrive through status or a per-tick scan of
 * players; spawn snapshots the player's pose, skin texture and yaw into a Ghost, and render,
 * registered on END_MAIN by init, draws each live ghost every frame through one shared buffer
 * source. A ghost's progress is its age on the pausable clock divided by duration/animation, and
 * the configured style decides how parts move, dissolve and shed fragments. tick expires ghosts
 * and prunes death bookkeeping, and a world change clears all of it along with SwingMotion and
 * SwingAfterimages.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.SpiritMaterial;
import dev.daldebex.visuals.util.EffectClock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_7920;
import net.minecraft.class_9799;

/** Semi-transparent player apparitions for totem saves, deaths and kill animations. */
public final class GhostEffects {
    /**
     * Live ghosts; render re-sorts this list far-to-near in place every frame.
     */
    private static final List<Ghost> GHOSTS = new ArrayList<>();
    /**
     * Players already seen dead, so one death spawns one ghost; an id leaves when field_6213
     * returns to 0 or the player is gone from the world.
     */
    private static final Set<UUID> DEAD = new HashSet<>();
    /**
     * nanoTime of each player's last handled death, used to merge near-simultaneous death signals;
     * entries expire after 30 s.
     */
    private static final Map<UUID, Long> DEATH_TIMES = new HashMap<>();
    private static Object world;

    // Animation clock that stands still while paused or outside a world.
    private static final EffectClock CLOCK = new EffectClock();

    /**
     * Ghost ages are measured on this clock, which counts as paused with no world or while
     * method_1493 is true.
     */
    private static double animationTime() {
        var client = class_310.method_1551();
        return CLOCK.sample(System.nanoTime(),
                client.field_1687 == null || client.method_1493());
    }

    /**
     * All ghost geometry goes through one owned, reusable buffer that is
     * flushed each frame.
     */
    private static final class_9799 ALLOCATOR = new class_9799(256 * 1024);
    /**
     * Buffer source over ALLOCATOR; method_22993 flushes it at the end of render and before each
     * Afterglow pass.
     */
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * One shared part drawn for every fragment.
     */
    private static final class_630 SHARD = createShard();

    private static class_630 createShard() {
        // A 1.2-unit cube centred on the origin, textured from 20,20 of a 64×64 texture.
        class_5609 mesh = new class_5609();
        mesh.method_32111().method_32117("shard", class_5606.method_32108().method_32101(20, 20)
                .method_32097(-.6f, -.6f, -.6f, 1.2f, 1.2f, 1.2f), class_5603.field_27701);
        return class_5607.method_32110(mesh, 64, 64).method_32109();
    }

    public static void init() {
        WorldRenderEvents.END_MAIN
                .register(context -> render(context.matrices()));
        // The allocator is closed when the client stops.
        ClientLifecycleEvents.CLIENT_STOPPING
                .register(client -> ALLOCATOR.close());
    }

    /** Expire ghosts and watch for deaths once per client tick. */
    public static void tick(class_310 client) {
        double now = animationTime();
        // Drop all ghosts and death state when the world changes.
        if (world != client.field_1687) {
            GHOSTS.clear();
            DEAD.clear();
            DEATH_TIMES.clear();
            world = client.field_1687;
            SwingMotion.clear();
            SwingAfterimages.clear();
        }
        if (client.field_1687 == null) {
            return;
        }
        // With both death and kill off, death tracking is dropped but totem ghosts can remain.
        boolean death = VisualsByDaldebex.visualModule("deathghost").enabled;
        boolean kill = VisualsByDaldebex.visualModule("killanimations").enabled;
        if (!death && !kill) {
            DEAD.clear();
            DEATH_TIMES.clear();
        }
        if (!death && !kill
                && !VisualsByDaldebex.visualModule("totemghost").enabled) {
            GHOSTS.clear();
            return;
        }
        // Watch each player's death time; one death spawns one spirit.
        if (death || kill) {
            // Only the first tick with a positive field_6213 spawns, because DEAD.add is false for
            // an id already recorded.
            for (class_742 player : client.field_1687.method_18456()) {
                if (player.field_6213 > 0) {
                    if (DEAD.add(player.method_5667())) death(player);
                } else DEAD.remove(player.method_5667());
            }
        }
        // Death times older than 30 s are forgotten.
        DEATH_TIMES.values().removeIf(time ->
                System.nanoTime() - time > 30_000_000_000L);
        DEAD.removeIf(id -> client.field_1687.method_18470(id) == null);
        // A ghost expires once its age exceeds duration/animation, where progress reaches 1; e.g.
        // duration 3 and animation 1.5 give 2 clock units. Ghosts of a disabled module are dropped
        // too.
        GHOSTS.removeIf(ghost -> now - ghost.born
                > ghost.settings.number("duration") / ghost.settings.number("animation")
                || !VisualsByDaldebex.visualModule(ghost.id).enabled);
    }

    /** Entity status 35 is a totem save, 3 is a death. */
    public static void status(class_742 player, byte event) {
        if (event == 35) {
            // The local player's own totem only spawns a ghost when enabled.
            var settings = VisualsByDaldebex.visualModule("totemghost");
            if (player == class_310.method_1551().field_1724 && !settings.flag("local")) return;
            spawn(player, false, player.method_73189());
        } else if (event == 3
                && (VisualsByDaldebex.visualModule("deathghost").enabled
                    || VisualsByDaldebex.visualModule("killanimations").enabled)
                && DEAD.add(player.method_5667())) {
            death(player);
        }
    }

    /** Coalesce the simultaneous death branches emitted for one fatal blow. */
    private static void death(class_742 player) {
        // Signals within 1 s of the previous one only refresh the time; a later one first removes
        // every ghost carrying this player's seed, then spawns a kill ghost if killanimations is
        // enabled, else a death ghost.
        long now = System.nanoTime();
        var previous = DEATH_TIMES.put(player.method_5667(), now);
        if (previous == null || now - previous > 1_000_000_000L) {
            GHOSTS.removeIf(ghost -> ghost.seed == player.method_5667().hashCode());
            spawn(player, VisualsByDaldebex.visualModule("killanimations").enabled
                    ? "killanimations" : "deathghost", player.method_73189());
        }
    }

    /** Local test helper for the module preview button. */
    public static void preview(boolean death) {
        var client = class_310.method_1551();
        if (client.field_1724 == null) return;
        GHOSTS.clear();
        spawn(client.field_1724, death, previewPosition(client));
    }

    public static int count() { return GHOSTS.size(); }
    public static long count(String module) {
        return GHOSTS.stream().filter(ghost -> ghost.id.equals(module)).count();
    }

    private static void spawn(class_742 player, boolean death, class_243 position) {
        spawn(player, death ? "deathghost" : "totemghost", position);
    }

    public static void previewKill() {
        var client = class_310.method_1551();
        if (client.field_1724 == null) return;
        GHOSTS.clear();
        spawn(client.field_1724, "killanimations", previewPosition(client));
    }

    /** Three blocks ahead of the local player, at foot level. */
    private static class_243 previewPosition(class_310 client) {
        class_243 look = client.field_1724.method_5828(1f);
        // The look vector is flattened to the horizontal plane and normalised, so pitch does not
        // change the 3-block distance.
        return client.field_1724.method_73189().method_1019(new class_243(look.field_1352, 0, look.field_1350)
                .method_1029().method_1021(3));
    }

    /**
     * Skipped when the module is disabled, there is no local player, or the squared distance
     * exceeds 64*64.
     */
    private static void spawn(class_742 player, String id, class_243 position) {
        var settings = VisualsByDaldebex.visualModule(id);
        if (!settings.enabled) return;

        // Never spawn ghosts more than 64 blocks from the local player.
        var client = class_310.method_1551();
        if (client.field_1724 == null
                || client.field_1724.method_73189().method_1025(position) > 64 * 64) return;

        // At most `limit` ghosts per module and 12 overall; the oldest go first.
        while (GHOSTS.stream().filter(ghost -> ghost.id.equals(id)).count() >= settings.integer("limit")) {
            for (int i = 0; i < GHOSTS.size(); i++)
                if (GHOSTS.get(i).id.equals(id)) { GHOSTS.remove(i); break; }
        }
        while (GHOSTS.size() >= 12) GHOSTS.removeFirst();

        // Slim arms are used when the skin's comp_1629 equals field_41122; a fresh model per ghost
        // keeps each ghost's pose separate.
        boolean slim = player.method_52814().comp_1629() == class_7920.field_41122;
        class_591 model = new class_591(
            class_5607.method_32110(class_591.method_32028(class_5605.field_27715, slim), 64, 64).method_32109(), slim);
        class_1007<class_742> renderer = client.method_1561().method_74405(player);
        class_10055 renderState = renderer.method_62608();
        // The render state is filled at partial tick 1f and field_53449 is zeroed before the model
        // takes its pose; field_53446 becomes the ghost's yaw.
        renderer.method_62604(player, renderState, 1f);
        renderState.field_53449 = 0;
        model.method_62110(renderState);
        GHOSTS.add(new Ghost(id, settings, model,
                player.method_52814().comp_1626().comp_3627(), position,
                renderState.field_53446, player.method_5667().hashCode()));
    }

    /**
     * Sorting by negative squared distance draws far ghosts before near ones; disabled or
     * out-of-range ghosts are skipped but stay in the list.
     */
    private static void render(class_4587 matrices) {
        if (GHOSTS.isEmpty()) return;
        var client = class_310.method_1551();
        class_243 camera = client.field_1773.method_19418().method_71156();
        double now = animationTime();
        GHOSTS.sort(Comparator.comparingDouble(ghost -> -ghost.position.method_1025(camera)));
        for (Ghost ghost : GHOSTS) {
            if (!VisualsByDaldebex.visualModule(ghost.id).enabled
                    || ghost.position.method_1025(camera) > 64 * 64) continue;
            var settings = ghost.settings;
            double age = now - ghost.born;
            double progress = Math.clamp(age * settings.number("animation")
                    / settings.number("duration"), 0, 1);
            // Unclamped phase for the rhythmic motions.
            double phase = age * settings.number("animation");

            // Fade near the beginning and before despawn; the middle stays opaque.
            double alpha = Math.pow(1 - smooth((progress - .55) / .45), settings.number("fade"))
                    * smooth(progress / .06);
            if (alpha < .005) continue;

            String style = settings.text("style");
            boolean afterglow = style.equals("Afterglow");
            boolean kill = ghost.id.equals("killanimations");
            // Burial covers every kill style except Prismatic Burst and Afterglow, and Clean
            // Ascension counts as a soul style.
            boolean burial = kill && !style.equals("Prismatic Burst") && !afterglow;
            boolean clean = style.equals("Clean Ascension");
            boolean soul = style.equals("Soul") || clean;
            boolean ash = style.equals("Ash");
            boolean collapse = style.equals("Collapse");
            boolean glitch = style.equals("Glitch");
            boolean shatter = style.equals("Freeze / Shatter");
            // Overall dissolve grows with progress once the first moments have passed.
            double dissolve = Math.clamp(Math.pow(Math.max(0, progress - .08) / .92, 1.65)
                    * settings.number("dissolveSpeed")
                    * settings.number("dissolve"), 0, 1);

            // Afterglow replaces a pure-white setting with its own tint and Clean Ascension always
            // uses a fixed colour; other styles keep the low 24 bits of the setting.
            int rgb = afterglow && (settings.color("color") & 0xffffff) == 0xFFFFFF
                    ? 0xD994FF : clean ? 0xF1F8FF
                    : settings.color("color") & 0xffffff;
            // Opacity in the top byte, style colour below.
            int color = ((int) (255 * settings.number("opacity") * alpha) << 24)
                    | rgb;
            // Shared consumer for the plain styles; clean and kill styles build one per part
            // instead.
            class_4588 out = SpiritMaterial.wrap(BUFFERS.method_73477(SpiritMaterial.layer(ghost.texture)), dissolve,
                    settings.number("glow") * Quality.glow(), settings.number("skin"));

            matrices.method_22903();
            // The ghost position is made relative to the camera position.
            matrices.method_61958(ghost.position.method_1020(camera));
            // Kill styles other than Afterglow add their own scene geometry.
            if (kill && !afterglow) KillAnimationGeometry.draw(
                    matrices, style, progress, settings.number("scale"), settings.number("opacity"),
                    rgb, ghost.seed);
            // Soul styles rise linearly with phase, Ash falls with progress squared, others bob on
            // a sine that peaks mid-life; Afterglow instead lifts smoothly to .08 by half
            // progress.
            double wisp = soul ? phase * settings.number("rise")
                    : ash ? -progress * progress * settings.number("fall")
                    : .07 * Math.sin(phase * 2) * Math.sin(progress * Math.PI);
            if (afterglow) wisp = .08 * smooth(progress / .5);
            // A burial sinks the body into the ground after a short delay.
            double sink = burial ? -2.15 * settings.number("scale") * smooth((progress - .24) / .62) : wisp;
            matrices.method_22904(0, sink, 0);
            // Faces 180 minus the stored yaw; styles other than burial and Afterglow also spin by
            // phase times rotation degrees.
            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (180 - ghost.yaw
                    + ((burial || afterglow) ? 0 : phase * settings.number("rotation")))));
            float scale = (float) settings.number("scale");
            // X and Y are mirrored at the configured scale, and the -1.501 shift below applies in
            // that scaled, mirrored space.
            matrices.method_22905(-scale, -scale, scale);
            matrices.method_22904(0, -1.501, 0);

            for (int i = 0; i < ghost.bones.length; i++) {
                class_630 part = ghost.bones[i];
                // Each part is reset to its stored pose before offsets are added, so frame changes
                // never accumulate.
                part.method_32085(ghost.pose[i]);
                // Limbs let go one by one instead of the whole body dissolving
                // as a single slab.
                double limbDissolve = Math.clamp((progress - .25 - i * .055) * 1.7, 0, 1)
                        * settings.number("dissolveSpeed");
                if (soul) {
                    part.field_3674 += (float) (Math.sin(phase * 1.3 + i) * .055 * progress);
                    // Spread the arms slightly as the spirit rises.
                    if (i == 2 || i == 3) part.field_3674 += (i == 2 ? -1 : 1) * progress * .22f;
                } else if (collapse) {
                    part.field_3656 += limbDissolve * 12 * settings.number("fall");
                    part.field_3674 += (float) ((i % 2 == 0 ? 1 : -1) * limbDissolve * 1.8);
                    part.field_3654 += limbDissolve * .8f;
                } else if (glitch) {
                    // Flooring phase*12 makes the signal change in steps, so parts jump rather
                    // than drift.
                    double signal = Math.sin(Math.floor(phase * 12) + i * 19);
                    part.field_3657 += signal * limbDissolve * 3;
                    part.field_3675 += signal * limbDissolve * .4f;
                } else if (shatter) {
                    // Even and odd parts split in opposite X directions and drop quadratically
                    // with gravity.
                    part.field_3657 += (i % 2 == 0 ? -1 : 1) * limbDissolve * 6;
                    part.field_3656 += limbDissolve * limbDissolve * 12 * settings.number("gravity");
                    part.field_3674 += (i % 2 == 0 ? -1 : 1) * limbDissolve;
                } else if (!kill) {
                    // Gentle sway for the remaining styles.
                    part.field_3654 += (float) (Math.sin(phase * 2 + i) * .1 * progress);
                    if (ash) part.field_3656 += limbDissolve * 6; // Ash settles downward.
                }
                // Per-limb dissolve timing for the staged styles.
                double partDissolve = afterglow
                        ? smooth((progress - (i == 0 ? .06 : (i < 4 ? .18 : .30))) / .55)
                        : clean
                                ? smooth((progress - (i >= 4 ? .12 : (i >= 2 ? .22 : .34))) / .56)
                                : burial ? smooth((progress - .72) / .22)
                                : kill ? smooth((progress - .10) / .40)
                                : dissolve;
                // Non-clean, non-kill styles reuse out; the others get their own consumer with the
                // per-part dissolve, and Clean Ascension passes 0 where the others pass 1.
                class_4588 surface = !clean && !kill
                        ? out
                        : SpiritMaterial.wrap(BUFFERS.method_73477(afterglow
                                ? SpiritMaterial.afterglowLayer(ghost.texture)
                                : SpiritMaterial.layer(ghost.texture)), partDissolve,
                        settings.number("glow") * Quality.glow(), clean ? 0 : 1);
                // Full-bright light, no overlay.
                part.method_22699(matrices, surface, 15728880, 0, color);
            }
            // Scaled by density and by the quality factor capped at 1, then bounded by the 64
            // precomputed fragments.
            int fragments = (int) (settings.integer("fragments") * settings.number("density")
                    * Math.min(1, Quality.factor()));
            if (kill) fragments = 0; // Kill animations draw no shards.
            for (int i = 0; i < Math.min(fragments, ghost.fragments.length); i++) {
                Fragment fragment = ghost.fragments[i];
                // Each fragment starts between progress .12 and .62 by its seed and shrinks to
                // nothing at progress 1; seed .5 starts at .37, so progress .685 is halfway.
                double start = .12 + fragment.seed * .50;
                double particleProgress = (progress - start) / (1 - start);
                if (particleProgress <= 0) continue;
                // Elapsed progress times duration; the style picks a horizontal speed multiplier.
                double life = (progress - start) * settings.number("duration");
                double speed = (kill && !burial) ? 2.6 : clean ? .30
                        : shatter ? 1.8 : ash ? .25 : .65;
                matrices.method_22903();
                matrices.method_22904(
                        fragment.x + fragment.vx * life * speed,
                        fragment.y + (soul ? -life * settings.number("rise")
                                : life * life * .16 * settings.number("gravity"))
                                + life * settings.number("fall") * (ash ? .6 : .12),
                        fragment.z + fragment.vz * life * speed);
                // Spin rates about both axes vary with the fragment index.
                matrices.method_22907(class_7833.field_40714.rotation((float) (life * (i % 5 + 1))));
                matrices.method_22907(class_7833.field_40718.rotation((float) (life * (i % 3 - 1))));
                float size = (float) ((shatter ? 1.5 : .65) * (1 - particleProgress));
                matrices.method_22905(size, size, size);
                int fragmentColor = ((int) (255 * settings.number("opacity") * (1 - particleProgress) * alpha)
                        << 24) | rgb;
                SHARD.method_22699(matrices, SpiritMaterial.wrap(BUFFERS.method_73477(SpiritMaterial.layer(ghost.texture)), 0,
                        settings.number("glow") * Quality.glow(), clean ? 0 : settings.number("skin")),
                        15728880, 0, fragmentColor);
                matrices.method_22909();
            }
            matrices.method_22909();
            // Pending ghost geometry is flushed first so the Afterglow geometry is drawn after it.
            if (afterglow) {
                BUFFERS.method_22993();
                matrices.method_22903();
                matrices.method_61958(ghost.position.method_1020(camera));
                AfterglowGeometry.draw(matrices, progress, settings.number("scale"),
                        settings.number("opacity"), rgb, ghost.seed, settings.number("glow"),
                        settings.integer("fragments"), settings.number("density"));
                matrices.method_22909();
            }
        }
        // Flushes everything queued this frame.
        BUFFERS.method_22993();
    }

    /**
     * Smoothstep: clamps to 0..1 and maps v to 3v² - 2v³; .25 gives .15625.
     */
    private static double smooth(double value) {
        value = Math.clamp(value, 0, 1);
        return value * value * (3 - 2 * value);
    }

    /**
     * Snapshot of one apparition; born comes from the clock at construction and the settings
     * object is read live during render.
     */
    private static final class Ghost {
        final String id;
        final int seed;
        final VisualConfig.ModuleState settings;
        final class_2960 texture;
        final class_243 position;
        final float yaw;
        final double born = animationTime();
        final class_630[] bones;
        /**
         * Starting pose of each of the six parts, restored every frame before offsets.
         */
        final class_5603[] pose = new class_5603[6];
        final Fragment[] fragments = new Fragment[64];

        Ghost(String id, VisualConfig.ModuleState settings,
                class_591 model, class_2960 texture, class_243 pos, float yaw, int seed) {
            this.id = id;
            this.seed = seed;
            this.settings = settings;
            this.texture = texture;
            position = pos;
            this.yaw = yaw;
            bones = new class_630[] {model.field_3398, model.field_3391, model.field_3401, model.field_27433,
                    model.field_3392, model.field_3397};
            for (int i = 0; i < pose.length; i++) pose[i] = bones[i].method_32084();
            // Seeded by the player hash and birth time, so each spawn gets its own layout that
            // stays fixed for the ghost's life.
            Random random = new Random(seed ^ Double.doubleToLongBits(born));
            for (int i = 0; i < fragments.length; i++) {
                // x within ±.275, y from -.35 to 1.3, z within ±.15, velocities within ±.275, and
                // a 0..1 seed that sets the start time.
                fragments[i] = new Fragment((random.nextDouble() - .5) * .55,
                        random.nextDouble() * 1.65 - .35, (random.nextDouble() - .5) * .30,
                        (random.nextDouble() - .5) * .55, (random.nextDouble() - .5) * .55,
                        random.nextDouble());
            }
        }
    }

    private record Fragment(double x, double y, double z, double vx, double vz, double seed) {}

    private GhostEffects() {}
}
