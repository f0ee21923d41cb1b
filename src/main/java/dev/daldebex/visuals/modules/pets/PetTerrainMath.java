package dev.daldebex.visuals.modules.pets;

public final class PetTerrainMath {
    // Highest box top under the footprint within the step-up/drop range, or NaN if there is none.
    public static double support(double x, double y, double z, double radius, double[][] boxes) {
        double best = Double.NEGATIVE_INFINITY;
        for (double[] b : boxes)
            if (x + radius > b[0] + 1.0e-6 && x - radius < b[3] - 1.0e-6 && z + radius > b[2] + 1.0e-6 && z - radius < b[5] - 1.0e-6 && b[4] + .025 <= y + 1.05 && b[4] >= y - 3.0)
                best = Math.max(best, b[4]);
        // The result sits 0.025 above the top it found.
        return Double.isFinite(best) ? best + .025 : Double.NaN;
    }

    private PetTerrainMath() {
    }
}
