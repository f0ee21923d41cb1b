/*
 * Drives a timed screen glitch post effect from a GlitchSchedule clock. Each tick advances the
 * clock by 0.05 using the module's frequency, duration and random settings. The clock is reset on
 * a world change, while disabled, while a shader pack is detected, or while field_44911 exceeds
 * 0.001. render samples the clock at the frame's partial tick, scales it by intensity, packs
 * sixteen floats into GlitchConfig and applies the effect. A runtime exception sets failed until
 * the next reset.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.slf4j.LoggerFactory;

/** Temporary post-processed screen-space glitch. */
public final class RealityGlitch {
	private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "reality_glitch");
	/**
	 * Sixteen floats, written as four vec4s by vec.
	 */
	private static final ByteBuffer DATA = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
	private static final GlitchSchedule CLOCK = new GlitchSchedule(System.nanoTime());
	private static Object world;
	private static boolean shaders, failed;
	private static int ticks;

	public static void init() { ClientTickEvents.END_CLIENT_TICK.register(RealityGlitch::tick); }

	private static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("realityglitch").enabled; }

	private static void tick(class_310 client) {
		// This runs on every tick the module is off, not just on a world change, so re-enabling
		// starts from a fresh clock and clears failed.
		if (world != client.field_1687 || !enabled()) {
			world = client.field_1687;
			CLOCK.reset();
			failed = false;
			shaders = FabricLoader.getInstance().isModLoaded("iris");
		}
		if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493() || client.field_1755 != null) {
			return;
		}
		// The post-increment makes the Iris check run on counts 0, 20, 40, so it runs on the first
		// counted tick after load.
		if (ticks++ % 20 == 0) {
			shaders = false;
			if (FabricLoader.getInstance().isModLoaded("iris")) try {
				Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
				shaders = (Boolean) api.getMethod("isShaderPackInUse").invoke(api.getMethod("getInstance").invoke(null));
			} catch (ReflectiveOperationException | LinkageError e) { shaders = true; }
		}
		VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("realityglitch");
		if (shaders || client.field_1724.field_44911 > 0.001F) {
			CLOCK.reset();
			return;
		}
		// 0.05 is one tick at 20 per second, the same unit render uses for its partial-tick
		// fraction.
		CLOCK.tick(0.05, module.number("frequency"), module.number("duration"), module.flag("random"));
	}

	private static void vec(double x, double y, double z, double w) { DATA.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat((float) w); }

	public static void render(class_9922 pool) {
		class_310 client = class_310.method_1551();
		if (!enabled() || client.field_1687 == null || world != client.field_1687 || client.field_1724 == null
				|| client.field_1755 != null || ShaderPackSupport.active() || failed) return;
		if (client.field_1724.field_44911 > 0.001F) return;
		VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("realityglitch");
		// A partial tick of 0.4 gives 0.02 past the last clock step; when method_1493 is true, the
		// last step is sampled as is.
		double fraction = client.method_1493() ? 0 : client.method_61966().method_60637(false) * .05;
		// Capped at 1, so a clock amount of 0.6 with intensity 2 gives 1.
		double amount = Math.min(1, CLOCK.amount(fraction) * module.number("intensity"));
		if (amount < 0.001) return;
		// With every visual mode off, nothing would show, so the upload is skipped.
		if (!(module.flag("chromatic") || module.flag("rgb") || module.flag("scanlines") || module.flag("flicker")
				|| module.flag("distortion"))) return;
		int color = module.color("color");
		DATA.clear();
		vec(amount, CLOCK.phase(fraction), CLOCK.pattern(), module.flag("chromatic") ? 1 : 0);
		vec(module.flag("rgb") ? 1 : 0, module.flag("scanlines") ? 1 : 0, module.flag("flicker") ? 1 : 0, module.flag("distortion") ? 1 : 0);
		// The color is unpacked from 0xRRGGBB into 0 to 1 channels, so 0xFF8000 gives (1, 0.502,
		// 0).
		vec(((color >> 16) & 255) / 255.0, ((color >> 8) & 255) / 255.0, (color & 255) / 255.0, 0);
		vec(0, 0, 0, 0);
		DATA.flip();
		try {
			class_279 effect = client.method_62887().method_62941(ID, class_9960.field_53902);
			if (effect == null) return;
			PostEffectUniforms.upload(effect, "GlitchConfig", DATA);
			effect.method_1258(client.method_1522(), pool);
		} catch (RuntimeException e) {
			failed = true;
			LoggerFactory.getLogger("VisualClient").warn("Reality Glitch disabled for incompatible post-processing", e);
		}
	}

	private RealityGlitch() {}
}
