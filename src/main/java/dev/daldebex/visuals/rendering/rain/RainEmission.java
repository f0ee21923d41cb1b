package dev.daldebex.visuals.rendering.rain;

public final class RainEmission {
    // Fractional part of the expected count, carried over to the next call.
    private double remainder;

    /**
     * A fractional expectation is carried over, e.g. 0.4 per call yields 0, 0, 1, 0, 1. The
     * epsilon counts sums that land just under a whole number.
     */
    public int next(double expected) {
        remainder += expected;
        int n = (int) Math.floor(remainder + 1.0E-9);
        remainder = Math.max(0.0, remainder - n);
        return n;
    }

    public void reset() {
        remainder = 0.0;
    }
}
