/*
 * Drives a depth-of-field post effect in two phases. A client tick handler, registered by init,
 * picks a focus target distance and eases focus toward it. render blends the last two focus values
 * by the frame's partial tick, packs matrix and settings into a uniform buffer and runs the
 * effect. The phases share static state: world and initialized reset when the world changes or the
 * module is off, shaders caches an Iris check, and failed stops rendering after a post-processing
 * error until the next reset. render draws nothing until a tick has set initialized for the
 * current world.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

public final class DepthOfField {
	private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "depth_of_field"); private static final ByteBuffer DATA = ByteBuffer.allocateDirect(128).order(ByteOrder.nativeOrder()); private static final Matrix4f MATRIX = new Matrix4f();
	private static Object world; private static int ticks; private static boolean initialized, shaders, failed; private static double focus = 12, previous = 12, target = 12; private static String mode = "";
	public static void init() { ClientTickEvents.END_CLIENT_TICK.register(DepthOfField::tick); }
	private static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("depthoffield").enabled; }
	/**
	 * Rotating -Z by the camera's rotation quaternion gives the unit view direction.
	 */
	private static class_243 forward(final class_310 client) { final var v = new Vector3f(0, 0, -1).rotate(client.field_1773.method_19418().method_23767()); return new class_243(v.x, v.y, v.z); }
	private static void tick(final class_310 client) {
		// This also runs on every tick while the module is off, so re-enabling starts
		// uninitialized with failed cleared. shaders gets a first guess from whether Iris is
		// loaded.
		if (world != client.field_1687 || !enabled()) { world = client.field_1687; initialized = false; failed = false; mode = ""; shaders = FabricLoader.getInstance().isModLoaded("iris"); }
		// When the game is paused or a screen is open, focus is frozen and not stepped.
		if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493() || client.field_1755 != null) return;
		// Iris is queried reflectively so it stays an optional dependency; any failure is treated as a shader pack in use.
		if (ticks++ % 20 == 0) { shaders = false; if (FabricLoader.getInstance().isModLoaded("iris")) try { final Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi"); shaders = (Boolean) api.getMethod("isShaderPackInUse").invoke(api.getMethod("getInstance").invoke(null)); } catch (final ReflectiveOperationException | LinkageError ignored) { shaders = true; } }
		// With a shader pack in use, focus is neither retargeted nor eased.
		if (shaders) return;
		final VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("depthoffield"); final String next = module.text("mode");
		// The target is recomputed on the first tick, every fourth tick, on a mode change, and on
		// every tick in Manual mode.
		if (!initialized || ticks % 4 == 0 || !next.equals(mode) || next.equals("Manual")) {
			// The configured distance is the result in Manual mode and the fallback when Crosshair
			// has a miss result.
			final class_243 eye = client.field_1773.method_19418().method_71156(), look = forward(client); target = module.number("distance");
			// Distance is measured along the view direction, not in a straight line: an offset of
			// (3,0,4) with look (0,0,1) gives 4. The 0.1 floor keeps hits at or behind the eye
			// positive.
			if (next.equals("Crosshair")) { if (client.field_1765 != null && client.field_1765.method_17783() != class_239.class_240.field_1333) target = Math.max(0.1, client.field_1765.method_17784().method_1020(eye).method_1026(look)); }
			else if (next.equals("Automatic")) {
				// Reach is the render distance in chunks times 16 blocks, capped at 128: 6 chunks
				// give 96 and 12 chunks give 128.
				final double reach = Math.min(128, (Integer) client.field_1690.method_42503().method_41753() * 16.0); final class_243 end = eye.method_1019(look.method_1021(reach));
				final class_3965 block = client.field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1347, client.field_1724));
				// A ray that hits no block focuses at full reach.
				target = block.method_17783() == class_239.class_240.field_1333 ? reach : eye.method_1022(block.method_17784());
				// Entities are searched in the segment's box grown by 1, excluding the camera
				// entity. Each one's box, grown by its margin, is clipped against the segment, and
				// a nearer entity hit overrides the block distance.
				for (final class_1297 entity : client.field_1687.method_8333(client.method_1560(), new class_238(eye, end).method_1014(1), candidate -> !candidate.method_7325() && candidate.method_5863())) {
					final var hit = entity.method_5829().method_1014(entity.method_5871()).method_992(eye, end);
					if (hit.isPresent()) target = Math.min(target, eye.method_1022(hit.get()));
				}
			}
			mode = next;
		}
		// The first tick snaps focus to the target, so easing never starts from a stale world's
		// value.
		if (!initialized) { focus = target; initialized = true; }
		// previous keeps the value from before this step so render can blend between ticks.
		previous = focus; focus = FocusMath.approach(focus, target, module.number("speed"), .05, module.flag("smooth"));
	}
	private static void vec(final double a, final double b, final double c, final double d) { DATA.putFloat((float) a).putFloat((float) b).putFloat((float) c).putFloat((float) d); }
	public static void render(final class_9922 pool) {
		// Projection.copyWorldMatrix must fill MATRIX, or the frame is skipped.
		final class_310 client = class_310.method_1551(); if (!enabled() || world != client.field_1687 || client.field_1687 == null || client.field_1724 == null || !initialized || client.field_1755 != null || ShaderPackSupport.active() || failed || client.method_1522().method_30278() == null || !Projection.copyWorldMatrix(MATRIX)) return;
		// Zero blur, or both the foreground and background flags off, skips the effect.
		final VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("depthoffield"); if (module.number("blur") <= 0 || (!module.flag("foreground") && !module.flag("background"))) return;
		// Blending by partial tick: previous 10, focus 12 and partial 0.25 give 10.5.
		final double distance = previous + (focus - previous) * client.method_61966().method_60637(false); final class_243 look = forward(client); DATA.clear();
		// JOML's invert changes MATRIX in place, which is acceptable because it is refilled every
		// frame. Its 16 floats take the first 64 bytes.
		final float[] inverse = new float[16]; MATRIX.invert().get(inverse); for (final float value : inverse) DATA.putFloat(value);
		// Four vec4s follow the matrix, 64 bytes, filling the 128-byte buffer exactly.
		vec(distance, module.number("range"), module.number("blur"), FocusMath.samples(module.text("quality")));
		// Bokeh intensity is sent as 0 when the bokeh flag is off.
		vec(module.flag("foreground") ? 1 : 0, module.flag("background") ? 1 : 0, module.flag("bokeh") ? module.number("bokehIntensity") : 0, 0);
		// The last vec4 is zero padding, and flip limits the upload to the written 128 bytes.
		vec(look.field_1352, look.field_1351, look.field_1350, 0); vec(0, 0, 0, 0); DATA.flip();
		// Any RuntimeException sets failed, which stops render until the tick handler resets it on
		// a world change or a module toggle.
		try { final class_279 effect = client.method_62887().method_62941(ID, class_9960.field_53902); if (effect == null) return; PostEffectUniforms.upload(effect, "FocusConfig", DATA); effect.method_1258(client.method_1522(), pool); }
		catch (final RuntimeException error) { failed = true; LoggerFactory.getLogger("VisualClient").warn("Depth of Field disabled for incompatible post-processing", error); }
	}
	private DepthOfField() {}
}
