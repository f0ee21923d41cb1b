/*
 * Keeps one GPU uniform buffer named "Visual wind" for terrain passes, used only when
 * nativeTerrain is true. update creates the buffer on first use and rewrites it afterwards. bind
 * creates it with zeros if needed, and close frees it so the next update recreates it.
 */
package dev.daldebex.visuals.bootstrap;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fabricmc.loader.api.FabricLoader;

/** Supplies terrain shaders with a wind uniform when neither Iris nor Sodium is loaded. */
public final class WindTerrainSupport {
	private static GpuBuffer uniform;
	private static final ByteBuffer DATA = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder());

	public static boolean nativeTerrain() {
		FabricLoader loader = FabricLoader.getInstance();
		return !loader.isModLoaded("iris") && !loader.isModLoaded("sodium");
	}

	public static void update(float x, float z, float time) {
		if (!nativeTerrain()) return;
		DATA.clear();
		// The four floats are x, z, time and a zero pad in native order; flip limits the buffer to
		// those 16 bytes.
		DATA.putFloat(x).putFloat(z).putFloat(time).putFloat(0).flip();
		if (uniform == null) uniform = RenderSystem.getDevice().createBuffer(() -> "Visual wind", 128 | 8, DATA);
		else RenderSystem.getDevice().createCommandEncoder().writeToBuffer(uniform.slice(), DATA);
	}

	public static void bind(RenderPass pass) {
		if (!nativeTerrain()) return;
		if (uniform == null) update(0, 0, 0);
		pass.setUniform("VisualWind", uniform);
	}

	public static void close() { if (uniform != null) { uniform.close(); uniform = null; } }

	private WindTerrainSupport() {}
}
