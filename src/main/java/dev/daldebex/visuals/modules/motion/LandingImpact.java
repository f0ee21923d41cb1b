package dev.daldebex.visuals.modules.motion;

/**
 * Landing detector. An impact is the downward distance from the peak of an
 * air interval to the landing y, so jumps are measured from their highest
 * point rather than their launch point. Larger falls or faster descent create
 * a stronger impact.
 */
public final class LandingImpact {
    /**
     * grounded is the previous call's ground state. peak is the highest y since leaving the
     * ground.
     */
    private boolean known, grounded;
    private double previousY;
    private double peak;
    private double speed;
    private int air;

    /**
     * grounded, peak and previousY are kept; the next update re-seeds them because known is false.
     */
    public void reset() {
        known = false;
        air = 0;
        speed = 0.0;
    }

    public double update(double y, boolean onGround, boolean excluded, double minimum) {
        if (excluded || !Double.isFinite(y)) {
            reset();
            return 0.0;
        }
        if (!known) {
            known = true;
            grounded = onGround;
            peak = y;
            previousY = y;
            return 0.0;
        }
        double vertical = y - previousY;
        // A step of more than 16 blocks in one call is treated as a teleport.
        if (Math.abs(vertical) > 16.0) {
            reset();
            return 0.0;
        }

        double impact = 0.0;
        if (!onGround) {
            if (grounded) {
                // Just left the ground: the peak starts from the last grounded height.
                peak = Math.max(previousY, y);
                air = 0;
                speed = 0.0;
            }
            peak = Math.max(peak, y);
            air++;
            // speed is the fastest downward step seen, positive when falling.
            speed = Math.max(speed, -vertical);
        } else {
            double drop = peak - y;
            // At least two airborne ticks, so a one-tick ground flicker does not
            // count as a landing.
            if (!grounded && air >= 2 && drop >= minimum && drop > 0.05)
                impact = Math.clamp(0.18 + Math.sqrt(drop) * 0.23 + Math.max(speed, -vertical) * 0.18, 0.0, 1.6);
            peak = y;
            air = 0;
            speed = 0.0;
        }
        grounded = onGround;
        previousY = y;
        return impact;
    }
}
