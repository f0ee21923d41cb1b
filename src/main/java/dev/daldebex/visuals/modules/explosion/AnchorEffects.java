/*
 * Turns anchor charging and anchor explosions into short particle effects. block watches
 * block-state changes for a rise in the charge property of class_2246.field_23152 and records
 * charged anchors that get replaced. replaces and explosion match an explosion center against
 * those recent removals or a charged block still in place, and spawn queues an Effect. tick emits
 * particles for each queued effect along AnchorMotion paths under a shared budget. The maps and
 * the effect list are cleared whenever the world reference changes or ready() fails in tick.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.combat.TotemParticleType;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4969;
import net.minecraft.class_703;

public final class AnchorEffects {
    /**
     * Last charge level and world tick recorded for a position, used to ignore a repeated report
     * of the same increase within one tick.
     */
    private record Change(int charge, long tick) {}

    /**
     * Insertion-ordered, so trim evicts the oldest position once more than 128 are held.
     */
    private static final Map<class_2338, Change> CHANGES = new LinkedHashMap<>();
    /**
     * World tick at which a charged anchor at each position became another block; entries older
     * than 13 ticks no longer match an explosion.
     */
    private static final Map<class_2338, Long> REMOVED = new LinkedHashMap<>();
    /**
     * Holds at most 12 effects; spawn drops the oldest when full.
     */
    private static final List<Effect> ACTIVE = new ArrayList<>();
    /**
     * World reference seen on the last ready() call; a different reference, including null, clears
     * all stored positions and effects.
     */
    private static Object world;
    /**
     * Counts of spawned effects, only ever increased here.
     */
    public static int chargeEvents;
    public static int explosionEvents;

    /**
     * Copies the module settings at spawn time, so later config edits don't change a running
     * effect; age counts ticks up to life, 18 for a charge and 26 for an explosion.
     */
    private static class Effect {
        final class_243 pos;
        final String style;
        final int life;
        final int color;
        final int accent;
        final double size;
        int age;

        Effect(class_243 p, boolean charge) {
            VisualConfig.ModuleState m =
                    VisualsByDaldebex.config().module("anchorfx");
            pos = p;
            style =
                    m.text(charge ? "chargeStyle" : "explodeStyle");
            life = charge ? 18 : 26;
            color = m.color("color");
            accent = m.color("secondary");
            size = m.number("size");
        }
    }

    private static boolean ready() {
        class_310 c = class_310.method_1551();
        if (world != c.field_1687) {
            ACTIVE.clear();
            CHANGES.clear();
            REMOVED.clear();
            world = c.field_1687;
        }
        return c.field_1687 != null
                && c.field_1724 != null
                && VisualsByDaldebex.config().on("anchorfx");
    }

    public static void block(class_2338 pos, class_2680 old, class_2680 next) {
        if (!ready()) return;
        class_310 c = class_310.method_1551();
        long tick = c.field_1687.method_75260();
        // A charged anchor replaced by another block is remembered so an explosion reported
        // shortly afterwards can still be traced to it once the block is gone.
        if (old.method_27852(class_2246.field_23152)
                && old.method_11654(class_4969.field_23153) > 0
                && !next.method_27852(class_2246.field_23152)) {
            REMOVED.put(pos.method_10062(), tick);
            trim(REMOVED);
        }
        if (!old.method_27852(class_2246.field_23152)
                || !next.method_27852(class_2246.field_23152)) return;
        int charge = next.method_11654(class_4969.field_23153);
        // Only an increase in charge spawns an effect; an equal or lower charge returns.
        if (charge <= old.method_11654(class_4969.field_23153)) return;
        Change previous = CHANGES.get(pos);
        // The same charge at the same tick has already been handled, so a repeated notification is
        // dropped.
        if (previous != null && previous.charge == charge && previous.tick == tick) return;
        CHANGES.put(pos.method_10062(), new Change(charge, tick));
        trim(CHANGES);
        spawn(class_243.method_24953(pos), true);
    }

    /**
     * Needs the explode flag and the player within the distance setting, then either a removal in
     * the last 13 ticks whose block center gives method_1025 below 1.0 against center, or a
     * charged anchor still at center's block position.
     */
    public static boolean replaces(class_243 center) {
        if (!ready()) return false;
        class_310 c = class_310.method_1551();
        VisualConfig.ModuleState m =
                VisualsByDaldebex.config().module("anchorfx");
        if (!m.flag("explode")
                || c.field_1724.method_5707(center) > m.number("distance") * m.number("distance")) return false;
        long tick = c.field_1687.method_75260();
        for (Map.Entry<class_2338, Long> e : REMOVED.entrySet())
            if (tick - e.getValue() <= 13
                    && class_243.method_24953(e.getKey()).method_1025(center) < 1.0) return true;
        class_2680 state = c.field_1687.method_8320(class_2338.method_49638(center));
        return state.method_27852(class_2246.field_23152)
                && state.method_11654(class_4969.field_23153) > 0;
    }

    /**
     * No flag or distance check here; spawn applies them. The matched removal is taken out of
     * REMOVED so the same anchor cannot source a second explosion effect.
     */
    public static void explosion(class_243 center) {
        if (!ready()) return;
        class_310 c = class_310.method_1551();
        long tick = c.field_1687.method_75260();
        class_2338 source = null;
        for (Map.Entry<class_2338, Long> e : REMOVED.entrySet())
            if (tick - e.getValue() <= 13
                    && class_243.method_24953(e.getKey()).method_1025(center) < 1.0) {
                source = e.getKey();
                break;
            }
        if (source == null) {
            class_2338 p = class_2338.method_49638(center);
            class_2680 state = c.field_1687.method_8320(p);
            if (state.method_27852(class_2246.field_23152)
                    && state.method_11654(class_4969.field_23153) > 0) source = p;
        }
        if (source == null) return;
        REMOVED.remove(source);
        spawn(center, false);
    }

    private static void spawn(class_243 p, boolean charge) {
        class_310 c = class_310.method_1551();
        VisualConfig.ModuleState m =
                VisualsByDaldebex.config().module("anchorfx");
        if (!m.flag(charge ? "charge" : "explode")
                || c.field_1724.method_5707(p) > m.number("distance") * m.number("distance")) return;
        // At 12 effects the oldest is removed first, so the newest always gets a slot.
        if (ACTIVE.size() >= 12) ACTIVE.removeFirst();
        ACTIVE.add(new Effect(p, charge));
        if (charge) chargeEvents++;
        else explosionEvents++;
    }

    public static void tick(class_310 c) {
        // When ready() fails, all state is dropped so nothing carries over to a later world or
        // session.
        if (!ready()) {
            ACTIVE.clear();
            CHANGES.clear();
            REMOVED.clear();
            return;
        }
        // While method_1493 returns true, nothing ages, expires or emits particles.
        if (c.method_1493()) return;
        long tick = c.field_1687.method_75260();
        // Removals expire after 13 ticks, the same window replaces and explosion use; charge
        // records expire after 20.
        REMOVED.entrySet().removeIf(e -> tick - e.getValue() > 13);
        CHANGES.entrySet().removeIf(e -> tick - e.getValue().tick > 20);
        // The budget of 192 particles per tick is shared by all effects in list order, so later
        // effects can get fewer or none. With intensity 1, each effect wants 20: nine fit fully
        // and the tenth gets 12.
        int budget = 192;
        Iterator<Effect> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Effect e = it.next();
            // The ratio age/life runs from 0 to just above 1, since an effect is removed only once
            // age exceeds life; AnchorMotion clamps it.
            double p = (double) e.age / e.life;
            int count =
                    Math.max(
                            6,
                            (int)
                                    (20
                                            * VisualsByDaldebex.config()
                                                    .module("anchorfx")
                                                    .number("intensity")));
            for (int i = 0; i < count && budget > 0; i++, budget--) {
                AnchorMotion.Point q = AnchorMotion.sample(e.style, p, i, count);
                // i % 3 gives mix factors 0, 0.5 and 1, so the particles cycle through three
                // shades between color and accent.
                int color = Colors.mix(e.color, e.accent, (i % 3) / 2.0);
                // Shrinks to 35% of its start by the end of life, with the size setting capped at
                // 1.5: at p = 0.5 and size 1, 0.55 × 0.675 ≈ 0.371.
                float size =
                        (float) (0.55 * (1 - p * 0.65) * Math.min(1.5, e.size));
                class_703 particle =
                        c.field_1713.method_3056(
                                TotemParticleType.ANCHOR,
                                e.pos.field_1352 + q.x() * e.size,
                                e.pos.field_1351 + q.y() * e.size,
                                e.pos.field_1350 + q.z() * e.size,
                                0,
                                0,
                                0);
                // Only an AnchorParticle takes the tint; any other result, including null, is left
                // as created.
                if (particle instanceof AnchorParticle spark) spark.tint(color, size);
            }
            if (++e.age > e.life) it.remove();
        }
    }

    /**
     * Removes only the first key, so calling this after each put keeps the map at no more than 128
     * entries.
     */
    private static void trim(Map<?, ?> map) {
        if (map.size() > 128) map.remove(map.keySet().iterator().next());
    }

    private AnchorEffects() {}
}
