/*
 * Tracks hits on living entities from the call to attacked, confirms each one once tick sees
 * field_6235 rise or the observed health plus absorption drop, and turns confirmed hits into
 * world-space impact sprites, floating damage numbers and a crosshair marker. attacked and
 * critical create or flag Pending records keyed by method_5628. tick advances a private counter,
 * expires records and feeds damage into numbers. renderWorld draws the IMPACTS ring through
 * HitSpriteRenderer, and render draws numbers and the marker in 2D. All state is static and
 * shared; a change of field_1687, disabling the module or zero opacity clears it.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.modules.entity.EntityVisuals;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.particles.HitSpriteRenderer;
import dev.daldebex.visuals.util.Colors;
import dev.daldebex.visuals.util.EffectEnvelope;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class HitEffects {
    /**
     * Per-entity hit record: born and confirmed are values of the private tick counter, confirmed
     * stays -1 until confirm runs, hurt holds the last seen field_6235 so tick can detect an
     * increase, and hearts marks that the normal burst was already spawned.
     */
    private static final class Pending {
        class_1309 entity;
        int born, hurt;
        boolean hearts, critical;
        final ObservedDamage damage;
        DamageNumber number;
        int confirmed = -1;

        Pending(class_1309 entity) {
            this.entity = entity;
            born = tick;
            hurt = entity.field_6235;
            // The baseline is the health and absorption at attack time, so every later reading is
            // measured against the pre-hit total.
            damage = new ObservedDamage(entity.method_6032(), entity.method_6067());
        }
    }

    /**
     * One slot of the reusable ring; a null origin marks the slot free, and born plus life (in
     * ticks) give progress t = (now - born) / life.
     */
    private static final class Impact {
        class_243 origin;
        double size, life, rotation;
        int born, color, style, index, count;
        double yaw;
        boolean critical;
    }

    /**
     * The origin is fixed at 85% of method_17682 above method_73189 at creation, and the number
     * expires 24 ticks after born.
     */
    private static final class DamageNumber {
        final class_243 origin;
        final int born;
        double amount;
        String label;
        boolean critical, visible;

        DamageNumber(class_1309 entity) {
            origin = entity.method_73189().method_1031(0, entity.method_17682() * 0.85, 0);
            born = tick;
        }

        void update(double value) {
            // label stays null until a value different from the current amount arrives, and
            // renderNumbers skips null labels.
            if (value == amount) return;
            amount = value;
            // One decimal with a trailing .0 stripped: 4.0 becomes "4" while 2.5 stays "2.5".
            label = String.format(Locale.ROOT, "%.1f", amount).replaceAll("\\.0$", "");
        }
    }

    /**
     * IMPACTS is a fixed ring of 48 preallocated slots; spawn writes at next and overwrites the
     * oldest slot once all are used.
     */
    private static final int MAX = 48;
    private static final Impact[] IMPACTS = new Impact[MAX];
    private static final Map<Integer, Pending> PENDING = new HashMap<>();
    private static final ArrayDeque<DamageNumber> NUMBERS = new ArrayDeque<>();
    /**
     * Reused output point for Projection.project, so renderNumbers allocates nothing per label.
     */
    private static final Projection.Point projected = new Projection.Point();

    /**
     * Last seen field_1687, compared by identity so that any change triggers clear.
     */
    private static Object world;
    /**
     * Advances only inside tick while the module is active and method_1493 is false; every born
     * and confirmed time uses it.
     */
    private static int tick;
    private static int next;

    /**
     * -100 keeps the marker age far past its 9-tick window until the first confirmation.
     */
    private static int markerBorn = -100;
    private static int markerTarget;
    private static boolean markerCritical;

    static {
        // Slots are created once, so spawn only overwrites their fields.
        for (int i = 0; i < MAX; i++) IMPACTS[i] = new Impact();
    }

    /**
     * Requires the module enabled with positive opacity, a class_1309 for which method_5805 is
     * true, and the players or mobs flag matching whether the entity is a class_1657.
     */
    private static boolean eligible(class_1297 entity) {
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("hitfx");
        return s.enabled && s.number("opacity") > 0
                && entity instanceof class_1309 living
                && living.method_5805()
                && (entity instanceof class_1657 ? s.flag("players") : s.flag("mobs"));
    }

    public static void attacked(class_1297 entity) {
        class_310 c = class_310.method_1551();
        if (c.field_1724 == null || c.field_1724.method_7325() || !eligible(entity)) return;
        // The map is capped at 16 records by dropping all of them instead of choosing one to
        // evict.
        if (PENDING.size() >= 16) PENDING.clear();
        Pending old = PENDING.get(entity.method_5628());
        // A new record replaces the old one if none exists, if the old one is confirmed and over 2
        // ticks old, or if it is over 20 ticks old; a repeat call on an unconfirmed record born 10
        // ticks ago keeps it and spawns nothing.
        if (old == null || tick - old.born > 2 && old.confirmed >= 0 || tick - old.born > 20) {
            Pending pending = new Pending((class_1309) entity);
            PENDING.put(entity.method_5628(), pending);
            burst(entity);
            // The burst already played here, so a later confirmation won't spawn it again.
            pending.hearts = true;
        }
    }

    /** True when a recent pending hit exists and critical particle replacement is enabled. */
    public static boolean replaceCriticalParticles(class_1297 entity) {
        if (entity == null) return false;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("hitfx");
        Pending pending = PENDING.get(entity.method_5628());
        // Only reads the record and never confirms it; the 20-tick window matches the expiry
        // applied in tick.
        return s.enabled && s.flag("critical") && s.flag("replaceCrit")
                && s.number("opacity") > 0
                && pending != null
                && tick - pending.born <= 20;
    }

    /** Marks a recent pending hit as critical, confirms it and spawns the critical impact. */
    public static void critical(class_1297 entity) {
        if (entity == null || !VisualsByDaldebex.visualModule("hitfx").enabled) return;
        Pending p = PENDING.get(entity.method_5628());
        // Returns for a missing record, one over 20 ticks old, or one already critical, so each
        // record yields at most one critical impact.
        if (p == null || tick - p.born > 20 || p.critical) return;
        p.critical = true;
        // confirm runs before the number is flagged; on an already confirmed record it still
        // upgrades the marker to critical when the marker targets this entity.
        confirm(p);
        if (p.number != null) p.number.critical = true;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("hitfx");
        // The critical flag gates only the extra impact; the record, number and marker are marked
        // critical even when it is off.
        if (!s.flag("critical")) return;
        spawn(entity, ImpactStyles.crit(s.text("critStyle")), true);
    }

    public static void tick(class_310 c) {
        // Clearing also happens on every call while the module is off or opacity is zero, so
        // nothing resumes from stale records when it is turned back on.
        if (world != c.field_1687 || !VisualsByDaldebex.visualModule("hitfx").enabled || VisualsByDaldebex.visualModule("hitfx").number("opacity") <= 0) {
            clear();
            world = c.field_1687;
        }
        // While any of these holds the counter stops, and with it every fade and expiry.
        if (c.field_1687 == null || c.field_1724 == null || !VisualsByDaldebex.visualModule("hitfx").enabled || VisualsByDaldebex.visualModule("hitfx").number("opacity") <= 0 || c.method_1493()) return;
        tick++;
        // Drops records older than 20 ticks, and confirmed ones 6 ticks after confirmation, before
        // the loop so only live records are observed.
        PENDING.values().removeIf(p -> tick - p.born > 20 || p.confirmed >= 0 && tick - p.confirmed > 6);
        for (Pending p : PENDING.values()) {
            double damage = p.damage.observe(p.entity.method_6032(), p.entity.method_6067());
            // A hit is confirmed when field_6235 exceeds the value stored on the previous tick or
            // when any health-plus-absorption loss is seen; confirm ignores repeats.
            if (p.entity.field_6235 > p.hurt || damage > 0) confirm(p);
            if (damage > 0 && VisualsByDaldebex.visualModule("hitfx").flag("damageNumbers")) {
                // At most 24 numbers exist; the oldest are dropped from the front of the deque
                // before a new one is added.
                if (p.number == null) {
                    while (NUMBERS.size() >= 24) NUMBERS.removeFirst();
                    p.number = new DamageNumber(p.entity);
                    NUMBERS.add(p.number);
                }
                // The observed amount never shrinks, so a number grows as damage lands over
                // several ticks, e.g. showing "3" and then "5".
                p.number.update(damage);
                p.number.critical = p.critical;
            }
            // Stored after the checks so the next tick compares against this tick's value.
            p.hurt = p.entity.field_6235;
        }
        // Numbers live 24 ticks, matching the 0 to 1 progress used in renderNumbers.
        NUMBERS.removeIf(n -> tick - n.born >= 24);
        // Visibility is computed once per tick here rather than on every frame.
        for (DamageNumber n : NUMBERS) n.visible = EntityVisuals.visible(c, n.origin);
        // Frees slots whose life has elapsed; renderWorld skips t >= 1 on its own, so this mainly
        // keeps count accurate.
        for (Impact h : IMPACTS) if (h.origin != null && tick - h.born >= h.life) h.origin = null;
    }

    /**
     * The first branch runs once per record: it spawns the normal burst unless attacked already
     * did, stamps confirmed, and points the crosshair marker at this entity; later calls can only
     * upgrade the marker to critical while it still targets the same entity.
     */
    private static void confirm(Pending p) {
        if (p.confirmed < 0) {
            if (!p.hearts) burst(p.entity);
            p.hearts = true;
            p.confirmed = tick;
            markerBorn = tick; markerTarget = p.entity.method_5628();
            markerCritical = p.critical;
        } else if (p.critical && markerTarget == p.entity.method_5628()) markerCritical = true;
    }

    /**
     * Rotates offset p about the vertical axis by yaw, scales it and adds it to origin; with yaw
     * π/2 an offset (1, 0, 0) becomes about (0, 0, 1).
     */
    private static class_243 local(class_243 origin, ImpactStyles.Point p, double yaw, double scale) {
        double c = Math.cos(yaw), s = Math.sin(yaw);
        return origin.method_1031((p.x() * c - p.z() * s) * scale, p.y() * scale,
                (p.x() * s + p.z() * c) * scale);
    }

    /**
     * age / life is the 0 to 1 progress; critical impacts follow the stretched criticalParticle
     * path.
     */
    private static class_243 position(Impact h, double age) {
        return local(h.origin, h.critical
                ? ImpactStyles.criticalParticle(h.style, h.index, h.count, age / h.life)
                : ImpactStyles.particle(h.style, h.index, h.count, age / h.life), h.yaw, 1);
    }

    private static void burst(class_1297 entity) {
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("hitfx");
        if (s.flag("hearts")) spawn(entity, ImpactStyles.hit(s.text("style")), false);
    }

    private static void spawn(class_1297 entity, int style, boolean critical) {
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("hitfx");
        // Spawns one to three impacts: a count setting of 8 at Quality.factor 1 gives ceil(8/3) =
        // 3, and 2 gives ceil(2/3) = 1; factors above 1 are capped, so quality never adds impacts.
        int count = Math.clamp((int) Math.ceil(s.integer("count") * Math.min(1, Quality.factor()) / 3), 1, 3);
        class_310 c = class_310.method_1551();
        // The impact starts at 55% of method_17682 above method_73189.
        class_243 origin = entity.method_73189().method_1031(0, entity.method_17682() * 0.55, 0);
        class_243 toward = c.field_1773.method_19418().method_71156().method_1020(origin).method_1029();
        // Pull the origin toward the camera, just past the entity's silhouette.
        origin = origin.method_1019(toward.method_1021(entity.method_17681() * 0.75 + 0.08));
        for (int i = 0; i < count; i++) {
            Impact h = IMPACTS[next];
            // The index wraps at MAX and overwrites the oldest slot even if it is still live.
            next = (next + 1) % MAX;
            h.origin = origin;
            h.critical = critical;
            h.style = style;
            h.index = i;
            h.count = count;
            // Every impact of one spawn shares this yaw, converted from degrees to radians for
            // local.
            h.yaw = Math.toRadians(c.field_1724.method_36454());
            // Index 0 is the main sprite at 0.85 of size; the rest are small at 0.28, 0.32 or 0.36
            // by i % 3; critical hits scale all of them by 1.3.
            h.size = s.number("size") * (critical ? 1.3 : 1.0) * (i == 0 ? 0.85 : 0.28 + 0.04 * (i % 3));
            // duration is read in seconds at 20 ticks each, floored at 2 ticks; 0.5 gives a life
            // of 10 ticks.
            h.life = Math.max(2, s.number("duration") * 20.0);
            h.born = tick;
            int color = s.color(critical ? "criticalColor" : "color");
            // Without customColors sprites are white; with gradient, slot i mixes toward secondary
            // by i / count, i.e. 0, 1/3 and 2/3 for three impacts, so secondary itself is never
            // reached.
            h.color = !s.flag("customColors") ? 0xFFFFFFFF
                    : s.flag("gradient") ? Colors.mix(color, s.color("secondary"), (double) i / count) : color;
            // Satellites start evenly spaced around a full turn, while index 0 starts unrotated.
            h.rotation = i == 0 ? 0 : Math.TAU * i / count;
        }
    }

    public static void renderWorld(class_4587 matrices) {
        // begin runs before the guard, so the batch starts on every call, while draw is reached
        // only past the guard.
        HitSpriteRenderer.begin();
        class_310 c = class_310.method_1551();
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("hitfx");
        if (c.field_1687 == null || c.field_1724 == null || !settings.enabled || settings.number("opacity") <= 0) return;
        // Adds the partial tick from method_60637 so motion is smooth between counter steps.
        double now = tick + c.method_61966().method_60637(false);
        for (Impact h : IMPACTS) {
            if (h.origin == null) continue;
            double t = (now - h.born) / h.life;
            // Skips impacts born after now or already finished.
            if (t < 0 || t >= 1) continue;
            double alpha = ImpactStyles.opacity(t) * settings.number("opacity");
            // Size is 1.8 times the stored size, times intensity capped at 1.4 for critical hits,
            // capped at 1.25 overall, then pulsed from 0.8 at the ends to 1.0 at t = 0.5.
            double size = Math.min(1.25, h.size * 1.8
                    * (h.critical ? Math.min(1.4, settings.number("intensity")) : 1))
                    * (0.8 + 0.2 * Math.sin(Math.PI * t));
            class_243 pos = position(h, now - h.born);
            // Satellites spin three times as fast as the main sprite, on top of their starting
            // rotation.
            double spin = h.rotation + ImpactStyles.rotation(h.style, t) * (h.index == 0 ? 1 : 3);
            HitSpriteRenderer.add(pos, size, spin, ImpactStyles.frame(t),
                    Colors.alpha(h.color, alpha), h.style, false);
            // The main sprite gets a 12% larger glow copy during the first 55% of its life, fading
            // linearly to zero at t = 0.55 and limited to 0.3 of the sprite alpha.
            if (h.index == 0 && t < 0.55) {
                HitSpriteRenderer.add(pos, size * 1.12, spin, ImpactStyles.frame(t),
                        Colors.alpha(h.color, alpha * (1 - t / 0.55) * Math.min(0.3, settings.number("glow") * 0.2)),
                        h.style, true);
            }
        }
        HitSpriteRenderer.draw(matrices);
    }

    public static void render(class_332 g, Projection projection) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("hitfx");
        if (!settings.enabled || class_310.method_1551().field_1690.field_1842) return;
        // projection.tick serves as the partial tick, keeping 2D elements in step with the
        // counter.
        double now = tick + projection.tick;
        double opacity = settings.number("opacity");
        double glow = settings.number("glow") * Quality.glow();
        if (opacity <= 0) return;
        renderNumbers(g, projection, now, opacity);
        if (settings.flag("hitMarker")) {
            double age = now - markerBorn;
            // The marker lasts 9 ticks after the latest confirmation and fades quadratically: at
            // age 3 fade is (2/3)^2 ≈ 0.44 of opacity.
            if (age >= 0 && age < 9) {
                double fade = Math.pow(1 - age / 9, 2) * opacity;
                double cx = projection.width / 2.0, cy = projection.height / 2.0;
                // Arms drift outward by 0.22 per tick; critical arms are 5 long instead of 3.5.
                double inner = 4 + age * 0.22, outer = inner + (markerCritical ? 5 : 3.5);
                int color = Colors.alpha(settings.color(markerCritical ? "criticalColor" : "color"), fade);
                // The four sign pairs of x and y draw diagonal arms pointing away from the screen
                // center toward each corner.
                for (int x = -1; x <= 1; x += 2) for (int y = -1; y <= 1; y += 2) Glass.glowLine(
                        g, cx + x * inner, cy + y * inner, cx + x * outer, cy + y * outer,
                        markerCritical ? 1.7 : 1.2, color, glow * fade);
            }
        }
    }

    private static void renderNumbers(class_332 g, Projection projection, double now, double opacity) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("hitfx");
        if (!settings.flag("damageNumbers")) return;
        for (DamageNumber n : NUMBERS) {
            if (!n.visible || n.label == null) continue;
            double t = Math.clamp((now - n.born) / 24.0, 0, 1);
            // Rises from 0.15 to 0.70 above the origin with ease-out: at t = 0.5 the offset is
            // 0.15 + 0.55 * 0.75 ≈ 0.56.
            class_243 p = n.origin.method_1031(0, 0.15 + 0.55 * (1 - Math.pow(1 - t, 2)), 0);
            // Skips points that fail projection, are not visible, or have depth outside 0.5 to 40.
            if (!projection.project(p.field_1352, p.field_1351, p.field_1350, projected)
                    || !projected.visible || projected.depth < 0.5 || projected.depth > 40) continue;
            // Scale falls with depth, e.g. height 480 at depth 4 gives 1.2, clamped to 0.65..1.5
            // and times numberScale, with a pop of up to 15% peaking at t = 0.125 and gone by t =
            // 0.25.
            float scale = (float) (Math.clamp(projection.height / (projected.depth * 100.0), 0.65, 1.5)
                    * settings.number("numberScale") * (1.0 + 0.15 * Math.sin(Math.min(1.0, t * 4.0) * Math.PI)));
            double fade = EffectEnvelope.fade(t, 0.08, 0.35) * opacity;
            String label = n.label + (n.critical ? "!" : "");
            // Centers the label horizontally on the projected point.
            float x = (float) projected.x - Glass.textWidth(label) * scale / 2.0F;
            int color = settings.color(n.critical ? "criticalColor" : "color");
            // A dark shadow copy is drawn first, one scaled pixel down and right, then the colored
            // label on top.
            Glass.scaled(g, label, x + scale, (float) projected.y + scale, scale,
                    Colors.alpha(0xFF10101A, fade * 0.8));
            Glass.scaled(g, label, x, (float) projected.y, scale, Colors.alpha(color, fade));
        }
    }

    public static int count() {
        int n = 0;
        // Counts slots with an origin; expired slots are cleared only in tick, so this reflects
        // the last tick.
        for (Impact h : IMPACTS) if (h.origin != null) n++;
        return n;
    }

    public static void clear() {
        PENDING.clear();
        NUMBERS.clear();
        // tick and next are kept; markerBorn returns to -100 so the marker stays hidden until the
        // next confirmation.
        markerBorn = -100;
        for (Impact h : IMPACTS) h.origin = null;
    }

    private HitEffects() {
    }
}
