/*
 * Builds screen-space heat distortion regions for up to four young major explosions and runs a
 * heat post effect. upload projects each qualifying blast and packs 24 floats into a 96-byte
 * buffer: four regions, four depth cutoffs, two projection terms, time and aspect ratio. It writes
 * that buffer into every pass with an ExplosionHeat uniform. ExplosionFloor calls upload on its
 * own effect, and render then skips, because that floor pass already carries the regions.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.rendering.Projection;

import net.minecraft.class_279;
import net.minecraft.class_283;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

public final class ExplosionHeat {
	public static int regions; public static double cpuMs;
	private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "explosion_heat");
	private static final java.nio.ByteBuffer DATA = java.nio.ByteBuffer.allocateDirect(96).order(java.nio.ByteOrder.nativeOrder());
	private static final Projection PROJECT = new Projection(); private static final Projection.Point POINT = new Projection.Point();
	private static final float[] REGIONS = new float[16], DEPTHS = new float[4];
	private static final java.util.Map<class_279,Boolean> PREPARED = new java.util.WeakHashMap<>();

	public static void render(class_9922 pool) {
		class_310 c = class_310.method_1551(); var s = ExplosionFX.settings(); cpuMs = 0;
		if (ExplosionFloor.rendered || !s.enabled || !s.flag("heat") || c.field_1687 == null) return;
		long start = System.nanoTime(); class_279 effect = c.method_62887().method_62941(ID, class_9960.field_53902);
		// warm is read before upload, which marks the effect prepared. upload runs even when heat
		// is off, so the buffers exist; the effect then runs on its first use or when any region
		// was found.
		if (effect == null) return; boolean warm = !PREPARED.containsKey(effect); upload(effect); if (regions==0 && !warm) return;
		ExplosionProfiler.begin(1);
		effect.method_1258(c.method_1522(), pool);
		ExplosionProfiler.end(1); cpuMs = (System.nanoTime()-start)/1_000_000d;
	}


	public static void upload(class_279 effect) {
		regions = 0; class_310 c = class_310.method_1551(); var s = ExplosionFX.settings();
		// When disabled the regions stay zero but are still uploaded, which clears earlier
		// distortion.
		boolean enabled = s.enabled && s.flag("heat") && s.number("heatStrength") > 0 && !s.text("quality").equals("Low");
		PROJECT.begin(c, c.method_61966().method_60637(false));
		float fov = ((dev.daldebex.visuals.mixins.GameRendererAccessor) c.field_1773).visuals$getFov(c.field_1773.method_19418(), PROJECT.tick, true);
		org.joml.Matrix4f projection = c.field_1773.method_22973(fov); double now = ExplosionFX.time(); double strength = s.number("heatStrength");
		java.util.Arrays.fill(REGIONS, 0f); java.util.Arrays.fill(DEPTHS, 0f);
		// Each region: screen-space center, radius and distortion strength, plus a depth cutoff
		for (ExplosionFX.Blast b : ExplosionFX.BLASTS) {
			if (!enabled || !b.active || !b.major || !b.preset.rich()) continue; double age = now - b.born;
			if (age < .015 || age > 1.2 || regions == 4 || !ExplosionVisibility.visible(b.pos)) continue;
			if (PROJECT.project(b.pos, POINT) && POINT.visible && !(POINT.depth < 3) && !(POINT.depth > 64)) {
				// Radius grows as 1 + 8 times age, up to 0.7 of localSize: at age 0.25 it is 3,
				// unless localSize is under about 4.3.
				double radius = Math.min(b.localSize * .7, 1 + age * 8);
				int at = regions * 4; REGIONS[at] = (float)(POINT.x/PROJECT.width); REGIONS[at+1] = (float)(1 - POINT.y/PROJECT.height);
				// Projected radius as a screen fraction, capped at 0.5: with m11 at 1.5, radius 3
				// and depth 9 it is 0.25.
				REGIONS[at+2] = (float)Math.min(.5, projection.m11() * .5 * radius / POINT.depth);
				// A sine envelope is zero at ages 0 and 1.2 and peaks at 0.6; water blasts get 40
				// percent.
				REGIONS[at+3] = (float)(strength * Math.sin(Math.PI * age / 1.2) * (b.water ? .4 : 1));
				// The cutoff sits at the blast's front edge and never drops below 0.2.
				DEPTHS[regions] = (float)Math.max(.2, POINT.depth - radius); regions++;
			}
		}
		DATA.clear(); for (float v : REGIONS) DATA.putFloat(v); for (float v : DEPTHS) DATA.putFloat(v);
		// Time is taken modulo 1000 to keep float precision in the uniform.
		DATA.putFloat(projection.m22()).putFloat(projection.m32()).putFloat((float)(now % 1000)).putFloat((float)PROJECT.width / PROJECT.height).flip();
		boolean prepared = PREPARED.containsKey(effect);
		for (class_283 pass : ((dev.daldebex.visuals.mixins.PostProcessorAccessor) effect).visuals$passes()) {
			var map = ((dev.daldebex.visuals.mixins.PostPassAccessor) pass).visuals$uniforms(); var old = map.get("ExplosionHeat"); if (old == null) continue;
			if (!prepared) { old.close(); map.put("ExplosionHeat", com.mojang.blaze3d.systems.RenderSystem.getDevice().createBuffer(() -> "Explosion heat regions", 136, DATA)); }
			else com.mojang.blaze3d.systems.RenderSystem.getDevice().createCommandEncoder().writeToBuffer(old.slice(), DATA); DATA.rewind();
		}
		PREPARED.put(effect, true);
	}

	private ExplosionHeat() {}
}
