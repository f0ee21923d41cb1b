/*
 * Pure animation helpers: a hop phase that cycles 2.55 times per unit of age while moving, and a
 * limb speed capped at 1.
 */
package dev.daldebex.visuals.modules.pets;

final class PetAnimationMath {
    static float hop(double age, boolean moving, boolean animated) {
        return moving && animated ? (float) ((age * 2.55) % 1.0) : 0.0F;
    }

    static float limbSpeed(double distance, boolean animated) {
        return animated ? (float) Math.clamp(distance * 3.0, 0.0, 1.0) : 0.0F;
    }

    private PetAnimationMath() {
    }
}
