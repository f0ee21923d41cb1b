/*
 * Draws a ground sweep post effect for up to four recent ground blasts. capture must run earlier
 * in the frame: it stores the inverse of the projection times model-view matrix and the current
 * world, and render draws only while that world still matches. render picks blasts, packs a
 * 256-byte uniform block into each pass with an ExplosionFloor uniform, adds ExplosionHeat regions
 * to the same effect and runs it. It then sets rendered, so ExplosionHeat.render skips its own
 * effect.
 */
package dev.daldebex.visuals.modules.explosion;

import net.minecraft.class_243;
import net.minecraft.class_279;
import net.minecraft.class_283;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

public final class ExplosionFloor {
	private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "explosion_floor");
	private static final java.nio.ByteBuffer DATA = java.nio.ByteBuffer.allocateDirect(256).order(java.nio.ByteOrder.nativeOrder());
	private static final org.joml.Matrix4f INVERSE = new org.joml.Matrix4f();
	private static final ExplosionFX.Blast[] PICKED = new ExplosionFX.Blast[4];
	/**
	 * Weak keys let a reloaded effect instance get fresh buffers on its first use.
	 */
	private static final java.util.Map<class_279, Boolean> PREPARED = new java.util.WeakHashMap<>();
	private static Object capturedWorld, warmedWorld;
	public static double cpuMs;
	public static boolean rendered;
	/**
	 * After clearing, render waits for a new capture and then runs the effect once, even with no
	 * blasts.
	 */
	public static void clear() { capturedWorld = warmedWorld = null; java.util.Arrays.fill(PICKED, null); }

	public static void capture(class_4587 matrices) {
		rendered = false;
		class_310 c = class_310.method_1551();
		if (c.field_1687 == null || !ExplosionFX.settings().enabled) return;
		float fov = ((dev.daldebex.visuals.mixins.GameRendererAccessor) c.field_1773).visuals$getFov(c.field_1773.method_19418(), c.method_61966().method_60637(false), true);
		INVERSE.set(c.field_1773.method_22973(fov)).mul(matrices.method_23760().method_23761()).invert();
		capturedWorld = c.field_1687;
	}


	public static void render(class_9922 pool) {
		long start = System.nanoTime();
		cpuMs = 0;
		class_310 c = class_310.method_1551();
		var s = ExplosionFX.settings();
		if (!s.enabled || !s.flag("ground") || c.field_1687 == null || capturedWorld != c.field_1687) return;
		double now = ExplosionFX.time(); int count = 0; java.util.Arrays.fill(PICKED, null);
		// Keep up to four distinct visible blasts, replacing the lowest-scored one when full
		for (ExplosionFX.Blast b : ExplosionFX.BLASTS) {
			if (!b.active || !b.ground || now < b.born || now - b.born >= b.duration) continue;
			boolean duplicate = false;
			// Blasts giving method_1025 below 64 whose birth times are under 0.25 apart are drawn
			// once, keeping the first one seen.
			for (int i = 0; i < count; i++) if (PICKED[i].pos.method_1025(b.pos) < 64 && Math.abs(PICKED[i].born - b.born) < .25) { duplicate = true; break; }
			if (duplicate || !ExplosionVisibility.visible(b.pos)) continue;
			if (count < 4) PICKED[count++] = b;
			else { int weakest = 0; for (int i = 1; i < 4; i++) if (PICKED[i].score < PICKED[weakest].score) weakest = i; if (b.score > PICKED[weakest].score) PICKED[weakest] = b; }
		}
		// The effect runs at least once per world with nothing to draw, so its buffers exist;
		// later empty frames stop here.
		if (count == 0 && warmedWorld == c.field_1687) return;
		// Uniform layout: inverse projection-view matrix, then per-blast position/radius, color/alpha and time/seed/params
		class_243 camera = c.field_1773.method_19418().method_71156(); DATA.clear(); INVERSE.get(0, DATA); DATA.position(64);
		for (int i = 0; i < 4; i++) {
			ExplosionFX.Blast b = PICKED[i];
			if (b == null) { for (int j=0;j<4;j++) DATA.putFloat(0); continue; }
			// Halfway through its duration a blast's radius is 1 - 0.5^3.3, about 0.90 of its
			// size.
			DATA.putFloat((float)(b.pos.field_1352 - camera.field_1352)).putFloat((float)(b.floorY - camera.field_1351)).putFloat((float)(b.pos.field_1350 - camera.field_1350)).putFloat((float)(b.size * ExplosionMath.radius(now - b.born, b.duration)));
		}
		for (int i = 0; i < 4; i++) {
			ExplosionFX.Blast b = PICKED[i]; if (b == null) { for (int j=0;j<4;j++) DATA.putFloat(0); continue; }
			int color = s.text("colorMode").equals("Rainbow") ? dev.daldebex.visuals.util.Colors.rainbow(now*.18 + b.seed*.01) : dev.daldebex.visuals.util.Colors.mix(b.color, b.secondary, .35);
			// Energy is capped at 1.4, so a NUCLEAR blast's 1.5 counts as 1.4.
			DATA.putFloat((color>>16&255)/255f).putFloat((color>>8&255)/255f).putFloat((color&255)/255f).putFloat((float)(ExplosionMath.fade(now - b.born, b.duration) * Math.min(1.4, b.preset.energy())));
		}
		// The mask is 1 for primary plus 2 for secondaryWave, so both give 3.
		for (int i = 0; i < 4; i++) { ExplosionFX.Blast b = PICKED[i]; DATA.putFloat(b==null ? 0 : (float)(now-b.born)).putFloat(b==null ? 0 : (float)b.seed).putFloat((float)s.number("thickness")).putFloat((s.flag("primary")?1 : 0) + (s.flag("secondaryWave")?2 : 0)); }
		DATA.flip();
		class_279 effect = c.method_62887().method_62941(ID, class_9960.field_53902);
		if (effect == null) return;
		boolean prepared = PREPARED.containsKey(effect);
		// First use replaces the pass uniform buffer; later frames write into it
		for (class_283 pass : ((dev.daldebex.visuals.mixins.PostProcessorAccessor) effect).visuals$passes()) {
			var uniforms = ((dev.daldebex.visuals.mixins.PostPassAccessor) pass).visuals$uniforms(); var old = uniforms.get("ExplosionFloor"); if (old == null) continue;
			if (!prepared) { old.close(); uniforms.put("ExplosionFloor", com.mojang.blaze3d.systems.RenderSystem.getDevice().createBuffer(() -> "Explosion floor sweep", 136, DATA)); }
			else com.mojang.blaze3d.systems.RenderSystem.getDevice().createCommandEncoder().writeToBuffer(old.slice(), DATA);
			// Rewinding gives every pass the same 256 bytes from the start.
			DATA.rewind();
		}
		PREPARED.put(effect, true);
		ExplosionHeat.upload(effect);
		ExplosionProfiler.begin(2);
		effect.method_1258(c.method_1522(), pool);
		ExplosionProfiler.end(2); rendered = true; warmedWorld = c.field_1687; cpuMs = (System.nanoTime()-start)/1_000_000d;
	}

	private ExplosionFloor() {}
}
