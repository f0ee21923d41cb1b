/*
 * Each client tick, tick scans the world's entities and keeps those of an enabled outline module
 * that lie within that module's distance. It sorts them nearest first and, up to
 * Quality.entityCap, casts a sight ray and builds the label, then publishes the result in TARGETS
 * and a fresh identity map. The overlay reads TARGETS, while target, shouldGlow and glowColor
 * query the map. A Target stores only its module name and looks its settings up on each call, so a
 * settings change applies without a rescan.
 */
package dev.daldebex.visuals.modules.entity;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_640;

/**
 * The entities marked by the outline modules "hostile", "items" and "projectiles". TARGETS is
 * rebuilt every client tick and read by the overlay and the item markers on the same thread.
 */
public final class EntityVisuals {
    /**
     * One marked entity from one tick. visible and label are filled only for candidates that reach
     * the cap loop, and only those are published.
     */
    public static final class Target {
        public final class_1297 entity;
        /**
         * Blocks from the camera, measured at the tick that found the target.
         */
        public final double distance;
        /**
         * Line of sight from the camera to the middle of the entity.
         */
        public boolean visible;
        /**
         * The name tag the overlay draws: the display name, plus the distance when nametags show
         * it.
         */
        public String label;
        private final String module;

        private Target(class_1297 entity, String module, double distance) {
            this.entity = entity;
            this.module = module;
            this.distance = distance;
        }

        /**
         * Looks the module up on every call instead of caching it, so a changed config shows on
         * the next frame.
         */
        public VisualConfig.ModuleState settings() {
            return VisualsByDaldebex.config().module(module);
        }
    }

    /**
     * Nearest first, at most Quality.entityCap() long. The order also decides which item label
     * gets its place when labels overlap (ItemEsp).
     */
    public static final List<Target> TARGETS = new ArrayList<>();
    /**
     * Replaced, never changed, once per tick: the entity mixins look entities up from wherever the
     * game asks, so they always read a finished map.
     */
    private static volatile Map<class_1297, Target> byEntity = Map.of();

    public static void tick(class_310 client) {
        TARGETS.clear();
        // An IdentityHashMap keys by reference, so two entities that are equal by equals never
        // share a target.
        Map<class_1297, Target> found = new IdentityHashMap<>();
        // Without a world or player, the published map becomes empty and TARGETS stays cleared.
        if (client.field_1687 == null || client.field_1724 == null) {
            byEntity = found;
            return;
        }
        VisualConfig config = VisualsByDaldebex.config();
        class_243 camera = client.field_1773.method_19418().method_71156();
        List<Target> candidates = new ArrayList<>();
        for (class_1297 entity : client.field_1687.method_18112()) {
            String module = module(entity);
            if (module == null || !config.on(module)) continue;
            // Measured between the entity's method_73189 position and the camera. Each module
            // applies its own distance setting, so hostile and items can use different ranges.
            double distance = entity.method_73189().method_1022(camera);
            if (distance <= config.module(module).number("distance")) candidates.add(new Target(entity, module, distance));
        }
        // Sorting before the cap is what makes the cap keep the nearest entities. An unsorted list
        // would keep earlier-listed far entities and drop nearer ones.
        candidates.sort(Comparator.comparingDouble(target -> target.distance));
        VisualConfig.ModuleState tags = config.module("nametags");
        int cap = Quality.entityCap();
        for (Target target : candidates) {
            if (TARGETS.size() >= cap) break;
            // Rays are cast only until the cap is filled, nearest first.
            target.visible = visible(client, target.entity.method_73189().method_1031(0, target.entity.method_17682() / 2, 0));
            // A hidden target under "Visible Only" is skipped without taking a cap slot, so the
            // next candidate can take it.
            if (!target.visible && target.settings().text("depth").equals("Visible Only")) continue;
            // The distance is truncated, not rounded, so 12.7 blocks shows as "· 12m" after the
            // name.
            target.label = target.entity.method_5476().getString() + (tags.flag("showDistance") ? " · " + (int) target.distance + "m" : "");
            TARGETS.add(target);
            found.put(target.entity, target);
        }
        // Assigned once after the loop, so readers of the volatile field never see a half-filled
        // map.
        byEntity = found;
    }

