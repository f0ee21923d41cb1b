/*
 * Measures damage as the drop of health plus absorption below the total captured at construction,
 * keeping the largest drop seen; negative inputs count as zero, and a non-finite reading is
 * ignored.
 */
package dev.daldebex.visuals.modules.combat;

/** Reconstructs client-visible damage from health plus absorption without source-specific APIs. */
final class ObservedDamage {
    private final double baseline;
    private double amount;

    ObservedDamage(double health, double absorption) {
        baseline = total(health, absorption);
    }

    double observe(double health, double absorption) {
        double current = total(health, absorption);
        if (Double.isFinite(baseline) && Double.isFinite(current)) {
            // Healing never lowers the amount: baseline 20 with readings 14 then 18 still returns
            // 6.
            amount = Math.max(amount, Math.max(0.0, baseline - current));
        }
        return amount;
    }

    private static double total(double health, double absorption) {
        return Double.isFinite(health) && Double.isFinite(absorption)
                ? Math.max(0.0, health) + Math.max(0.0, absorption) : Double.NaN;
    }
}
