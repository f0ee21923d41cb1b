/*
 * Spawns configured totem particle bursts around players and swaps the totem item's model and tint
 * to follow the texture config. burst applies module, target and distance gates, then emits
 * particles from TotemBurstMotion samples within a per-second budget and tunes each one through
 * TunableParticle; preview fires a burst on the local player. Static state (the world reference,
 * window start and emitted count) holds that budget for each world and second. appearance returns
 * either the original stack or a copy with model and tint data replaced.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.modules.larp.LarpEffects;
import dev.daldebex.visuals.util.Colors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3940;
import net.minecraft.class_703;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

public final class TotemVisuals {
    private static final Random RANDOM = new Random();
    /**
     * Weakly held, so remembering the world does not keep it alive; a mismatch with the current
     * world restarts the budget.
     */
    private static WeakReference<Object> world = new WeakReference<>(null);
    private static long window;
    private static int emitted;
    /**
     * Reset for every burst that passes the player filters and counted up per spawned particle, so
     * bursts skipped for opacity or distance leave it at 0.
     */
    public static int lastBurst;

    public static boolean burst(class_1297 target) {
        class_310 client = class_310.method_1551();
        // Runs for the local player before any config check, so it fires even when the particle
        // module is disabled.
        if (target != null && target == client.field_1724) LarpEffects.burst();
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("totemparticles");
        // Rejected targets return false; once past the local/others filter, the method returns
        // true even when nothing is spawned.
        if (!settings.enabled || client.field_1687 == null || !(target instanceof class_1657)) return false;
        if (!settings.flag(target == client.field_1724 ? "local" : "others")) return false;
        lastBurst = 0;
        if (settings.number("opacity") <= 0) return true;
        // Skip bursts farther than 64 blocks from the local player
        if (client.field_1724 == null || target.method_5858(client.field_1724) > 4096) return true;

        // At most 320 particles per second and world
        long now = System.nanoTime();
        // A new window starts after more than one second, or when the world changed.
        if (world.get() != client.field_1687 || now - window > 1_000_000_000L) {
            world = new WeakReference<>(client.field_1687);
            window = now;
            emitted = 0;
        }
        // E.g. amount 160 with 250 already emitted gives min(160, 70) = 70; at 320 emitted nothing
        // spawns.
        int amount = Math.min(Math.clamp(settings.integer("amount"), 0, 160), 320 - emitted);
        boolean firstPerson = target == client.field_1724 && client.field_1690.method_31044().method_31034();
        for (int i = 0; i < amount; i++) {
            TotemBurstMotion.Sample shape = TotemBurstMotion.sample(settings.text("pattern"), i, amount, settings.number("spread"), RANDOM.nextDouble());
            // Per-particle speed is 0.085 to 0.11 times the configured speed.
            double speed = settings.number("speed") * (0.085 + RANDOM.nextDouble() * 0.025);
            // Runs from 0 up to (amount-1)/amount, spreading the gradient or rainbow across the
            // burst.
            double colorPhase = (double) i / Math.max(1, amount);
            int color = settings.flag("rainbow") ? Colors.rainbow(colorPhase) : Colors.mix(settings.color("color"), settings.color("secondary"), colorPhase);
            double x = shape.x();
            double z = shape.z();
            if (firstPerson) {
                // Keep particles out of the camera in first person
                double radius = Math.hypot(x, z);
                // Points closer than 0.7 are pushed out to exactly 0.7, e.g. (0.35, 0) becomes
                // (0.7, 0).
                if (radius < 0.7) {
                    x *= 0.7 / radius;
                    z *= 0.7 / radius;
                }
            }
            // Height starts 0.12 above the target's base plus the sample height scaled by
            // target.method_17682(), and is lowered to 65% in first person.
            class_703 particle = client.field_1713.method_3056(TotemParticleType.BURST, target.method_23317() + x, target.method_23318() + 0.12 + shape.height() * target.method_17682() * (firstPerson ? 0.65 : 1.0), target.method_23321() + z, 0, 0, 0);
            // A null particle spawns nothing and costs no budget.
            if (particle != null) {
                particle.method_34753(shape.vx() * speed, shape.vy() * speed * (firstPerson ? 0.75 : 1.0), shape.vz() * speed);
                particle.method_3087((float) settings.number("size"));
                ((TunableParticle) particle).visuals$tune(color, (float) settings.number("gravity"), Math.max(4, (int) (settings.number("duration") * 20.0 * (0.75 + RANDOM.nextDouble() * 0.5))));
                if (particle instanceof class_3940 colored) colored.method_74305((color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F);
                emitted++;
                lastBurst++;
            }
        }
        return true;
    }

    public static void preview() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) burst(client.field_1724);
    }

    public static class_1799 appearance(class_1799 original) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("totemtexture");
        // Non-totem stacks, and all stacks while the module is disabled, come back as the same
        // instance.
        if (!settings.enabled || !original.method_31574(class_1802.field_8288)) return original;
        String style = settings.text("style").toLowerCase(Locale.ROOT).replace(' ', '_');
        // Changes go on a copy, so the original stack is never mutated.
        class_1799 copy = original.method_7972();
        // E.g. style "Ember Phoenix" may yield the id visualbyaxolbtc:totem/ember_phoenix/5.
        copy.method_57379(class_9334.field_54199, class_2960.method_60655("visualbyaxolbtc", "totem/" + TotemDesigns.path(settings.text("style"))));
        // Imported styles get only the model swap and keep their tint data.
        if (PurchasedCombat.imported(settings.text("style"))) return copy;

        class_9280 data = original.method_58695(class_9334.field_49637, class_9280.field_55212);
        // Without customTint, two white entries stand in for the tint colors.
        List<Integer> colors = settings.flag("customTint") ? List.of(settings.color("color"), settings.color("secondary")) : List.of(0xffffff, 0xffffff);
        if (style.equals("custom_vanilla")) {
            class_310 client = class_310.method_1551();
            // Converts method_75260 to seconds; with no world, or animation set to "Off", time
            // stays 0.
            double time = client.field_1687 == null ? 0.0 : client.field_1687.method_75260() / 20.0;
            if (VisualsByDaldebex.config().module("performance").text("animation").equals("Off")) time = 0.0;
            colors = VanillaTotemEyes.colors(settings.text("eyeMode"), settings.color("eyeColor"), settings.color("eyeSecondary"), time * settings.number("eyeSpeed"));
        }
        // Existing entries beyond the new ones are kept, e.g. 4 existing and 2 new give the new
        // pair plus existing entries 2 and 3.
        if (data.comp_3357().size() > colors.size()) {
            ArrayList<Integer> preserved = new ArrayList<>(colors);
            preserved.addAll(data.comp_3357().subList(colors.size(), data.comp_3357().size()));
            colors = preserved;
        }
        // The other three components are copied unchanged; only the color list is replaced.
        copy.method_57379(class_9334.field_49637, new class_9280(data.comp_3354(), data.comp_3355(), data.comp_3356(), colors));
        return copy;
    }

    /**
     * Implemented by TotemBurstParticle, so burst can set color, gravity and lifetime after
     * spawning.
     */
    public interface TunableParticle {
        void visuals$tune(int color, float gravity, int lifetime);
    }
}