    /**
     * The checks run in order, so an entity matching more than one type takes the first module it
     * matches.
     */
    private static String module(class_1297 entity) {
        if (entity instanceof class_1542) return "items";
        if (entity instanceof class_1676) return "projectiles";
        if (entity instanceof class_1569) return "hostile";
        return null;
    }

    /**
     * Null when the entity is not marked this tick.
     */
    public static Target target(class_1297 entity) {
        return byEntity.get(entity);
    }

    /**
     * Line of sight from the camera to the point: blocks' collision shapes stop it, fluids do not.
     * False without a world.
     */
    public static boolean visible(class_310 client, class_243 point) {
        if (client.field_1687 == null || client.field_1724 == null) return false;
        class_243 eye = client.field_1773.method_19418().method_71156();
        // Sight holds only when the raycast's result type equals field_1333. The ray starts at the
        // same camera position tick measures distance from, not at the player.
        return client.field_1687.method_17742(new class_3959(eye, point, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724)).method_17783() == class_239.class_240.field_1333;
    }

    /**
     * The module's colour, opaque; callers set the alpha. "Chromatic" cycles the hue, the
     * "Animated" gradient swings toward the secondary colour and "Pulse" brightens toward white.
     * Performance animation "Off" holds every one at time 0.
     */
    public static int color(Target target) {
        VisualConfig.ModuleState s = target.settings();
        // Seconds come from System.nanoTime and are shared by every target, so all markers animate
        // in step.
        double time = VisualsByDaldebex.config().module("performance").text("animation").equals("Off") ? 0 : System.nanoTime() / 1.0E9;
        String style = s.text("style");
        // One hue cycle every 4 seconds at speed 1.
        if (style.equals("Chromatic")) return Colors.rainbow(time * s.number("speed") * 0.25);
        int color = s.color("color");
        // A full swing to the secondary colour and back every 2 seconds at speed 1.
        if (s.text("gradient").equals("Animated")) color = Colors.mix(color, s.color("secondary"), 0.5 - 0.5 * Math.cos(time * s.number("speed") * Math.PI));
        // "pulse" beats a second, up to 40% of the way to white.
        if (style.equals("Pulse")) color = Colors.mix(color, 0xFFFFFFFF, 0.2 - 0.2 * Math.cos(time * s.number("pulse") * Math.PI * 2));
        // Worked example at speed 1 and pulse 1 with t = 0.5 s. The gradient factor 0.5 -
        // 0.5·cos(π/2) = 0.5 mixes halfway to the secondary colour. The pulse factor 0.2 -
        // 0.2·cos(π) = 0.4 then moves that result 40% of the way toward white.
        return color;
    }

    /**
     * The "Glow Outline" style is drawn by the game's own outline (OverlayRenderer draws nothing
     * for it), for marked entities whose module is on and, with "Visible Only", in sight.
     */
    public static boolean shouldGlow(class_1297 entity) {
        // Reads only the published map, so an entity dropped by the cap or by range never glows.
        Target target = byEntity.get(entity);
        if (target == null) return false;
        VisualConfig.ModuleState s = target.settings();
        return s.enabled && s.text("style").equals("Glow Outline") && (target.visible || !s.text("depth").equals("Visible Only"));
    }

    /**
     * Only for entities shouldGlow accepts.
     */
    public static int glowColor(class_1297 entity) {
        // Shares color with the overlay, so glow outlines and drawn markers animate alike.
        return color(byEntity.get(entity));
    }

    /**
     * A player's nametag with its ping from the player list ("Steve · 42ms"), as the HUD's ping
     * reads it; just the name while the list has no entry.
     */
    public static class_2561 pingLabel(class_1657 player) {
        class_310 client = class_310.method_1551();
        // A null method_1562 and a missing player-list entry both fall back to the plain display
        // name.
        class_640 entry = client.method_1562() == null ? null : client.method_1562().method_2871(player.method_5667());
        // The display name and the " · <ping>ms" literal are joined under an empty literal root.
        return entry == null ? player.method_5476() : class_2561.method_43470("").method_10852(player.method_5476()).method_10852(class_2561.method_43470(" · " + entry.method_2959() + "ms"));
    }

    private EntityVisuals() {}
}
