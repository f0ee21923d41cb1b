/*
 * Plays the bundled shockwave sound at each blast, subject to the ExplosionSoundTiming rules, and
 * records each playing voice with an estimated end time. tick stops and drops voices that have
 * ended, and clear stops all voices and resets the spacing timer. play calls tick first so that
 * finished voices free their slots before the admission check.
 */
package dev.daldebex.visuals.modules.explosion;

import java.util.ArrayList;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

/** The bundled wave is played with bounded pitch/overlap. */
final class ExplosionSound {
    private static final class_2960 ID = class_2960.method_60655(
            "visualbyaxolbtc", "explosion.shockwave");
    private record Voice(class_1109 sound, double ends) {}
    private static final ArrayList<Voice> VOICES = new ArrayList<>(4);
    private static double lastStart = Double.NEGATIVE_INFINITY;

    static void play(ExplosionFX.Blast b) {
        tick();
        var s = ExplosionFX.settings();
        if (!ExplosionSoundTiming.replacesVanilla(s) || s.number("soundVolume") <= 0) return;
        double now = ExplosionFX.time();
        if (!ExplosionSoundTiming.admit(now, lastStart, VOICES.size())) return;
        class_1144 manager = class_310.method_1551().method_1483();
        // Nothing plays if the sound manager has no entry for the ID.
        if (manager.method_4869(ID) == null) return;
        float pitch = ExplosionSoundTiming.pitch(b.localDuration);
        // Gain is volume*0.45*clamp(sqrt(power/4), 0.6, 1): power 4 or more gives the full factor,
        // while power 1 gives 0.5, raised to 0.6.
        float gain = (float) (s.number("soundVolume") * .45
                * Math.clamp(Math.sqrt(b.power / 4.0), .6, 1));
        var sound = new class_1109(ID, class_3419.field_15245, gain, pitch,
                class_1113.method_43221(), false, 0, class_1113.class_1114.field_5476,
                b.pos.field_1352, b.pos.field_1351, b.pos.field_1350, false);
        manager.method_4873(sound);
        // Higher pitch plays faster, so the end time is DURATION/pitch plus 0.25 s of margin; at
        // pitch 1.5 that is 2.394 + 0.25 s.
        VOICES.add(new Voice(sound, now + ExplosionSoundTiming.DURATION / pitch + .25));
        lastStart = now;
    }

    static void tick() {
        class_310 c = class_310.method_1551(); var s = ExplosionFX.settings();
        // Losing the world or turning the sound off stops every voice at once.
        if (c.field_1687 == null || !ExplosionSoundTiming.replacesVanilla(s) || s.number("soundVolume") <= 0) { clear(); return; }
        // While paused, voices are kept so they are not cut off by time passing.
        if (c.method_1493()) return;
        double now = ExplosionFX.time();
        VOICES.removeIf(v -> { if (now < v.ends()) return false; c.method_1483().method_4870(v.sound()); return true; });
    }

    static void clear() {
        class_1144 manager = class_310.method_1551().method_1483();
        for (Voice v : VOICES) manager.method_4870(v.sound());
        VOICES.clear(); lastStart = Double.NEGATIVE_INFINITY;
    }
    private ExplosionSound() {}
}
