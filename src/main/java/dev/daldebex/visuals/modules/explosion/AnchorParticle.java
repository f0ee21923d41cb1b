/*
 * Particle that AnchorEffects spawns and then recolors and resizes through tint. init registers a
 * factory for TotemParticleType.ANCHOR that builds one from its sprite set. Each tick, method_3070
 * picks the sprite frame from field_3866 out of field_3847, lowers field_62636 from 0.9 toward 0,
 * and calls method_3085 once anchorfx is off. method_3068 returns 0xF000F0 for any tick progress.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.combat.TotemParticleType;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_3940;
import net.minecraft.class_4002;
import net.minecraft.class_638;

public final class AnchorParticle extends class_3940 {
    private final class_4002 frames;

    private AnchorParticle(class_638 world, double x, double y, double z,
                           class_4002 sprites) {
        super(world, x, y, z, sprites.method_18138(0, 1));
        frames = sprites;
        // 9 is the bound that method_3070 uses for both frame selection and fading.
        field_3847 = 9;
        field_17867 = 0.1f;
        field_3862 = false;
        field_62636 = 0.9f;
    }

    public void tint(int color, float size) {
        // Splits a packed 0xRRGGBB color into red, green and blue in 0..1; the top byte is
        // ignored.
        method_74305(((color >> 16) & 255) / 255.0f,
                ((color >> 8) & 255) / 255.0f, (color & 255) / 255.0f);
        // Scales the base 0.17, so the starting size of 0.55 from AnchorEffects gives about 0.094.
        field_17867 = 0.17f * size;
    }

    public static void init() {
        ParticleFactoryRegistry.getInstance().register(TotemParticleType.ANCHOR,
                sprites -> (effect, world, x, y, z, vx, vy, vz, random) ->
                        new AnchorParticle(world, x, y, z, sprites));
    }

    @Override
    public void method_3070() {
        super.method_3070();
        method_74307(frames.method_18138(field_3866, field_3847));
        // At field_3866 = 3 of 9 this gives 0.9 × 2/3 = 0.6.
        field_62636 = 0.9f * (1 - (float) field_3866 / field_3847);
        if (!VisualsByDaldebex.config().on("anchorfx")) method_3085();
    }

    @Override
    protected int method_3068(float tickProgress) { return 0xF000F0; }

    @Override
    protected class_3940.class_11941 method_74255() {
        return class_3940.class_11941.field_62641;
    }
}
