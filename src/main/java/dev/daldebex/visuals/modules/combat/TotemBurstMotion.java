/*
 * Computes the starting offset and velocity of particle index out of count for a named totem burst
 * pattern, with phase jittering angle, speed and some radii, plus opacity and size envelopes over
 * progress. Each pattern sets an angle, radius, height and outward, tangent and upward speeds. The
 * final step turns these into Cartesian position and velocity, scaling horizontal parts by
 * velocity clamped to 0.3..2; unknown names use the default spiral.
 */
package dev.daldebex.visuals.modules.combat;

/** Particle geometry for totem bursts. */
public final class TotemBurstMotion {
    public record Sample(
            double x, double height, double z, double vx, double vy, double vz) {
    }

    private TotemBurstMotion() {
    }

    public static Sample sample(
            String burst, int index, int count, double velocity, double phase) {
        // Centered fraction along the burst: four particles give 0.125, 0.375, 0.625 and 0.875; a
        // count below 1 is treated as 1.
        double t = (index + 0.5D) / Math.max(1, count);
        // Golden-angle spiral by default; phase 0 or 1 shifts the angle by -0.11 or +0.11 radians.
        double angle = index * 2.399963229728653D + ((phase - 0.5D) * 0.22D);
        double radius = 0.42D, y = 0.12D + 0.73D * t;
        double outward = 0.80D, tangent = 0.0D, upward = 0.55D + 0.45D * phase;
        switch (burst) {
            case "Bloom" -> {
                // acos(1 - 2t) spaces latitudes so particles cover a sphere evenly; t = 0.5 gives
                // the equator, with the widest radius and upward speed 0.25.
                double lat = Math.acos(1.0D - (2.0D * t));
                radius = 0.35D + 0.30D * Math.sin(lat);
                y = 0.48D + 0.32D * Math.cos(lat);
                outward = 1.10D * Math.sin(lat);
                upward = 0.25D + 0.80D * Math.cos(lat);
            }
            case "Helix" -> {
                // Two interleaved strands half a turn apart, winding 2.5 turns over the burst.
                angle = t * Math.PI * 5.0D + (index % 2) * Math.PI;
                radius = 0.55D;
                y = 0.08D + 0.78D * t;
                outward = 0.22D;
                tangent = 0.80D;
                upward = 0.65D;
            }
            case "Halo" -> {
                // Particles sit evenly on one ring at a nearly fixed height and shoot outward.
                angle = t * Math.PI * 2.0D;
                radius = 0.65D;
                y = 0.55D + (0.035D * (phase - 0.5D));
                outward = 1.15D;
                upward = 0.18D;
            }
            case "Fountain" -> {
                radius = 0.30D + (0.15D * phase);
                y = 0.12D + (0.12D * t);
                outward = 0.35D + (0.35D * phase);
                upward = 1.25D + (0.60D * t);
            }
            case "Nova" -> {
                // Six fixed spokes 60 degrees apart, with radius and outward speed growing along
                // the burst.
                angle = (index % 6) * Math.PI / 3.0D;
                radius = 0.15D + (0.50D * t);
                y = 0.45D + (0.12D * Math.sin(t * Math.PI * 2.0D));
                outward = 0.35D + (0.85D * t);
                upward = 0.10D;
            }
            case "Vortex" -> {
                angle = t * Math.PI * 8.0D;
                radius = 0.15D + (0.50D * t);
                y = 0.10D + (0.80D * t);
                // Negative outward pulls particles toward the center while tangent swirls them
                // around it.
                outward = -0.30D;
                tangent = 1.05D;
                upward = 0.30D + (0.60D * (1.0D - t));
            }
            case "Wings" -> {
                // Each pair of indices shares a wing position, even indices on angle 0 and odd
                // ones on π; count 6 gives wing values 1/6, 1/2 and 5/6.
                double wing = (((index / 2)) + 0.5D) / Math.max(1, (count + 1) / 2);
                angle = (index % 2 == 0 ? 0.0D : Math.PI) + ((phase - 0.5D) * 0.15D);
                radius = 0.18D + (0.47D * wing);
                y = 0.20D + (0.65D * Math.sin(wing * Math.PI * 0.80D));
                outward = 0.40D + (0.70D * wing);
                upward = 0.30D + (0.90D * Math.sin(wing * Math.PI));
            }
            default -> {
                // Other patterns keep the golden-angle spiral defaults.
            }
        }
        // Non-finite velocity falls back to 1; height and upward speed are not scaled by it.
        double speed = Double.isFinite(velocity) ? Math.clamp(velocity, 0.30D, 2.0D) : 1.0D;
        double cosine = Math.cos(angle), sine = Math.sin(angle);
        // Velocity rotates (outward, tangent) by angle, so tangent runs perpendicular to the
        // radius.
        return new Sample(cosine * radius * speed, y, sine * radius * speed,
                (cosine * outward - sine * tangent) * speed, upward,
                (sine * outward + cosine * tangent) * speed);
    }

    /** Ease in over the first 7%, ease out from 28% to the end, with optional twinkle. */
    public static float opacity(
            float progress, float strength, boolean twinkle, float phase) {
        float p = Math.clamp(progress, 0.0F, 1.0F);
        float fadeIn = smooth(p / 0.07F);
        // Fade-out starts at 28%: at p = 0.64 fadeOut is 1 - smooth(0.5) = 0.5.
        float fadeOut = 1.0F - smooth((p - 0.28F) / 0.72F);
        float twinkleScale =
                twinkle ? 0.84F + 0.16F * (float) Math.sin(p * Math.PI * 6.0D + phase) : 1.0F;
        return Math.clamp(strength, 0.0F, 1.0F) * fadeIn * fadeOut * twinkleScale;
    }

    public static float size(float progress) {
        float p = Math.clamp(progress, 0.0F, 1.0F);
        // Grows from 0.65 to 1 over the first 12%, then shrinks from 35% on to 0.3 at p = 1.
        return (0.65F + 0.35F * smooth(p / 0.12F))
                * (1.0F - 0.70F * smooth((p - 0.35F) / 0.65F));
    }

    private static float smooth(float value) {
        float t = Math.clamp(value, 0.0F, 1.0F);
        // Smoothstep: 0 and 1 at the ends with zero slope, and 0.5 at 0.5.
        return t * t * (3.0F - 2.0F * t);
    }
}
