package dev.daldebex.visuals.menu;

/** Critically damped spring motion toward an integer target. */
public final class AtmosphereMotion {
    private double position, velocity; private int target;
    public AtmosphereMotion(int initial) { this.target = initial; this.position = initial; }

    /** Moves the target by delta, kept within four steps of the current position. */
    public void step(int delta) { target = (int) Math.clamp((long) target + delta, (long) Math.floor(position) - 4L, (long) Math.ceil(position) + 4L); }

    public void update(double seconds) {
        if (seconds <= 0) return;
        // This is the exact critically damped solution with omega 18, so long frames never
        // overshoot. After 0.1 s the decay factor is e^-1.8, about 0.165.
        double omega = 18, x = position - target, c = velocity + omega * x, e = Math.exp(-omega * seconds);
        position = target + (x + c * seconds) * e;
        velocity = (velocity - omega * c * seconds) * e;
    }

    /**
     * Non-finite values are ignored. The target rounds to the nearest integer, so motion settles
     * there after release.
     */
    public void dragTo(double value) { if (!Double.isFinite(value)) return; position = value; velocity = 0; target = (int) Math.round(value); }
    public double position() { return position; }
    public int target() { return target; }
}
