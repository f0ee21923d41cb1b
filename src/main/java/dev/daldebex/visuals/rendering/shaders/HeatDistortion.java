/*
 * Finds heat sources near the camera (lava, fire, magma, lit campfires and lit furnaces) and draws
 * a screen-space heat-shimmer post effect above them. The client tick event drives tick(), which
 * probes a slice of nearby blocks each tick into CELLS, a capped map of probed sources. Every
 * fourth tick it re-validates those cells and merges them into at most `limit` boxes in VOLUMES.
 * render() reads VOLUMES, projects each box to a screen rectangle, packs them into DATA and runs
 * the post effect. All state is static and is dropped whenever the world changes or the module
 * turns off.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.CameraEnvironment;
import dev.daldebex.visuals.rendering.LavafallMist;
import dev.daldebex.visuals.rendering.LavafallMistMath;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_7923;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public final class HeatDistortion {
	private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "heat_distortion");
	/**
	 * Keyed by block position; holds at most limit * 32 entries, where the farthest entry is
	 * evicted to make room for a nearer one.
	 */
	private static final Map<class_2338, Cell> CELLS = new HashMap<>();
	private static final List<Volume> VOLUMES = new ArrayList<>();
	/**
	 * top is the world Y where shimmer starts, height is the clear space above it, and born is the
	 * tick a cell was first seen, carried over across refreshes for fade-in.
	 */
	private record Cell(int kind, double top, double height, int born) {}
	private record Volume(class_238 box, double strength, double phase) {}
	private record Visible(Volume volume, float minX, float minY, float maxX, float maxY) {}
	/**
	 * Size 1248 = 16 matrix floats (64 bytes) + 2 config vec4s (32) + 24 × 2 box vec4s (768) + 24
	 * rect vec4s (384).
	 */
	private static final ByteBuffer DATA = ByteBuffer.allocateDirect(1248).order(ByteOrder.nativeOrder());
	private static final Matrix4f MATRIX = new Matrix4f();
	private static final Matrix4f INVERSE = new Matrix4f();
	private static final Vector4f POINT = new Vector4f();
	/**
	 * Fixed 7×7 column grid used for the near-camera probes each tick.
	 */
	private static final int[] NEAR_SCAN = offsets(3);
	private static Object world;
	private static class_2338 origin;
	private static int[] scan = new int[0];
	private static int cursor, nearCursor, ticks, range;
	private static boolean shaders, failed;
	private static double clock;

	public static void init() { ClientTickEvents.END_CLIENT_TICK.register(HeatDistortion::tick); }
	private static boolean enabled() { return VisualsByDaldebex.ready() && LavafallMistMath.haze(VisualsByDaldebex.visualModule("heatdistortion").enabled, LavafallMist.heatHaze()) != 0; }
	private static final VisualConfig.ModuleState MIST_HEAT = new VisualConfig.ModuleState();

	/**
	 * With its own module off, the distortion borrows the lava mist's heat haze through fixed
	 * defaults, keeping the mist's quality and its height capped at 6.
	 */
	private static VisualConfig.ModuleState settings() {
		var own = VisualsByDaldebex.visualModule("heatdistortion");
		if (own.enabled) return own;
		var mist = VisualsByDaldebex.visualModule("lavafallmist");
		MIST_HEAT.values.put("intensity", 0.25); MIST_HEAT.values.put("radius", 0.6);
		MIST_HEAT.values.put("speed", 1.0); MIST_HEAT.values.put("height", Math.min(6.0, mist.number("height")));
		MIST_HEAT.values.put("quality", mist.text("quality")); MIST_HEAT.values.put("rising", true); MIST_HEAT.values.put("fade", true);
		return MIST_HEAT;
	}

	private static void reset() { CELLS.clear(); VOLUMES.clear(); origin = null; cursor = 0; failed = false; clock = 0; }

	private static boolean selected(int kind) {
		var s = VisualsByDaldebex.visualModule("heatdistortion");
		// Lava stays selected whenever the mist's heat haze is on, even while this module is
		// disabled.
		if (kind == 1 && LavafallMist.heatHaze()) return true;
		if (!s.enabled) return false;
		return switch (kind) {
			case 1 -> s.flag("lava");
			case 2 -> s.flag("fire");
			case 3 -> s.flag("magma");
			case 4 -> s.flag("campfire");
			default -> false;
		};
	}

	/**
	 * Returns null for unloaded chunks, unselected blocks, or blocks with under 0.12 of clear
	 * space above.
	 */
	private static Cell cell(class_310 c, class_2338 p, int born) {
		if (!c.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)) return null;
		var state = c.field_1687.method_8320(p);
		int kind = HeatDistortionMath.kind(class_7923.field_41175.method_10221(state.method_26204()).toString(), state.method_28498(class_2741.field_12548) && (Boolean) state.method_11654(class_2741.field_12548));
		if (!selected(kind)) return null;
		double top = p.method_10264() + 1.0;
		if (kind == 1) {
			// Lava covered by more of the same fluid is skipped, so only the exposed surface
			// shimmers, starting at the fluid's own height.
			if (c.field_1687.method_8316(p.method_10084()).method_15767(class_3486.field_15518)) return null;
			top = p.method_10264() + state.method_26227().method_15763(c.field_1687, p);
		}
		if (kind == 4) top = p.method_10264() + 0.45;
		if (kind == 2 && state.method_26220(c.field_1687, p).method_1110()) top = p.method_10264() + 0.12;
		double height = settings().number("height");
		// Walks up from top and stops at the first block whose shape rises more than 0.02 above
		// top, trimming height to that shape's lower face.
		for (int y = (int) Math.floor(top); y <= Math.ceil(top + height); y++) {
			var above = new class_2338(p.method_10263(), y, p.method_10260());
			var shape = c.field_1687.method_8320(above).method_26220(c.field_1687, above);
			if (!shape.method_1110() && y + shape.method_1105(class_2350.class_2351.field_11052) > top + 0.02) { height = Math.min(height, Math.max(0, y + shape.method_1091(class_2350.class_2351.field_11052) - top)); break; }
		}
		return height < 0.12 ? null : new Cell(kind, top, height, born);
	}

	/**
	 * Lists every (x, z) column ring by ring outward from the centre, each with 21 Y offsets
	 * ordered 0, -1, 1, -2, 2 … -10, 10. Each entry is packed as x+32 in bits 0–6, z+32 in bits
	 * 7–13 and y+16 from bit 14. For example, x=1, z=-1, y=-2 gives 33 | 31<<7 | 14<<14 = 233377.
	 * The array size (2r+1)² × 21 is filled exactly.
	 */
	private static int[] offsets(int radius) {
		int[] values = new int[(radius * 2 + 1) * (radius * 2 + 1) * 21];
		int index = 0;
		for (int r = 0; r <= radius; r++) for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
			if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
			for (int i = 0; i < 21; i++) {
				int y = i == 0 ? 0 : (i + 1) / 2 * (i % 2 == 1 ? -1 : 1);
				values[index++] = x + 32 | ((z + 32) << 7) | ((y + 16) << 14);
			}
		}
		return values;
	}

	private static void tick(class_310 c) {
		// Changing worlds or disabling the module drops all cached state, which also clears the
		// failed latch.
		if (world != c.field_1687 || !enabled()) { world = c.field_1687; reset(); }
		if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.method_1493()) return;
		shaders = false;
		if (FabricLoader.getInstance().isModLoaded("iris")) {
			try {
				var api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
				shaders = (Boolean) api.getMethod("isShaderPackInUse").invoke(api.getMethod("getInstance").invoke(null));
			} catch (ReflectiveOperationException | LinkageError ignored) { shaders = true; }
		}
		if (shaders) { CELLS.clear(); VOLUMES.clear(); origin = null; return; }
		var s = settings();
		ticks++;
		clock += 0.05 * s.number("speed");
		int limit = HeatDistortionMath.volumes(s.text("quality"));
		// Low, default and High quality give limit 8, 16 and 24, so the scan radius is 16, 24 or
		// 32.
		int radius = limit + 8;
		class_2338 camera = class_2338.method_49638(c.field_1773.method_19418().method_71156());
		if (range != radius || scan.length == 0) { range = radius; scan = offsets(radius); origin = null; }
		// Re-anchors the scan once the camera moves more than 4 blocks (squared distance 16). A
		// jump past the whole radius drops everything. A smaller move drops cells out of range and
		// keeps only the limit * 24 nearest.
		if (origin == null || origin.method_10262(camera) > 16) { if (origin == null || origin.method_10262(camera) > radius * radius) { CELLS.clear(); VOLUMES.clear(); } else { CELLS.keySet().removeIf(pos -> pos.method_10262(camera) > radius * radius);
		var nearest = new ArrayList<>(CELLS.keySet());
		nearest.sort(Comparator.comparingDouble(pos -> pos.method_10262(camera)));
		for (int i = limit * 24; i < nearest.size(); i++) CELLS.remove(nearest.get(i)); } origin = camera; cursor = 0; }
		if (cursor >= scan.length) cursor = 0;
		PriorityQueue<class_2338> farthest = new PriorityQueue<>(Comparator.<class_2338>comparingDouble(pos -> pos.method_10262(camera)).reversed());
		farthest.addAll(CELLS.keySet());
		// Makes limit * 32 probes per tick, the first quarter around the camera and the rest
		// continuing through the far scan. For example, limit 16 gives 512 probes, 128 of them
		// near.
		for (int n = 0; n < limit * 32; n++) {
			boolean local = n < limit * 8;
			int packed;
			if (local) { packed = NEAR_SCAN[nearCursor]; nearCursor = (nearCursor + 1) % NEAR_SCAN.length; }
			else { packed = scan[cursor]; cursor = (cursor + 1) % scan.length; }
			// Unpacks the offsets in the same bit layout offsets() wrote them.
			class_2338 p = (local ? camera : origin).method_10069((packed & 127) - 32, ((packed >> 14) & 63) - 16, ((packed >> 7) & 127) - 32);
			if (p.method_10262(camera) > radius * radius) continue;
			var old = CELLS.get(p);
			var next = cell(c, p, old == null ? ticks : old.born);
			if (next == null) { CELLS.remove(p); continue; }
			if (old == null) {
				while (!farthest.isEmpty() && !CELLS.containsKey(farthest.peek())) farthest.poll();
				// Once full, a new cell is admitted only if it is nearer than the current farthest
				// one, which it then replaces.
				if (!HeatDistortionMath.admit(p.method_10262(camera), farthest.isEmpty() ? Double.POSITIVE_INFINITY : farthest.peek().method_10262(camera), CELLS.size() < limit * 32)) continue;
				if (CELLS.size() >= limit * 32) CELLS.remove(farthest.poll());
				farthest.add(p);
			}
			CELLS.put(p, next);
		}
		if (ticks % 4 != 0) return;
		var it = CELLS.entrySet().iterator();
		while (it.hasNext()) {
			var e = it.next();
			// Full refresh of every cell every fourth tick, so blocks that were broken or changed
			// and are not reached by the rolling scan still drop out.
			var next = e.getKey().method_10262(camera) > radius * radius ? null : cell(c, e.getKey(), e.getValue().born);
			if (next == null) it.remove(); else e.setValue(next);
		}
		VOLUMES.clear();
		var positions = new ArrayList<>(CELLS.keySet());
		positions.sort(Comparator.comparingDouble(pos -> pos.method_10262(camera)));
		var used = new HashSet<class_2338>();
		// Nearest cells claim volumes first, and each cell is used by at most one volume.
		for (var p : positions) {
			if (VOLUMES.size() >= limit) break;
			if (used.contains(p)) continue;
			var base = CELLS.get(p); int width = 1, depth = 1;
			// Only lava and magma merge, first growing along +X and then adding +Z rows, up to
			// 8×8, while neighbours share kind, top and height within 0.02.
			if (base.kind == 1 || base.kind == 3) {
				for (; width < 8 && compatible(p.method_10069(width, 0, 0), base, used); width++);
				boolean extend = true;
				while (depth < 8 && extend) {
					for (int x = 0; x < width; x++) if (!compatible(p.method_10069(x, 0, depth), base, used)) { extend = false; break; }
					if (extend) depth++;
				}
			}
			int born = ticks;
			for (int x = 0; x < width; x++) for (int z = 0; z < depth; z++) { var pos = p.method_10069(x, 0, z); used.add(pos); born = Math.min(born, CELLS.get(pos).born); }
			// The volume fades in over 8 ticks from its oldest cell's birth, and is padded
			// sideways by the radius setting.
			double spread = s.number("radius"), fade = Math.clamp((ticks - born) / 8.0, 0.0, 1.0);
			// The phase is derived from the packed position and scaled into [0, 2π), so the same
			// spot keeps the same wobble offset between rebuilds.
			VOLUMES.add(new Volume(new class_238(p.method_10263() - spread, base.top, p.method_10260() - spread, p.method_10263() + width + spread, base.top + base.height, p.method_10260() + depth + spread), HeatDistortionMath.strength(base.kind, width * depth) * fade, ((p.method_10063() * 31) & 65535) / 65536.0 * 6.28318));
		}
	}

	private static boolean compatible(class_2338 p, Cell base, Set<class_2338> used) {
		var next = CELLS.get(p);
		return next != null && !used.contains(p) && next.kind == base.kind && Math.abs(next.top - base.top) < 0.02 && Math.abs(next.height - base.height) < 0.02;
	}

	/**
	 * Projects the box's 8 corners, relative to the camera, and returns their screen bounds in
	 * 0–1. If only some corners are in front (w > 0.01), the whole screen is used because the
	 * bounds cannot be trusted. If none are in front, or the box is fully off-screen, it returns
	 * null.
	 */
	private static Visible visible(Volume v, class_243 camera) {
		float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
		boolean front = false, back = false;
		for (int i = 0; i < 8; i++) {
			var b = v.box;
			POINT.set((float) (((i & 1) == 0 ? b.field_1323 : b.field_1320) - camera.field_1352), (float) (((i & 2) == 0 ? b.field_1322 : b.field_1325) - camera.field_1351), (float) (((i & 4) == 0 ? b.field_1321 : b.field_1324) - camera.field_1350), 1);
			MATRIX.transform(POINT);
			if (POINT.w <= 0.01) { back = true; continue; }
			front = true;
			float x = POINT.x / POINT.w * 0.5f + 0.5f, y = POINT.y / POINT.w * 0.5f + 0.5f;
			minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
		}
		if (!front) return null;
		if (back) return new Visible(v, 0, 0, 1, 1);
		return maxX < 0 || maxY < 0 || minX > 1 || minY > 1 ? null : new Visible(v, Math.max(0, minX), Math.max(0, minY), Math.min(1, maxX), Math.min(1, maxY));
	}

	private static void vec(double a, double b, double c, double d) { DATA.putFloat((float) a).putFloat((float) b).putFloat((float) c).putFloat((float) d); }

	public static void render(class_9922 pool) {
		var c = class_310.method_1551();
		// The failed latch stops later frames once the effect has thrown, until reset() clears it.
		if (!enabled() || world != c.field_1687 || c.field_1687 == null || c.field_1724 == null || ShaderPackSupport.active() || failed || VOLUMES.isEmpty() || !CameraEnvironment.surface() || c.method_1522().method_30278() == null || !Projection.copyWorldMatrix(MATRIX)) return;
		var s = settings();
		if (s.number("intensity") <= 0) return;
		var camera = c.field_1773.method_19418().method_71156();
		var visible = new ArrayList<Visible>();
		for (var volume : VOLUMES) { var v = visible(volume, camera); if (v != null) visible.add(v); }
		if (visible.isEmpty()) return;
		DATA.clear();
		float[] matrix = new float[16];
		// The shader gets the inverse of the world matrix, presumably to turn screen positions
		// back into camera-relative space.
		INVERSE.set(MATRIX).invert().get(matrix);
		for (float f : matrix) DATA.putFloat(f);
		int samples = s.text("quality").equals("Low") ? 3 : s.text("quality").equals("High") ? 7 : 5;
		// Time is the tick clock plus the partial-tick fraction at the same 0.05 × speed rate,
		// frozen while paused.
		vec(s.number("intensity"), clock + (c.method_1493() ? 0 : c.method_61966().method_60637(false) * 0.05 * s.number("speed")), visible.size(), samples);
		vec(s.flag("rising") ? 1 : 0, s.flag("fade") ? 1 : 0, range, 0);
		// Always writes 24 slots, zero-filling unused ones, so the buffer layout stays fixed at
		// 1248 bytes.
		for (int i = 0; i < 24; i++) if (i < visible.size()) {
			var v = visible.get(i).volume;
			var b = v.box;
			vec(b.field_1323 - camera.field_1352, b.field_1322 - camera.field_1351, b.field_1321 - camera.field_1350, v.strength);
			vec(b.field_1320 - camera.field_1352, b.field_1325 - camera.field_1351, b.field_1324 - camera.field_1350, v.phase);
		} else {
			vec(0, 0, 0, 0);
			vec(0, 0, 0, 0);
		}
		for (int i = 0; i < 24; i++) {
			if (i < visible.size()) {
				var v = visible.get(i);
				vec(v.minX, v.minY, v.maxX, v.maxY);
			} else vec(0, 0, 0, 0);
		}
		// Flip sets the limit to the bytes written, so upload sees exactly the packed data.
		DATA.flip();
		try {
			var effect = c.method_62887().method_62941(ID, class_9960.field_53902);
			if (effect == null) return;
			PostEffectUniforms.upload(effect, "HeatConfig", DATA);
			effect.method_1258(c.method_1522(), pool);
		} catch (RuntimeException ex) { failed = true; LoggerFactory.getLogger("VisualClient").warn("Heat Distortion disabled for incompatible rendering pipeline", ex); }
	}

	private HeatDistortion() {}
}
