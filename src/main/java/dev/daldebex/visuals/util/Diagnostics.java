/*
 * Builds a plain-text report in one pass from the loader's mod metadata, Java system properties,
 * the active config and the public static counters of many renderers and modules. Each value
 * becomes a "label: value" line through line. The counters follow after a blank line and a
 * heading, and nanosecond timings go through ms. Nothing is reset or stored, so the text is a
 * snapshot of the counters at the moment text is called.
 */
package dev.daldebex.visuals.util;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.discord.DiscordPresence;
import dev.daldebex.visuals.modules.armor.ArmorFXCompatibility;
import dev.daldebex.visuals.modules.armor.ArmorFXRenderer;
import dev.daldebex.visuals.modules.combat.DamageFeedback;
import dev.daldebex.visuals.modules.combat.HitEffects;
import dev.daldebex.visuals.modules.combat.TotemVisuals;
import dev.daldebex.visuals.modules.cosmetics.ChinaHat;
import dev.daldebex.visuals.modules.crosshair.CustomCrosshair;
import dev.daldebex.visuals.modules.emote.client.SmokingClient;
import dev.daldebex.visuals.modules.explosion.AnchorEffects;
import dev.daldebex.visuals.modules.explosion.ExplosionFX;
import dev.daldebex.visuals.modules.explosion.ExplosionFloor;
import dev.daldebex.visuals.modules.explosion.ExplosionHeat;
import dev.daldebex.visuals.modules.explosion.ExplosionProfiler;
import dev.daldebex.visuals.modules.glass.GlassMaterial;
import dev.daldebex.visuals.modules.larp.LarpEffects;
import dev.daldebex.visuals.modules.motion.Footsteps;
import dev.daldebex.visuals.modules.motion.JumpCircles;
import dev.daldebex.visuals.modules.motion.PlayerTrails;
import dev.daldebex.visuals.modules.motion.Shockwave;
import dev.daldebex.visuals.modules.pets.Pets;
import dev.daldebex.visuals.rendering.MeteorShower;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.ShootingStars;
import dev.daldebex.visuals.rendering.WorldEffects;
import dev.daldebex.visuals.rendering.particles.HitSpriteRenderer;
import dev.daldebex.visuals.rendering.particles.ParticleEngine;
import dev.daldebex.visuals.rendering.particles.PlayerSpriteRenderer;

import net.fabricmc.loader.api.FabricLoader;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

