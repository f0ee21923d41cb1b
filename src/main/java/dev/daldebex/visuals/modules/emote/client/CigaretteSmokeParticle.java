/*
 * Defines the smoke puff that SmokingClient spawns with a given sprite and velocity: the
 * constructor sets the starting size, lifetime, drag and colour, and each tick recomputes size and
 * fade from the puff's age.
 */
package dev.daldebex.visuals.modules.emote.client;

import net.minecraft.class_1058;
import net.minecraft.class_3940;
import net.minecraft.class_638;

/**
 * A slowly rising smoke puff that grows and fades over its lifetime.
 */
final class CigaretteSmokeParticle extends class_3940 {
	CigaretteSmokeParticle(class_638 world, double x, double y, double z, double vx,
			double vy, double vz, class_1058 sprite) {
		super(world, x, y, z, sprite);
		this.method_34753(vx, vy, vz);
		this.field_17867 = 0.035F;
		// Lifetime is 38 ticks plus a random offset bounded by 18, so puffs spawned together don't
		// vanish together.
		this.field_3847 = 38 + this.field_3840.method_43048(18);
		this.field_28786 = 0.96F;
		this.field_3844 = -0.008F;
		this.field_3862 = true;
		this.method_74305(0.88F, 0.89F, 0.91F);
		this.field_62636 = 0F;
		this.field_62637 = this.field_3840.method_43057() * (float) Math.PI * 2F;
		this.field_62638 = this.field_62637;
	}

	@Override
	public void method_3070() {
		super.method_3070();
		float progress = (float) field_3866 / field_3847;
		// Fades in over the first five ticks, then falls with the square of the remaining life;
		// e.g. age 5 of 50 gives 0.5 × 1 × 0.81 = 0.405.
		this.field_62636 = 0.5F * Math.min(1F, field_3866 / 5F) * (1F - progress) * (1F - progress);
		this.field_17867 = 0.035F + progress * 0.13F;
		this.field_62638 = this.field_62637;
		this.field_62637 += 0.008F;
	}

	protected class_3940.class_11941 method_74255() {
		return class_3940.class_11941.field_62641;
	}
}
