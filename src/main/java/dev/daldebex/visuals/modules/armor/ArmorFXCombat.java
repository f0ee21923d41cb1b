/*
 * Records recent damage events, critical-hit markers and pulse start times by entity id, and turns
 * them into a decaying pulse strength for armor effects. damage, critical and death feed events
 * in; attacked remembers the last entity the player swung at. tick must run regularly to drop
 * expired entries and wipe everything when the world changes or the module is off. A crit pulse
 * needs a local damage event and a critical marker on one target within 250 ms of each other, in
 * either order, during a swing under 500 ms old.
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_8143;

/** Tracks recent combat events to drive armor pulse effects. */
public final class ArmorFXCombat {
    private record Damage(long at, boolean local) {}
    private static final Map<Integer, Damage> DAMAGE = new HashMap<>();
    private static final Map<Integer, Long> PULSES = new HashMap<>();
    private static final Map<Integer, Long> CRITS = new HashMap<>();
    /**
     * Kept only to compare the client's world by identity in tick.
     */
    private static Object world;
    private static int attackedId = Integer.MIN_VALUE;
    private static long attackedAt;

    public static void attacked(class_1297 target) { attackedId = target.method_5628(); attackedAt = System.nanoTime(); }
    private static boolean ourSwing(int target, long now) { return target == attackedId && now - attackedAt < 500_000_000L; }

    public static void tick(class_310 client) {
        if (world != client.field_1687 || !VisualsByDaldebex.config().on("armorfx")) {
            world = client.field_1687; DAMAGE.clear(); PULSES.clear(); CRITS.clear(); attackedId = Integer.MIN_VALUE;
        }
        long now = System.nanoTime();
        // Damage expires after 3 s, pulses after 1 s, crit markers after 250 ms.
        DAMAGE.values().removeIf(d -> now - d.at > 3_000_000_000L);
        PULSES.values().removeIf(at -> now - at > 1_000_000_000L);
        CRITS.values().removeIf(at -> now - at > 250_000_000L);
    }

    public static void damage(class_8143 event) {
        var client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || !VisualsByDaldebex.config().on("armorfx")) return;
        // local means the event's comp_1269 equals the client player's id.
        long now = System.nanoTime(); boolean local = event.comp_1269() == client.field_1724.method_5628();
        // Each map is kept at 128 entries or fewer by clearing it whole.
        if (DAMAGE.size() >= 128) DAMAGE.clear();
        DAMAGE.put(event.comp_1267(), new Damage(now, local));
        var cfg = VisualsByDaldebex.config().module("armorfx");
        if (local && cfg.flag("combatHit")) pulse(event.comp_1267(), now);
        if (local && ourSwing(event.comp_1267(), now) && cfg.flag("combatCrit")
                && now - CRITS.getOrDefault(event.comp_1267(), Long.MIN_VALUE / 2) < 250_000_000L)
            pulse(client.field_1724.method_5628(), now);
    }

    public static void critical(int target) {
        var client = class_310.method_1551();
        if (client.field_1724 == null || !VisualsByDaldebex.config().on("armorfx")) return;
        long now = System.nanoTime();
        if (CRITS.size() >= 128) CRITS.clear();
        CRITS.put(target, now);
        var damage = DAMAGE.get(target);
        if (damage != null && damage.local && ourSwing(target, now) && now - damage.at < 250_000_000L && VisualsByDaldebex.config().module("armorfx").flag("combatCrit"))
            pulse(client.field_1724.method_5628(), now);
    }

    public static void death(int target) {
        var client = class_310.method_1551();
        // The entry is removed before the checks, so a later death for the same id finds nothing.
        var damage = DAMAGE.remove(target);
        if (client.field_1724 == null || damage == null || !damage.local || System.nanoTime() - damage.at > 2_000_000_000L) return;
        if (VisualsByDaldebex.config().module("armorfx").flag("combatKill")) pulse(client.field_1724.method_5628(), System.nanoTime());
    }

    private static void pulse(int id, long now) { if (PULSES.size() >= 128) PULSES.clear(); PULSES.put(id, now); }
    public static float pulse(int id) {
        Long start = PULSES.get(id);
        if (start == null) return 0;
        var cfg = VisualsByDaldebex.config().module("armorfx");
        // Seconds since the pulse began go to ArmorFXPolicy.pulse with combatDuration, scaled by
        // combatIntensity; ids without a pulse give 0.
        return ArmorFXPolicy.pulse((System.nanoTime() - start) / 1_000_000_000.0, cfg.number("combatDuration")) * (float) cfg.number("combatIntensity");
    }

    private ArmorFXCombat() {}
}
