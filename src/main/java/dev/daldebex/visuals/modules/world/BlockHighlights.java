/*
 * Finds blocks to outline around the player, spreading the search over many ticks and sharing the
 * results through static state. tick rebuilds a block-to-colour table when the "blocks" settings
 * change and walks a cube of cells around a fixed origin within a per-tick budget. It also prunes
 * stale entries, adds block entities every tenth tick and sorts FOUND into NEAREST. With the
 * "depth" flag on, it then raycasts the closest entries to fill VISIBLE. visible and nearest only
 * report what the last tick computed.
 */
package dev.daldebex.visuals.modules.world;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.Quality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2336;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2480;
import net.minecraft.class_2586;
import net.minecraft.class_310;
import net.minecraft.class_3708;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

public final class BlockHighlights {
    public record Highlight(class_2338 pos, int color) {}
    /**
     * Keyed by the long from method_10063 and capped at 512 entries; readers wanting distance
     * order use the NEAREST view.
     */
    public static final Map<Long,Highlight> FOUND = new LinkedHashMap<>();
    private static final class_2338.class_2339 cursor = new class_2338.class_2339();
    /**
     * index is the next cube cell to test, radius is the range the current scan started with, and
     * world is the last seen client.field_1687, compared by identity.
     */
    private static class_2338 origin = class_2338.field_10980; private static int index, radius, tick; private static Object world;
    private static final Map<class_2248,Integer> COLORS = new IdentityHashMap<>(); private static int settingsHash; private static final Set<Long> VISIBLE = new HashSet<>(); private static final List<Highlight> NEAREST = new ArrayList<>(); private static final List<Highlight> NEAREST_VIEW = Collections.unmodifiableList(NEAREST);

