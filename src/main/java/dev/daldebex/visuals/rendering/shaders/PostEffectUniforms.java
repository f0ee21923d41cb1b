/*
 * Writes one named uniform block into every pass of a post effect, reaching the pass list and each
 * pass's uniform map through accessor interfaces. Passes without that name are skipped. An
 * existing buffer is rewritten in place only when it is open, exactly as large as the data and has
 * usage bit 8. Otherwise a new buffer is created from the data, swapped into the map, and the old
 * one is closed.
 */
package dev.daldebex.visuals.rendering.shaders;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.mixins.PostPassAccessor;
import dev.daldebex.visuals.mixins.PostProcessorAccessor;

import java.nio.ByteBuffer;
import java.util.Map;

import net.minecraft.class_279;
import net.minecraft.class_283;

public final class PostEffectUniforms {
	static boolean needsReplacement(GpuBuffer buffer, int bytes) {
		// The buffer must carry usage bit 8 to be written in place.
		return buffer.isClosed() || buffer.size() != bytes || (buffer.usage() & 8) == 0;
	}

	public static void upload(class_279 effect, String name, ByteBuffer data) {
		GpuDevice device = RenderSystem.getDevice();
		for (class_283 pass : ((PostProcessorAccessor) effect).visuals$passes()) {
			Map<String, GpuBuffer> uniforms = ((PostPassAccessor) pass).visuals$uniforms();
			GpuBuffer old = uniforms.get(name);
			if (old == null) continue;
			// The duplicate gives each pass its own position and limit over the same bytes, so
			// every pass starts from the caller's position and the caller's buffer is not moved.
			ByteBuffer payload = data.duplicate();
			if (needsReplacement(old, payload.remaining())) {
				// Usage 136 includes bit 8, so a later upload of the same size passes
				// needsReplacement and is written in place.
				GpuBuffer next = device.createBuffer(
						() -> "Visual post effect " + name,
						136,
						payload
				);
				// The map points at the new buffer before the old one is closed.
				uniforms.put(name, next);
				old.close();
				continue;
			}
			device.createCommandEncoder().writeToBuffer(old.slice(), payload);
		}
	}
	private PostEffectUniforms() {}
}
