package dev.daldebex.visuals.modules.world;

import net.minecraft.class_7285;

/** Pushes fluid fog distances far out so fluids look clear. */
public final class ClearFluidFog {
	/**
	 * The start stays below the three end values, so the fog range remains ordered.
	 */
	public static void apply(class_7285 data) {
		data.field_60582 = 1_000_000F;
		data.field_60584 = 2_000_000F;
		data.field_60099 = 2_000_000F;
		data.field_60100 = 2_000_000F;
	}

	private ClearFluidFog() {
	}
}
