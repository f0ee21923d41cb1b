/*
 * Computes enchant-glint texels from texture coordinates. intensity() picks a periodic brightness
 * shape for each named style, with any unknown name falling back to a diagonal wave. pixel()
 * raises that intensity to the contrast power, scales it by brightness, and tints it with a mix of
 * two colours.
 */
package dev.daldebex.visuals.modules.glint;

/** Dependency-free enchant-glint calculation used by the renderer. */
public final class GlintPattern {
    private static final double TAU = Math.TAU;

    public static double intensity(String style, double u, double v) {
        double a = Math.sin(TAU * u), b = Math.sin(TAU * v);
        return switch (style) {
            case "Stardust" -> Math.pow(Math.max(0, a * b), 18) * .95 + .025;
            case "Crosshatch" -> Math.max(Math.pow(Math.abs(a), 12), Math.pow(Math.abs(b), 12)) * .8 + .08;
            case "Rings" -> Math.pow(.5 + .5 * Math.cos(TAU * (a + b)), 7) * .85 + .05;
            case "Circuit" -> Math.abs(a) < .12 || Math.abs(b) < .12 && Math.cos(TAU * u) > .15 ? .85 : .04;
            case "Prism" -> Math.pow(1 - Math.abs(Math.sin(TAU * (u + v))), 2) * .8 + .08;
            default -> .06 + .85 * Math.pow(.5 + .5 * Math.sin(TAU * (u + v) + .7 * Math.sin(TAU * v)), 5);
        };
    }

    public static int pixel(String pattern, double u, double v, int first, int second,
                            double mix, double brightness, double contrast) {
        double power = Math.pow(intensity(pattern, u, v), contrast) * brightness;
        // Clamps the mix to [0, 1] so a stray value cannot extrapolate past either colour.
        mix = Math.clamp(mix, 0, 1);
        int r = channel(first >> 16, second >> 16, mix, power);
        int g = channel(first >> 8, second >> 8, mix, power);
        int b = channel(first, second, mix, power);
        // Alpha is always opaque; transparency comes only from dark colour values.
        return 0xFF << 24 | r << 16 | g << 8 | b;
    }

    private static int channel(int a, int b, double t, double p) {
        // Blends the low bytes of the two channels, then scales by power and clamps to [0, 1].
        double contribution = Math.clamp(((a & 0xFF) * (1 - t) + (b & 0xFF) * t) * p / 255, 0, 1);
        // The square root lifts dim values: 255 and 0 mixed at 0.5 with power 1 give 0.5, then
        // 0.707, so 180.
        return (int) Math.round(Math.sqrt(contribution) * 255);
    }

    private GlintPattern() {}
}
