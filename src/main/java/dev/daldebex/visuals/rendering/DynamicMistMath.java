/*
 * Pure helpers for the mist: particle caps, placement score, altitude falloff, easing and weather
 * factor.
 */
package dev.daldebex.visuals.rendering;

public final class DynamicMistMath {
   /**
    * Unknown quality text falls back to 96.
    */
   public static int cap(String quality) {
      return "Low".equals(quality) ? 48 : ("High".equals(quality) ? 144 : 96);
   }

   /**
    * Ground adds 0.65, valley up to 1 once depression passes 0.75, forest 0.7 in tagged biomes;
    * total capped at 2.
    */
   public static double placement(boolean ground, boolean valley, boolean forest, boolean isForest, double depression) {
      return Math.min(
         2.0,
         (ground ? 0.65 : 0.0)
            + (valley ? Math.clamp((depression - 0.75) / 4.0, 0.0, 1.0) : 0.0)
            + (forest && isForest ? 0.7 : 0.0)
      );
   }

   // Smoothstep falloff: 1 at the ground, 0 at the height limit.
   public static double altitude(double height, double limit) {
      double t = Math.clamp(height / Math.max(0.1, limit), 0.0, 1.0);
      return 1.0 - t * t * (3.0 - 2.0 * t);
   }

   /**
    * Moves 3.5% of the gap per call: 0 toward 1 gives 0.035.
    */
   public static double approach(double current, double target) {
      return current + (target - current) * 0.035;
   }

   public static double weather(boolean integration, double rain, boolean storm) {
      return integration ? 1.0 + 0.45 * Math.clamp(rain, 0.0, 1.0) + (storm ? 0.3 : 0.0) : 1.0;
   }

   private DynamicMistMath() {
   }
}
