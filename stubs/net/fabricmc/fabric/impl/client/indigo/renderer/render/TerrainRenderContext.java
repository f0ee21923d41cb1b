// Stand-in for Fabric API (not shipped): Indigo's terrain context, only the two methods a mixin targets.
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import net.minecraft.class_1087;
import net.minecraft.class_11515;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4588;

public class TerrainRenderContext {
	/**
	 * Empty here; Indigo's version buffers the block model's quads.
	 */
	public void bufferModel(class_1087 model, class_2680 blockState, class_2338 blockPos) {
	}

	protected class_4588 getVertexConsumer(class_11515 layer) {
		return null;
	}
}
