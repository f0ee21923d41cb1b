/*
 * Remembers the last health and absorption and reports how much their sum dropped on each update.
 * Gains count as zero, and the first update after construction or reset only records a baseline.
 */
package dev.daldebex.visuals.modules.combat;

/** Derives health and absorption loss between updates, ignoring healing and regeneration gains. */

public final class HealthLoss {
    private double health = Double.NaN;
    private double absorption;

    public Loss update(double nextHealth, double nextAbsorption) {
        // Non-finite input clears the baseline.
        if (!Double.isFinite(nextHealth) || !Double.isFinite(nextAbsorption)) {
            reset();
            return new Loss(0.0, false);
        }
        nextHealth = Math.max(0.0, nextHealth);
        nextAbsorption = Math.max(0.0, nextAbsorption);
        // Health 20 plus absorption 4 falling to 18 plus 0 reports 6, while 10 rising to 12
        // reports 0.
        double lost = Double.isNaN(health) ? 0.0
                : Math.max(0.0, health + absorption - nextHealth - nextAbsorption);
        // True when health held but absorption fell, e.g. 20+4 to 20+1. It is false on a first
        // update because any comparison with NaN is false.
        boolean absorbed = nextHealth >= health && nextAbsorption < absorption;
        health = nextHealth;
        absorption = nextAbsorption;
        return new Loss(lost, absorbed);
    }

    public void reset() {
        health = Double.NaN;
        absorption = 0.0;
    }

    public record Loss(double amount, boolean absorptionOnly) {
    }
}
