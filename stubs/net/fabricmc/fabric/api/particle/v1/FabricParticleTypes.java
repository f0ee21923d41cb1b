// Stand-in for Fabric API (not shipped): creates simple particle types.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

public final class FabricParticleTypes {
	private FabricParticleTypes() {}

	public static class_2400 simple() {
		return new class_2400(false) {};
	}
}
