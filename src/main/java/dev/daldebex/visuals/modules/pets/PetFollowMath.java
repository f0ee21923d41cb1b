/*
 * Stateless movement helpers for a following pet: splitting a step into climb and drop phases,
 * smoothing its heading, sizing each step, and deciding when to follow.
 */
package dev.daldebex.visuals.modules.pets;

public final class PetFollowMath {
    // Climbing: rise during the first half, then move across; dropping: move across first, then fall.
    public static double horizontalProgress(double partial, double rise) {
        partial = Math.clamp(partial, 0, 1);
        return rise > .04 ? Math.max(0, partial * 2 - 1) : rise < -.04 ? Math.min(1, partial * 2) : partial;
    }

    public static double verticalProgress(double partial, double rise) {
        partial = Math.clamp(partial, 0, 1);
        return rise > .04 ? Math.min(1, partial * 2) : rise < -.04 ? Math.max(0, partial * 2 - 1) : partial;
    }

    public static double turn(double current, double target, double maxStep) {
        // The wrapped difference lies in (−π, π], so turning takes the short way round. Example:
        // from 0 toward 1 rad with maxStep 0.14, 0.22 is capped to 0.14.
        double difference = Math.atan2(Math.sin(target - current), Math.cos(target - current));
        return current + Math.clamp(difference * 0.22, -maxStep, maxStep);
    }

    public static boolean ownerTeleported(double displacementSquared) {
        // A move of more than 16 blocks between checks counts as a teleport.
        return displacementSquared > 256.0;
    }

    public static double followStep(double distance, double ownerSpeed) {
        // Example: distance 2 and owner speed 0.3 give 0.09 + 0.12 + 0.195 = 0.405, below the 0.65
        // cap and the remaining distance.
        return Math.min(distance, Math.min(0.65, 0.09 + distance * 0.06 + Math.min(ownerSpeed, 0.65) * 0.65));
    }

    public static double travelHeading(double current, double dx, double dz) {
        return Math.hypot(dx, dz) > 0.005 ? turn(current, Math.atan2(-dx, dz), 0.14) : current;
    }

    public static boolean following(boolean wasFollowing, double distance) {
        // Hysteresis: following starts beyond 0.7 and continues until within 0.22, which avoids
        // flicker at a single threshold.
        return distance > .7 || wasFollowing && distance > .22;
    }

    public static double forwardOffset(String mode, double distance) {
        return mode.equals("Behind") ? -distance : mode.equals("Smart") ? distance : -.25;
    }

    private PetFollowMath() {
    }
}