/** Plain-text report for bug reports: versions, environment, profile and the render counters. */
public final class Diagnostics {
    public static String text() {
        StringBuilder out = new StringBuilder("Visuals diagnostics\n");
        // Each version lookup falls back to "unknown" when no mod with that id is loaded.
        line(out, "Mod", version("visualbyaxolbtc"));
        line(out, "Minecraft", version("minecraft"));
        line(out, "Fabric Loader", version("fabricloader"));
        // An unset property is concatenated as the text null instead of failing.
        line(out, "Java", System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")");
        line(out, "OS", System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        // Two booleans for whether those mod ids are loaded, for example "true / false".
        line(out, "Iris / Sodium", FabricLoader.getInstance().isModLoaded("iris") + " / " + FabricLoader.getInstance().isModLoaded("sodium"));
        line(out, "Basic armour rendering", ArmorFXCompatibility.basic());
        // Locale.ROOT keeps a dot as the decimal separator in every locale, so 0.75 always prints
        // as "0.75".
        line(out, "Quality factor", String.format(Locale.ROOT, "%.2f", Quality.factor()));
        // The store's profile is read only once ready() reports true; before that the line says
        // "not loaded".
        line(out, "Profile", VisualsByDaldebex.ready() ? VisualsByDaldebex.STORE.activeProfile : "not loaded");
        // Keeps only the entries whose enabled flag is set and joins their keys with ", " in the
        // map's iteration order; with none enabled the value is empty.
        line(out, "Enabled modules", VisualsByDaldebex.config().modules.entrySet().stream()
                .filter(entry -> entry.getValue().enabled).map(entry -> entry.getKey()).collect(Collectors.joining(", ")));
        line(out, "Discord", DiscordPresence.INSTANCE.status());
        out.append("\nCounters\n");
        // Several counters share one line, joined with " / " or ", " in the order the label lists
        // them.
        line(out, "Particles / hit sprites / player sprites", ParticleEngine.rendered + " / " + HitSpriteRenderer.rendered + " / " + PlayerSpriteRenderer.rendered);
        line(out, "Hit effects / last damage / last totem burst", HitEffects.count() + " / " + DamageFeedback.lastAmount() + " / " + TotemVisuals.lastBurst);
        line(out, "Quads: trails, footsteps, jump circles, shockwave, pets", PlayerTrails.renderedQuads + ", " + Footsteps.renderedQuads + ", " + JumpCircles.renderedQuads + ", " + Shockwave.renderedQuads + ", " + Pets.renderedQuads);
        line(out, "Quads: world effects, shooting stars, meteors", WorldEffects.renderedQuads + ", " + ShootingStars.renderedQuads + ", " + MeteorShower.renderedQuads);
        // The lastDrawNanos values are converted by ms, so 1,234,567 ns prints as 1.23.
        line(out, "Draw ms: hit sprites, player sprites, footsteps, jump circles, LARP", ms(HitSpriteRenderer.lastDrawNanos) + ", " + ms(PlayerSpriteRenderer.lastDrawNanos) + ", " + ms(Footsteps.lastDrawNanos) + ", " + ms(JumpCircles.lastDrawNanos) + ", " + ms(LarpEffects.lastDrawNanos));
        line(out, "LARP effects", LarpEffects.rendered);
        line(out, "Glass models / parts / items", GlassMaterial.models + " / " + GlassMaterial.parts + " / " + GlassMaterial.items);
        line(out, "Armour submissions base / trim / glint", ArmorFXRenderer.baseSubmissions + " / " + ArmorFXRenderer.trimSubmissions + " / " + ArmorFXRenderer.glintSubmissions);
        line(out, "China hat submissions", ChinaHat.submissions);
        line(out, "Crosshair frames", CustomCrosshair.renderedFrames);
        line(out, "Smoking particles / sounds / hands / third person", SmokingClient.emittedParticles + " / " + SmokingClient.playedSounds + " / " + SmokingClient.renderedHands + " / " + SmokingClient.renderedThirdPerson);
        // count() and fragments() are read through method calls; the other values come straight
        // from static fields.
        line(out, "Explosions received / rejected / active / fragments", ExplosionFX.received + " / " + ExplosionFX.rejected + " / " + ExplosionFX.count() + " / " + ExplosionFX.fragments());
        line(out, "Explosion peaks events / fragments / vertices", ExplosionFX.peakEvents + " / " + ExplosionFX.peakFragments + " / " + ExplosionFX.peakVertices);
        // Arrays.toString prints the array in brackets, for example "[3, 0, 1]", and a null array
        // as "null".
        line(out, "Explosion sources", Arrays.toString(ExplosionFX.sourceCounts));
        // These timings are already in milliseconds, so they are formatted directly to two
        // decimals.
        line(out, "Explosion ms render / tick / heat / floor", String.format(Locale.ROOT, "%.2f / %.2f / %.2f / %.2f", ExplosionFX.renderMs, ExplosionFX.tickMs, ExplosionHeat.cpuMs, ExplosionFloor.cpuMs));
        line(out, "Explosion heat regions", ExplosionHeat.regions);
        line(out, "Explosion GPU total / max ms / samples", Arrays.toString(ExplosionProfiler.gpuTotal) + " / " + Arrays.toString(ExplosionProfiler.gpuMax) + " / " + Arrays.toString(ExplosionProfiler.samples));
        line(out, "Anchor charges / explosions", AnchorEffects.chargeEvents + " / " + AnchorEffects.explosionEvents);
        return out.toString();
    }

    /**
     * append(Object) writes String.valueOf(value), so a null value prints as null instead of
     * throwing.
     */
    private static void line(StringBuilder out, String label, Object value) { out.append(label).append(": ").append(value).append('\n'); }

    private static String version(String id) {
        // getModContainer returns an Optional, so a missing id maps to "unknown" without a null
        // check.
        return FabricLoader.getInstance().getModContainer(id).map(mod -> mod.getMetadata().getVersion().getFriendlyString()).orElse("unknown");
    }

    /**
     * Divides by a million to get milliseconds with two decimals: 2,500,000 ns gives "2.50".
     */
    private static String ms(long nanos) { return String.format(Locale.ROOT, "%.2f", nanos / 1.0e6); }

    private Diagnostics() {}
}
