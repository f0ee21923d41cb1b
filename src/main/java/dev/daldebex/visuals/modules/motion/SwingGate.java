package dev.daldebex.visuals.modules.motion;

/** Latches the mining state while the swing that started it is still running. */
public final class SwingGate {
    private boolean mining;

    /**
     * A new request latches mining at once, and the latch then holds only while swinging stays
     * true.
     */
    public boolean update(boolean breaking, boolean attackHeld, boolean blockTarget, boolean swinging) {
        boolean requested = breaking || (attackHeld && blockTarget);
        mining = requested || (mining && swinging);
        return mining;
    }

    public void reset() {
        mining = false;
    }

    public static boolean accepted(boolean wasSwinging, int beforeTicks, boolean swinging, int afterTicks) {
        return swinging && afterTicks == -1 && (!wasSwinging || beforeTicks >= 0);
    }
}
