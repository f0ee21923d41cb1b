/*
 * Pure math for the totem pop and the crystal bob, with no state. duration turns a multiplier into
 * a count based on 40 per unit. pop maps the animation progress of a named style to a Pop offset
 * and rotation. crystalY gives a vertical offset that oscillates with age.
 */
package dev.daldebex.visuals.imported;

public final class ImportedCombatMotion {
    public static final String[] POP_STYLES = {"Vanilla","Smooth","Bounce","Flip","Float"};
    public record Pop(double x,double y,double z,double yaw,double pitch,double roll) {}

    public static int duration(double multiplier) {
        // For example, 1.0 gives 40 and 0.25 gives 10, while 0.05 rounds to 2 and is raised to the
        // floor of 4.
        return Math.max(4, (int)Math.round(40.0 * multiplier));
    }

    public static Pop pop(String style, double progress, double offsetX, double offsetY, double aspect,
                          double drift, double spin, double lift) {
        // Progress is clamped to 0..1; p2 is p squared and p3 is p cubed.
        double p = Math.max(0.0, Math.min(1.0, progress)), p2 = p*p, p3 = p*p2;
        // The polynomial is 0 at p=0 and 10.25-24.95+25.5-13.8+4 = 1.0 at p=1, so angle sweeps
        // from 0 to π over the animation.
        double poly = 10.25*p3*p2-24.95*p2*p2+25.5*p3-13.8*p2+4*p, angle = poly*Math.PI;
        double xFactor = offsetX*.3*aspect*drift, yFactor = offsetY*.3*drift;
        // scale is 0 at both ends and 1 at the midpoint, so offset runs from -10 up to -1 and back
        // to -10.
        double scale = Math.sin(p*Math.PI), offset = -10+9*scale;
        return switch (style) {
            case "Smooth" -> new Pop(xFactor*scale,yFactor*scale+lift,offset,
                360*p*spin,0,0);
            case "Bounce" -> {
                // A bounce of two and a half half-waves whose height shrinks linearly to 0 by p=1.
                double bounce = Math.abs(Math.sin(p*Math.PI*2.5))*(1-p);
                yield new Pop(xFactor*.3,yFactor*.3+bounce*.6+lift,
                    -10+9*Math.sin(Math.min(1,p*2)*Math.PI*.5)*(1-p*p),
                    180*p*spin,0,0);
            }
            case "Flip" -> new Pop(xFactor*scale,yFactor*scale+lift,offset,
                0,720*p*spin,0);
            case "Float" -> new Pop(xFactor*.2,lift+p*.8,offset,
                90*p*spin,0,0);
            // Handles "Vanilla" and any unrecognised style name.
            default -> new Pop(xFactor*Math.abs(Math.sin(angle*2)),
                yFactor*Math.abs(Math.sin(angle*2))+lift,-10+9*Math.sin(angle),
                900*Math.abs(Math.sin(angle))*spin,6*Math.cos(p*8),6*Math.cos(p*8));
        };
    }

    public static float crystalY(float age, float amount, float speed) {
        // Maps the sine into the range 0..1. Then sin²+sin ranges from 0 to 2, so with amount 1
        // the result runs from -1.4 to -0.6.
        double sin = Math.sin(age * speed * 0.2) / 2.0 + 0.5;
        return (float)((sin * sin + sin) * 0.4 * amount - 1.4);
    }

    private ImportedCombatMotion() {}
}
