/*
 * Applies a color-grading post effect each time render is called, unless a shader pack is active,
 * the grading module is off or no world is loaded. The module's settings are packed as three vec4s
 * of floats into a shared direct buffer. That buffer replaces the GradeConfig uniform buffer of
 * every pass in the effect. A weak map keyed by effect instance stores the settings hash, so
 * buffers are rebuilt only when settings change or a new effect instance appears. The effect then
 * runs on the main framebuffer with the caller's pool.
 */
package dev.daldebex.visuals.rendering.shaders;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.PostPassAccessor;
import dev.daldebex.visuals.mixins.PostProcessorAccessor;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.class_279;
import net.minecraft.class_283;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

public final class ColorGrade {
	private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "grading");
	/**
	 * Weak keys let effect instances that are no longer referenced drop out. A fresh instance has
	 * no entry, so Objects.equals against null forces the first upload.
	 */
	private static final Map<class_279, Integer> REVISIONS = new WeakHashMap<>();
	/**
	 * 48 bytes hold exactly the twelve floats written below.
	 */
	private static final ByteBuffer DATA = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder());
	public static void render(final class_9922 pool) {
		if (ShaderPackSupport.active()) return;
		final class_310 client = class_310.method_1551();
		final VisualConfig.ModuleState module = VisualsByDaldebex.config().module("grading");
		if (!module.enabled || client.field_1687 == null) return;
		final class_279 effect = client.method_62887().method_62941(ID, class_9960.field_53902); if (effect == null) return;
		final int hash = module.values.hashCode();
		// Uniform buffers are only rebuilt when the module settings changed for this effect instance.
		if (!Objects.equals(REVISIONS.get(effect), hash)) {
			final int tint = module.color("tint"); DATA.clear();
			DATA.putFloat((float) module.number("saturation")).putFloat((float) module.number("contrast"))
				.putFloat((float) module.number("exposure")).putFloat((float) module.number("vignette"));
			// Tint channels are unpacked from 0xRRGGBB and scaled to 0..1, so 0xFF8000 gives 1.0,
			// about 0.502 and 0.0.
			DATA.putFloat((tint >> 16 & 255) / 255f).putFloat((tint >> 8 & 255) / 255f).putFloat((tint & 255) / 255f).putFloat((float) module.number("strength"));
			// The trailing zero pads the third vec4, and flip sets the limit to 48 so only the
			// written bytes are uploaded.
			DATA.putFloat((float) module.number("aberration")).putFloat((float) module.number("sharpen")).putFloat((float) module.number("grain")).putFloat(0f).flip();
			for (final class_283 pass : ((PostProcessorAccessor) effect).visuals$passes()) {
				// Passes without a GradeConfig uniform are left alone. The old buffer is closed
				// before its replacement is stored.
				final Map<String, GpuBuffer> map = ((PostPassAccessor) pass).visuals$uniforms(); final GpuBuffer old = map.get("GradeConfig"); if (old == null) continue;
				// rewind resets the position after each createBuffer, so the next pass reads the
				// same data from the start.
				old.close(); map.put("GradeConfig", RenderSystem.getDevice().createBuffer(() -> "Daldebex color grade", 128, DATA)); DATA.rewind();
			}
			REVISIONS.put(effect, hash);
		}
		effect.method_1258(client.method_1522(), pool);
	}
	private ColorGrade() {}
}
