/*
 * Keeps one animated value along with its velocity and the time of the last step. Callers call to
 * once per frame with the target and use the returned value, or call snap to jump straight there
 * without motion.
 */
package dev.daldebex.visuals.gui.components;

/** Critically damped spring that eases a value toward its target over real time. */
public final class Spring {
  private double value;
  private double velocity;
  private long last = System.nanoTime();

  public Spring(final double initial) {value = initial;}

  public float snap(final double target) {
    value = target;
    velocity = 0;
    last = System.nanoTime();
    return (float) target;
  }

  public float to(final double target) {
    final long now = System.nanoTime();
    // Elapsed time is capped at 40 ms, so a long pause between calls moves the value by one
    // bounded step.
    final double dt = Math.min(0.04, (now - last) / 1_000_000_000D);
    last = now;
    final double stiffness = 18;
    final double displacement = value - target;
    final double decay = Math.exp(-stiffness * dt);
    value = target + (displacement + (velocity + stiffness * displacement) * dt) * decay;
    velocity = (velocity - stiffness * (velocity + stiffness * displacement) * dt) * decay;
    return (float) value;
  }
}
