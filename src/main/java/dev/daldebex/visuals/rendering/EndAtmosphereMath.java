package dev.daldebex.visuals.rendering;

/** Dimension and sparse atmosphere rules for The End. */
public final class EndAtmosphereMath {

    /** @return {@code true} when the dimension id identifies The End. */
    public static boolean supported(String dimension) {
        // The dimension id must match exactly.
        return dimension.equals("minecraft:the_end");
    }

    /** @return {@code true} when a sparse particle should use energy rendering. */
    public static boolean energy(boolean dust, boolean energy, double random) {
        // Energy requires its flag. With dust off, every sparse puff is energy; otherwise 22% are.
        return energy && (!dust || random < 0.22);
    }

    private EndAtmosphereMath() {
    }
}
