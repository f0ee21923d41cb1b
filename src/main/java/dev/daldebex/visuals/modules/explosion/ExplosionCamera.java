/*
 * Accumulates short camera kicks from explosions into the shared offsets yaw, pitch, roll, fov, x,
 * y and z. add turns an explosion into a kick scaled by distance attenuation, power and settings,
 * stored in a ring of 32 slots that overwrites the oldest. frame recomputes the offsets from
 * scratch by summing each live kick and clamps them. A kick starts after its distance delay and is
 * deactivated once its age passes 1.2.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_243;
import net.minecraft.class_310;

public final class ExplosionCamera {
  private static final class Kick {
    /**
     * born is the start on the ExplosionFX clock, travel delay included; dx and dz are delta's
     * horizontal components divided by distance.
     */
    double born, amplitude, dx, dz, phase;
    boolean active;
  }

  private static final Kick[] KICKS =
      new Kick[32];

  static {
    for (int i = 0; i < KICKS.length; i++) KICKS[i] = new Kick();
  }

  private static int next;
  public static double yaw, pitch, roll, fov, x, y, z;

  public static void clear() {
    for (Kick k : KICKS) k.active = false;
    x = y = z = fov = roll = pitch = yaw = 0;
  }

  public static void add(class_243 origin, double power, double energy) {
    class_310 c = class_310.method_1551();
    VisualConfig.ModuleState s = ExplosionFX.settings();
    if (!s.flag("shake") && !s.flag("roll") && !s.flag("fov")) return;
    class_243 delta = c.field_1773.method_19418().method_71156().method_1020(origin);
    double distance = delta.method_1033();
    double a =
        ExplosionMath.attenuation(distance, Math.min(64, s.number("distance")))
            * Math.min(1.8, power / 4)
            * energy
            * s.number("cameraStrength");
    // Kicks weaker than 0.002 are dropped without taking a slot.
    if (a < 0.002) return;
    // The counter wraps through the 32 slots, so a 33rd kick reuses slot 0 even if it is still
    // active.
    Kick k = KICKS[next++ % KICKS.length];
    k.active = true;
    k.amplitude = a;
    k.born =
        ExplosionFX.time()
            + ExplosionMath.delay(distance, s.number("travelSpeed"), s.flag("distanceDelay"));
    // Distance is floored at 0.01 so a camera at the origin does not divide by zero.
    k.dx = delta.field_1352 / Math.max(0.01, distance);
    k.dz = delta.field_1350 / Math.max(0.01, distance);
    // A phase derived from the counter varies shake and roll direction between kicks.
    k.phase = next * 0.81;
  }

  public static void frame() {
    // Offsets are reset first, so they only reflect kicks live at this moment.
    x = y = z = fov = roll = pitch = yaw = 0;
    VisualConfig.ModuleState s = ExplosionFX.settings();
    if (!s.enabled) {
      clear();
      return;
    }
    double now = ExplosionFX.time();
    for (Kick k : KICKS) {
      if (!k.active) continue;
      double age = now - k.born;
      if (age > 1.2) {
        k.active = false;
        continue;
      }
      // A kick still waiting on its delay has negative age and adds nothing yet.
      if (age < 0) continue;
      double pulse = ExplosionMath.impulse(age) * k.amplitude;
      if (s.flag("shake")) {
        yaw += pulse * Math.sin(age * 11 + k.phase) * 1.2;
        pitch += pulse * 1.6;
        x += pulse * k.dx * 0.045;
        z += pulse * k.dz * 0.045;
        y += pulse * 0.016;
      }
      if (s.flag("roll")) roll += pulse * Math.sin(k.phase) * 1.5;
      if (s.flag("fov")) fov += Math.abs(pulse) * 2.4;
    }
    // Clamps bound the sum however many kicks overlap.
    yaw = Math.clamp(yaw, -2.5, 2.5);
    pitch = Math.clamp(pitch, -3, 3);
    roll = Math.clamp(roll, -2, 2);
    fov = Math.min(5, fov);
    x = Math.clamp(x, -.08, .08);
    y = Math.clamp(y, -.04, .04);
    z = Math.clamp(z, -.08, .08);
  }

  private ExplosionCamera() {}
}