    /**
     * Always false while the depth flag is off, since VISIBLE is cleared at the start of every
     * tick and only filled by the depth pass.
     */
    public static boolean visible(Highlight highlight) { return VISIBLE.contains(highlight.pos.method_10063()); }
    public static void tick(class_310 client) {
        VISIBLE.clear(); NEAREST.clear();
        if (client.field_1687 != world) { world = client.field_1687; FOUND.clear(); index = 0; }
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("blocks");
        if (client.field_1687 == null || client.field_1724 == null || !settings.enabled) { FOUND.clear(); return; }
        if (!settings.text("mode").equals("Nearby blocks")) { FOUND.clear(); index = 0; return; }
        // The hash of all module values stands for the settings. Any change iterates every entry
        // of class_7923.field_41175 through classify and restarts the scan, because cached colours
        // may be stale.
        if (settingsHash != settings.values.hashCode()) { settingsHash = settings.values.hashCode(); COLORS.clear(); for (class_2248 block : class_7923.field_41175) { int value = classify(block); if (value != 0) COLORS.put(block, value); } FOUND.clear(); index = 0; }
        int range = settings.integer("distance");
        // A new range, or a method_10262 value above 64 between origin and player, restarts the
        // scan from the player.
        if (range != radius || origin.method_10262(client.field_1724.method_24515()) > 64) { radius = range; origin = client.field_1724.method_24515(); index = 0; FOUND.clear(); }
        // Drops entries that left range, whose area no longer passes method_8393, or whose block
        // no longer maps to a colour.
        tick++; FOUND.values().removeIf(h -> h.pos.method_10262(client.field_1724.method_24515()) > range*range || !client.field_1687.method_8393(h.pos.method_10263() >> 4, h.pos.method_10260() >> 4) || color(client.field_1687.method_8320(h.pos).method_26204()) == 0);
        int side = range*2+1, total = side*side*side;
        // At least 100 cells per tick: a budget of 2000 with factor 0.5 gives 1000, while factor
        // 0.02 gives 40 and is raised to 100; factors above 1 are capped at 1.
        int budget = Math.max(100, (int)(settings.integer("budget") * Math.min(1.0, Quality.factor())));
        // Walks the cube around the origin a few blocks per tick, keeping only positions inside the sphere.
        for (int n = 0; n < budget; n++) {
            // After a full pass the cube is re-centred on the player without clearing FOUND.
            if (index >= total) { index = 0; origin = client.field_1724.method_24515(); }
            // x varies fastest, then z, then y: for range 2 (side 5, 125 cells), index 7 gives
            // x=0, z=-1, y=-2, and 0+4+1=5 > 4, so the sphere test skips it.
            int i = index++; int x = i%side-range, z = i/side%side-range, y = i/(side*side)-range;
            if (x*x+y*y+z*z > range*range) continue;
            cursor.method_10103(origin.method_10263()+x, origin.method_10264()+y, origin.method_10260()+z);
            if (!client.field_1687.method_8393(cursor.method_10263()>>4, cursor.method_10260()>>4)) continue;
            int color = color(client.field_1687.method_8320(cursor).method_26204()); long key = cursor.method_10063();
            // Existing keys are always refreshed, but new ones are added only while under 512; a
            // cell whose block has no colour removes any old entry.
            if (color != 0 && (FOUND.containsKey(key) || FOUND.size() < 512)) FOUND.put(key, new Highlight(cursor.method_10062(), color)); else if (color == 0) FOUND.remove(key);
        }
        // Every tenth tick, block entities from method_72019 within range are added without the
        // method_8393 test, still respecting the 512 cap.
        if (tick % 10 == 0) for (class_2586 entity : client.field_1687.method_72019()) { if (FOUND.size() >= 512) break; class_2338 pos = entity.method_11016(); if (pos.method_10262(client.field_1724.method_24515()) > range*range) continue; int color = color(entity.method_11010().method_26204()); if (color != 0) FOUND.put(pos.method_10063(), new Highlight(pos, color)); }
        // NEAREST is rebuilt from FOUND each tick and sorted by ascending method_10262 to the
        // player position.
        NEAREST.addAll(FOUND.values()); class_2338 playerPos = client.field_1724.method_24515(); NEAREST.sort(Comparator.comparingDouble(h -> h.pos.method_10262(playerPos)));
        if (settings.flag("depth")) {
            // At most max(32, twice Quality.entityCap()) raycasts per tick, nearest first.
            int remaining = Math.max(32, Quality.entityCap() * 2);
            for (Highlight h : nearest(client)) {
                if (remaining-- <= 0) break;
                class_3965 ray = client.field_1687.method_17742(new class_3959(client.field_1773.method_19418().method_71156(), class_243.method_24953(h.pos), class_3959.class_3960.field_17559, class_3959.class_242.field_1348, client.field_1724));
                // A highlight counts as visible when the ray result type is
                // class_239.class_240.field_1333 or the ray stops at the highlight's own position.
                if (ray.method_17783() == class_239.class_240.field_1333 || ray.method_17777().equals(h.pos)) VISIBLE.add(h.pos.method_10063());
            }
        }
    }


    /**
     * The returned view is live and reflects whatever the latest tick put into NEAREST.
     */
    public static List<Highlight> nearest(class_310 client) { return NEAREST_VIEW; }

    private static int color(class_2248 block) { return COLORS.getOrDefault(block,0); }
    /**
     * The first matching rule wins, in this order: storage block classes, spawner ids, ore ids,
     * portals or beds, then the comma-separated "ids" list compared after trimming; 0 means no
     * highlight.
     */
    private static int classify(class_2248 b) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("blocks"); String id = class_7923.field_41175.method_10221(b).toString();
        if (settings.flag("storage") && (b instanceof class_2281 || b instanceof class_2336 || b instanceof class_2480 || b instanceof class_3708)) return settings.color("storageColor");
        if (settings.flag("spawners") && (id.endsWith(":spawner") || id.endsWith(":trial_spawner"))) return settings.color("spawnerColor");
        if (settings.flag("ores") && (id.endsWith("_ore") || id.endsWith(":ancient_debris"))) return settings.color("oreColor");
        if ((settings.flag("portals") && id.contains("portal")) || (settings.flag("beds") && b instanceof class_2244)) return settings.color("color");
        for (String v : settings.text("ids").split(",")) if (v.trim().equals(id)) return settings.color("color");
        return 0;
    }
    private BlockHighlights() {}
}
