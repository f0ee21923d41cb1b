/*
 * Seeded geometry and timing helpers for the lightning effect. create grows a trunk from a raised,
 * horizontally offset start point down to the origin using recursive midpoint displacement. It
 * then adds three to seven downward branches anchored on the trunk, each with a possible smaller
 * split, and flattens every path into width-tapered Segments. A given seed and height always yield
 * the same bolt. The other methods map settings and elapsed time to clamped numbers through bound,
 * which also replaces NaN or infinite input with a default.
 */
package dev.daldebex.visuals.rendering;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class LightningPattern {
	private LightningPattern() {
	}

	/**
	 * Coordinates are relative to the bolt's ground point, with y up; the widths are half-widths
	 * at each end.
	 */
	public record Segment(
			double x0,
			double y0,
			double z0,
			double x1,
			double y1,
			double z1,
			boolean branch,
			double width0,
			double width1) {
	}

	private record Point(
			double x,
			double y,
			double z) {
	}

	public static List<Segment> create(
			long seed,
			double height) {
		height = bound(height, 60, 32, 112);
		var random = new Random(seed);
		var segments = new ArrayList<Segment>(256);
		// Style 0 gives fewer branches and a more jagged trunk; style 2 gives longer branches.
		var style = random.nextInt(3);
		var depth = 5 + random.nextInt(2);
		var theta = random.nextDouble() * Math.PI * 2;
		// Horizontal offset of the top from the ground point, 10–35% of the height.
		var ignition = height * (0.10 + random.nextDouble() * 0.25);
		var trunkWidth = 0.12 + random.nextDouble() * 0.12;
		var start = new Point(
				Math.cos(theta) * ignition,
				height,
				Math.sin(theta) * ignition);
		var end = new Point(0, 0, 0);
		var trunk = channel(start, end, depth, height * (style == 0 ? 0.12 : 0.075), random);
		append(segments, trunk, false, trunkWidth);
		var branches = style == 0 ? 3 + random.nextInt(3) : 5 + random.nextInt(3);
		for (var branch = 0; branch < branches; branch++) {
			// The anchor skips the first two trunk points and the lowest part, e.g. with 33 points
			// it falls between 2 and 22. max(1, …) keeps nextInt's bound positive.
			var anchorIndex = 2 + random.nextInt(Math.max(1, (int) (trunk.size() * 0.72) - 2));
			var anchor = trunk.get(anchorIndex);
			var branchTheta = theta + (branch % 2 == 0 ? 1 : -1)
					* (1.0 + random.nextDouble() * 1.4);
			var branchLength = height * (style == 2 ? 0.22 : 0.12)
					* (1.0 + random.nextDouble());
			// Capping the descent keeps each branch end at least 0.5 above the ground.
			var descent = Math.min(anchor.y - 0.5, height * (0.13 + random.nextDouble() * 0.3));
			var branchEnd = new Point(
					anchor.x + Math.cos(branchTheta) * branchLength,
					anchor.y - descent,
					anchor.z + Math.sin(branchTheta) * branchLength);
			var branchWidth = trunkWidth * (0.35 + random.nextDouble() * 0.30);
			// Depth 4 yields 17 points, so the split index 4–10 below is always in range.
			var path = channel(anchor, branchEnd, 4, branchLength * 0.17, random);
			append(segments, path, true, branchWidth);
			if (random.nextDouble() < 0.7) {
				var splitIndex = 4 + random.nextInt(7);
				var split = path.get(splitIndex);
				var splitTheta = branchTheta + (random.nextBoolean() ? 1 : -1) * (0.6 + random.nextDouble());
				var splitEnd = new Point(
						split.x + Math.cos(splitTheta) * branchLength * 0.4,
						Math.max(0.1, split.y - descent * 0.4),
						split.z + Math.sin(splitTheta) * branchLength * 0.4);
				append(segments, channel(split, splitEnd, 3, branchLength * 0.06, random), true,
						branchWidth * (1.0 - splitIndex / 16.0) * 0.5);
			}
		}
		return List.copyOf(segments);
	}

	private static List<Point> channel(
			Point start,
			Point end,
			int depth,
			double jitter,
			Random random) {
		// Returns 2^depth + 1 points, e.g. 33 for the trunk at depth 5.
		var result = new ArrayList<Point>();
		result.add(start);
		subdivide(result, start, end, depth, jitter, random);
		return result;
	}

	// Midpoint displacement: offsets each midpoint sideways, halving roughly each level
	private static void subdivide(
			List<Point> result,
			Point start,
			Point end,
			int depth,
			double jitter,
			Random random) {
		if (depth == 0) {
			result.add(end);
			return;
		}
		// Only x and z are jittered; y stays on the straight line, so heights fall steadily from
		// start to end.
		var mid = new Point(
				(start.x + end.x) * 0.5 + (random.nextDouble() * 2 - 1) * jitter,
				(start.y + end.y) * 0.5,
				(start.z + end.z) * 0.5 + (random.nextDouble() * 2 - 1) * jitter);
		subdivide(result, start, mid, depth - 1, jitter * 0.52, random);
		subdivide(result, mid, end, depth - 1, jitter * 0.52, random);
	}

	private static void append(
			List<Segment> result,
			List<Point> points,
			boolean branch,
			double width) {
		// Branch widths taper linearly from full to 8% of full; trunk widths bulge from 0.86 at
		// both ends to 1.0 in the middle.
		var count = points.size() - 1;
		for (var index = 0; index < count; index++) {
			var start = points.get(index);
			var end = points.get(index + 1);
			var startWidth = width * (branch ? 1 - 0.92 * index / count
					: 0.86 + 0.14 * Math.sin(Math.PI * index / count));
			var endWidth = width * (branch ? 1 - 0.92 * (index + 1) / count
					: 0.86 + 0.14 * Math.sin(Math.PI * (index + 1) / count));
			result.add(new Segment(
					start.x,
					start.y,
					start.z,
					end.x,
					end.y,
					end.z,
					branch,
					Math.max(0.002, startWidth),
					Math.max(0.002, endWidth)));
		}
	}

	public static double opacity(
			double seconds) {
		// Zero outside the open interval 0–0.90 s. Inside it, the sum peaks near 1 at 0.055 s, has
		// a restrike of about 0.98 at 0.27 s, and carries a faint sine glow throughout.
		if (!Double.isFinite(seconds) || seconds <= 0 || seconds >= 0.90)
			return 0;
		var primary = Math.exp(-Math.pow((seconds - 0.055) / 0.042, 2));
		var repeat = 0.80 * Math.exp(-Math.pow((seconds - 0.27) / 0.07, 2));
		var aftermath = 0.22 * Math.sin(Math.PI * seconds / 0.90);
		return Math.min(1.0, Math.max(primary, repeat) + aftermath);
	}

	public static int intervalTicks(
			double frequency,
			double randomUnit) {
		// The default is 12 bolts per minute, which gives 100 ticks × 0.8–1.2 = 80–120 ticks. At
		// 60 per minute the result of 16–24 ticks is raised to at least 20.
		var boltsPerMinute = bound(frequency, 12, 1, 60);
		return Math.max(20,
				(int) Math.round(1200 / boltsPerMinute * (0.8 + 0.4 * bound(randomUnit, 0.5, 0, 1))));
	}

	public static double distance(
			double distance) {
		return bound(distance, 48, 16, 96);
	}

	public static int thunderTicks(
			double distance) {
		// The delay grows with the clamped distance, e.g. 48 gives 4 + 10.67, rounded to 15 ticks.
		return (int) Math.round(4 + distance(distance) / 90.0 * 20);
	}

	public static double unit(
			double value) {
		return bound(value, 0, 0, 1);
	}

	private static double bound(
			double value,
			double fallback,
			double min,
			double max) {
		return Math.clamp(Double.isFinite(value) ? value : fallback, min, max);
	}
}
