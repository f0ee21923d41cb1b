/*
 * Keeps a seeded, time-stepped list of meteors, each moving along a short great-circle arc across
 * the sky. update spawns meteors at a steady rate and carries the unspent fraction of a spawn
 * interval between calls, while emit adds a burst at once. Both trim the list to the cap by
 * dropping the earliest-added first. Callers read the meteors through an unmodifiable view, and
 * only update refreshes each meteor's age.
 */
package dev.daldebex.visuals.modules.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Seeded simulation of meteors crossing the sky. */
public final class MeteorField {
	private final ArrayList<Meteor> active = new ArrayList<>();
	private final List<Meteor> view = Collections.unmodifiableList(active);
	private Random random = new Random(0);
	/**
	 * spawnCredit is the fraction of the current spawn interval already elapsed, kept below 1 so
	 * the next spawn time always lies after the current time.
	 */
	private double time, spawnCredit;

	public void reset(long seed) { random = new Random(seed); active.clear(); time = spawnCredit = 0; }
	public List<Meteor> meteors() { return view; }
	public double time() { return time; }

	/** Advances time by a capped step, spawning meteors at the given rate and carrying the spawn phase over. */
	public void update(double dt, double rate, int cap, double speed) {
		if (!Double.isFinite(dt) || dt <= 0) return;
		dt = Math.min(dt, 0.25);
		rate = Double.isFinite(rate) ? Math.max(0, Math.min(64, rate)) : 0;
		speed = Double.isFinite(speed) ? Math.max(.1, Math.min(8, speed)) : 1;
		cap = Math.max(0, Math.min(64, cap));
		while (active.size() > cap) active.removeFirst();
		// Example: with rate 2, credit 0, time 0 and dt 0.25, the first spawn time 0.5 is past
		// 0.25, so none spawns and credit becomes 0.5; the next 0.25 step spawns at exactly 0.5
		// and resets credit to 0.
		double end = time + dt;
		if (rate > 0 && cap > 0) {
			double next = time + (1 - spawnCredit) / rate;
			for (; next <= end + 1.0e-10; next += 1 / rate) {
				// Expiring at each spawn time frees slots first, so a full list can still take
				// meteors born later in the step.
				expire(next);
				if (active.size() < cap) active.add(create(next, speed));
			}
			spawnCredit = Math.max(0, Math.min(0.999999999999, 1 - (next - end) * rate));
		} else spawnCredit = 0;
		time = end;
		expire(time);
		for (Meteor meteor : active) meteor.age = Math.max(0, time - meteor.birth);
	}

	/** Spawns up to count meteors immediately without changing the timed spawn phase. */
	public void emit(int count, int cap, double speed) {
		cap = Math.clamp(cap, 0, 64);
		count = Math.clamp(count, 0, 64);
		speed = Double.isFinite(speed) ? Math.clamp(speed, .1, 8) : 1;
		while (active.size() > cap) active.removeFirst();
		// Each burst meteor gets its own speed between 0.8 and 1.2 times the given one, and its
		// age stays 0 until the next update.
		for (int i = 0; i < count && active.size() < cap; i++) active.add(create(time, speed * (.8 + random.nextDouble() * .4)));
	}

	private void expire(double now) { active.removeIf(meteor -> now - meteor.birth >= meteor.duration); }

	private Meteor create(double birth, double speed) {
		double azimuth = random.nextDouble() * Math.PI * 2, elevation = .48 + random.nextDouble() * .82;
		Direction start = new Direction(Math.cos(elevation) * Math.cos(azimuth), Math.sin(elevation), Math.cos(elevation) * Math.sin(azimuth));
		// fall is the unit vector perpendicular to start that points downward; tangent tilts it
		// sideways by a random 0.45–1 along the horizontal normal and renormalises, so it stays a
		// unit vector perpendicular to start.
		Direction fall = new Direction(Math.sin(elevation) * Math.cos(azimuth), -Math.cos(elevation), Math.sin(elevation) * Math.sin(azimuth));
		double side = (random.nextBoolean() ? 1 : -1) * (.45 + random.nextDouble() * .55);
		double length = Math.sqrt(1 + side * side);
		Direction tangent = new Direction((fall.x - Math.sin(azimuth) * side) / length, fall.y / length, (fall.z + Math.cos(azimuth) * side) / length);
		double duration = (1.6 + random.nextDouble() * 1.6) / speed, arc = .28 + random.nextDouble() * .16;
		return new Meteor(start, tangent, birth, duration, arc, random.nextLong());
	}

	public record Direction(double x, double y, double z) {}

	/** A single meteor travelling along an arc away from its start direction. */
	public static final class Meteor {
		private final Direction start, tangent;
		private final double birth, duration, arc;
		private final long seed;
		private double age;

		private Meteor(Direction start, Direction tangent, double birth, double duration, double arc, long seed) {
			this.start = start; this.tangent = tangent; this.birth = birth; this.duration = duration; this.arc = arc; this.seed = seed;
		}

		public Direction start() { return start; }
		public double age() { return age; }
		public double duration() { return duration; }
		public long seed() { return seed; }
		public boolean fireball() { return Math.floorMod(seed, 7) == 0; }

		public double wakeOffset(double fraction, double strength) {
			// The u² factor holds the wave at zero at the head, fraction 0, and lets it swing up
			// to 0.7 × strength at the tail; the low ten seed bits set a per-meteor phase.
			double u = Math.clamp(fraction, 0, 1), phase = (seed & 1023) * .017;
			return Math.sin(u * 11 - age * 2.8 + phase) * u * u * .7 * strength;
		}

		public Direction direction() { return direction(0); }

		public Direction direction(double secondsBehindHead) {
			double delay = Double.isFinite(secondsBehindHead) ? Math.max(0, secondsBehindHead) : 0;
			double t = arc * Math.max(0, Math.min(1, (age - delay) / duration));
			double c = Math.cos(t), s = Math.sin(t);
			return new Direction(start.x * c + tangent.x * s, start.y * c + tangent.y * s, start.z * c + tangent.z * s);
		}

		public double alpha() { return fade(age / duration); }

		public static double fade(double progress) {
			if (!Double.isFinite(progress) || progress <= 0 || progress >= 1) return 0;
			// Smoothstep fades in over the first 12% of life and out over the last 32%; progress
			// 0.06 gives 0.5 × 1 = 0.5.
			return smooth(Math.min(1, progress / .12)) * smooth(Math.min(1, (1 - progress) / .32));
		}

		private static double smooth(double x) { return x * x * (3 - 2 * x); }
	}
}
