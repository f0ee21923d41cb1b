/*
 * Maps a style name, progress and particle index to an offset from an effect center. Each index
 * gets a slot position t inside (0, 1) and a base angle around the circle, and the chosen style
 * turns progress into angle, radius and height. Unrecognized names fall to the default burst.
 */
package dev.daldebex.visuals.modules.explosion;

public final class AnchorMotion {
  public record Point(double x, double y, double z) {}

  public static Point sample(String style, double progress, int index, int count) {
    double p = Math.clamp(progress, 0, 1);
    // Centers each index in its slot: with count 4, index 0 gives 0.125 and index 3 gives 0.875;
    // Math.max avoids dividing by zero when count is 0.
    double t = (index + 0.5) / Math.max(1, count);
    double a = t * Math.PI * 2;
    double r, y;
    switch (style) {
      case "Orbit Rings" -> {
        a += p * Math.PI * 3;
        r = 0.65 + 0.15 * Math.sin(p * Math.PI);
        y = 0.25 + 0.5 * (index % 2) + 0.15 * Math.sin(a);
      }
      case "Soul Spiral" -> {
        a += p * Math.PI * 5;
        r = 0.7 * (1 - p) + 0.12;
        y = 0.2 + p * 1.8;
      }
      case "Shockwave" -> {
        double wave = Math.max(0, p - (index % 3) * 0.09);
        r = 0.25 + wave * 4.5;
        y = -0.35 + (index % 3) * 0.35;
      }
      case "Soul Nova" -> {
        a = index * 2.3999632297;
        double v = 1 - 2 * t;
        // v runs from near 1 to near -1, and sqrt(1 - v²) scales the radius so each point lies on
        // a sphere that grows with p.
        r = (0.1 + 4 * p) * Math.sqrt(1 - v * v);
        y = v * 4 * p;
      }
      case "Rift Collapse" -> {
        a += p * Math.PI * 5;
        // The radius shrinks from 1.7 to 0.1 over the first 30% of progress, then grows to 3.1 at
        // the end.
        r = p < 0.3 ? 1.6 * (1 - p / 0.3) + 0.1 : 0.1 + 3.0 * (p - 0.3) / 0.7;
        y = (t - 0.5) * 2 * Math.sin(p * Math.PI);
      }
      case "Rune Crown" -> {
        a = Math.floor(t * 8) * Math.PI / 4;
        r = 0.68;
        y = 0.45 + Math.sin(p * Math.PI) * 0.85 + (index % 3) * 0.09;
      }
      default -> {
        a = index * 2.3999632297;
        double v = 1 - 2 * t;
        r = (0.2 + 3.0 * Math.sin(p * Math.PI * 0.5)) * Math.sqrt(1 - v * v);
        y = v * 2.7 * p;
      }
    }
    return new Point(Math.cos(a) * r, y, Math.sin(a) * r);
  }

  private AnchorMotion() {}
}
