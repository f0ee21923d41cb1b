/*
 * Client particle for totem bursts whose sprite, opacity, twinkle and bright settings are read
 * from the "totemparticles" config once, at construction. init registers a factory for
 * TotemParticleType.BURST, and TotemVisuals.burst spawns through it and then calls visuals$tune to
 * set color, gravity and lifetime. Each tick recomputes field_62636 from age over lifetime through
 * TotemBurstMotion.opacity. Rendering briefly swaps in a value that is also interpolated with
 * tickProgress, and scale follows TotemBurstMotion.size over the same progress.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_11944;
import net.minecraft.class_3940;
import net.minecraft.class_4002;
import net.minecraft.class_4184;
import net.minecraft.class_638;

public final class TotemBurstParticle extends class_3940 implements TotemVisuals.TunableParticle {
    private final float opacity;
    private final boolean twinkle;
    private final boolean bright;
    private final float phase;

    private TotemBurstParticle(class_638 world, double x, double y, double z, class_4002 sprites) {
        // The style name selects the first argument of method_18138, with 3 as the second; any
        // style not listed here maps to 0.
        super(world, x, y, z, sprites.method_18138(switch (VisualsByDaldebex.config().module("totemparticles").text("style")) {
            case "Hearts" -> 1;
            case "Dust" -> 2;
            case "Classic" -> 3;
            default -> 0;
        }, 3));
        this.field_17867 = 0.11F;
        this.field_28786 = 0.965F;
        this.field_3862 = true;
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("totemparticles");
        // Clamped into 0..1, so a configured 1.4 becomes 1 and -0.2 becomes 0.
        this.opacity = (float) Math.clamp(settings.number("opacity"), 0, 1);
        this.twinkle = settings.flag("twinkle");
        this.bright = settings.flag("bright");
        // A random angle in [0, 2π) gives each particle its own twinkle offset inside
        // TotemBurstMotion.opacity.
        this.phase = this.field_3840.method_43057() * (float) Math.PI * 2F;
        // Stays 0 until the first tick computes a real value.
        this.field_62636 = 0F;
    }

    public static void init() {
        ParticleFactoryRegistry.getInstance().register(TotemParticleType.BURST,
                sprites -> (effect, world, x, y, z, velocityX, velocityY, velocityZ, random) ->
                        new TotemBurstParticle(world, x, y, z, sprites));
    }

    @Override
    public void visuals$tune(int color, float gravity, int lifetime) {
        // Unpacks 0xRRGGBB into 0..1 channels, e.g. 0xFF8000 gives 1.0, about 0.502 and 0.0;
        // gravity and lifetime replace whatever the constructor and superclass set.
        this.method_74305((color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F);
        this.field_3844 = gravity;
        this.field_3847 = lifetime;
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // When the module is switched off, each live particle calls method_3085 on its next tick,
        // not only new spawns.
        if (!VisualsByDaldebex.config().on("totemparticles")) this.method_3085();
        // Max(1, lifetime) keeps the division defined when lifetime is 0.
        this.field_62636 = TotemBurstMotion.opacity((float) this.field_3866 / Math.max(1, this.field_3847), this.opacity, this.twinkle, this.phase);
    }

    @Override
    public void method_3074(class_11944 batch, class_4184 camera, float tickProgress) {
        // Adding tickProgress lets alpha move between ticks instead of stepping once per tick.
        float progress = (this.field_3866 + tickProgress) / Math.max(1, this.field_3847);
        float previousAlpha = this.field_62636;
        // Interpolated alpha is only applied for this render call
        this.field_62636 = TotemBurstMotion.opacity(progress, this.opacity, this.twinkle, this.phase);
        // The finally block restores the per-tick alpha even if super throws, so the next tick and
        // later frames start from the stored value.
        try {
            super.method_3074(batch, camera, tickProgress);
        } finally {
            this.field_62636 = previousAlpha;
        }
    }

    @Override
    public float method_18132(float tickProgress) {
        // Same sub-tick progress as rendering, so size and alpha stay in step.
        return this.field_17867 * TotemBurstMotion.size((this.field_3866 + tickProgress) / Math.max(1, this.field_3847));
    }

    @Override
    protected class_3940.class_11941 method_74255() {
        return class_3940.class_11941.field_62641;
    }

    @Override
    protected int method_3068(float tickProgress) {
        // With bright set, a fixed value replaces the light level the superclass would return.
        return this.bright ? 15728880 : super.method_3068(tickProgress);
    }
}
