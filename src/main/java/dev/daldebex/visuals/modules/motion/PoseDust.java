/*
 * Turns a posed model into at most 32 dust points and draws them as a short falling drift. capture
 * runs the model's draw call into a recorder that averages each quad's four vertices into one
 * centre with its texture coordinate; draw later emits two crossed quads per point whose offset,
 * size and alpha follow the normalized time t.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.rendering.SpiritMaterial;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_591;

final class PoseDust {
	record Point(float x, float y, float z, float u, float v) {}

	/**
	 * The identity matrix stack keeps the points in the model's own space; finish commits the last
	 * vertex, which would otherwise still be pending.
	 */
	static List<Point> capture(class_591 model) {
		var sink = new Capture();
		model.method_62100(new class_4587(), sink, 15728880, 0, -1);
		sink.finish();
		return List.copyOf(sink.points);
	}

	static void draw(class_4587 matrices, class_4597 buffers, class_2960 texture, List<Point> points, double t, double opacity, int tint) {
		// Only t strictly between 0.18 and 1 draws anything: t = 0.59 gives age 0.5, a drop of
		// 0.1125 and size 0.007.
		double age = Math.clamp((t - 0.18) / 0.82, 0.0, 1.0);
		if (age <= 0.0 || age >= 1.0) return;
		var out = SpiritMaterial.wrap(buffers.method_73477(SpiritMaterial.particleLayer(texture)), 0.0, 0.35, 1.0);
		var matrix = matrices.method_23760().method_23761();
		for (int i = 0; i < points.size(); i++) {
			var p = points.get(i);
			double phase = i * 2.399963;
			float x = p.x + (float) (Math.sin(phase) * age * 0.18);
			float y = p.y - (float) (age * age * 0.45);
			float z = p.z + (float) (Math.cos(phase) * age * 0.18);
			// Size reaches full scale by age 0.125 (age × 8 = 1) and then shrinks linearly to
			// zero.
			float size = (float) (0.014 * (1.0 - age) * Math.min(1.0, age * 8.0));
			int col = Colors.alpha(tint, opacity * Math.sin(Math.PI * age) * 0.8);
			// Plane 0 spans x and y and plane 1 spans z and y, so each point shows as a cross;
			// corners run (-s,-s), (s,-s), (s,s), (-s,s).
			for (int plane = 0; plane < 2; plane++) {
				for (int v = 0; v < 4; v++) {
					float da = (v == 0 || v == 3) ? -size : size;
					float db = (v < 2) ? -size : size;
					out.method_22918(matrix, x + (plane == 0 ? da : 0.0F), y + db, z + (plane == 1 ? da : 0.0F))
						.method_39415(col).method_22913(p.u, p.v).method_22922(0)
						.method_60803(15728880).method_22914(0.0F, 0.0F, 1.0F);
				}
			}
		}
	}

	/**
	 * A vertex is summed only when the next one starts or finish runs, so its u and v come from
	 * the setter called after its position.
	 */
	private static final class Capture implements class_4588 {
		final List<Point> points = new ArrayList<>();
		int vertices, faces;
		float x, y, z, u, v, sx, sy, sz, su, sv;
		boolean pending;

		void finish() {
			if (!pending) return;
			pending = false;
			sx += x; sy += y; sz += z; su += u; sv += v;
			if (++vertices % 4 != 0) return;
			// Every other quad is kept: 8 vertices make two faces and only the first becomes a
			// point.
			if (faces++ % 2 == 0 && points.size() < 32) {
				points.add(new Point(sx / 4.0F, sy / 4.0F, sz / 4.0F, su / 4.0F, sv / 4.0F));
			}
			sx = sy = sz = su = sv = 0.0F;
		}

		@Override
		public class_4588 method_22912(float x, float y, float z) {
			finish();
			this.x = x;
			this.y = y;
			this.z = z;
			pending = true;
			return this;
		}

		@Override
		public class_4588 method_22913(float u, float v) {
			this.u = u;
			this.v = v;
			return this;
		}

		@Override
		public class_4588 method_1336(int r, int g, int b, int a) {
			return this;
		}

		@Override
		public class_4588 method_39415(int c) {
			return this;
		}

		@Override
		public class_4588 method_60796(int u, int v) {
			return this;
		}

		@Override
		public class_4588 method_22921(int u, int v) {
			return this;
		}

		@Override
		public class_4588 method_22914(float x, float y, float z) {
			return this;
		}

		@Override
		public class_4588 method_75298(float width) {
			return this;
		}
	}

	private PoseDust() {}
}
