/*
 * Client-side ground mist: each client tick a shared list of puffs is moved, faded and topped up
 * around the camera, and at the end of the main world render that list becomes camera-facing quads
 * drawn in one translucent pass. tick owns the simulation state (puff list, blend, weather,
 * clock), while render reads it, sorts the list and uploads vertices. A world change, a disabled
 * module, an active shader pack or client shutdown all lead to clear, which also drops the GPU
 * buffer and re-arms rendering after a failure. Placement, easing and weather factors come from
 * DynamicMistMath.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.OptionalInt;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_11285;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_6880;
import net.minecraft.class_6908;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public final class DynamicMist {
   /**
    * Live puffs, appended on spawn; render re-sorts the list far-to-near, so its head is the
    * oldest puff only until the first sort.
    */
   private static final List<Puff> PARTICLES = new ArrayList<>();
   private static final Random RANDOM = new Random();
   /**
    * Each vertex takes 24 bytes (five floats plus four colour bytes) and each puff six vertices,
    * so 256 * 81 = 20736 bytes hold exactly 144 puffs, the High quality cap.
    */
   private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(256 * 81).order(ByteOrder.nativeOrder());
   /**
    * Created on the first draw with VERTICES' capacity; clear closes it and sets it null so render
    * builds a new one.
    */
   private static class_11285 vertices;
   /**
    * Last world reference seen by tick; render draws only while it matches the client's current
    * world.
    */
   private static Object world;
   /**
    * Counts simulated ticks only; ticks * 0.05 is the time passed to AtmosphericWind.sample, so
    * wind stops while simulation is paused.
    */
   private static int ticks;
   /**
    * Eased toward 1 while any placement flag is on and toward 0 otherwise, so puffs fade out
    * instead of vanishing when all flags are turned off.
    */
   private static double blend;
   /**
    * Advances 0.05 * speed per tick and reaches the shader through OPTIONS.m00.
    */
   private static double clock;
   /**
    * Multiplier for spawn chance, alpha and hover height; 1.0 means no rain and no storm.
    */
   private static double weather = 1.0;
   /**
    * Set when a render throws; render stays off until clear resets it.
    */
   private static boolean failed;
   private static final Matrix4f OPTIONS = new Matrix4f();
   private static final Vector4f WHITE = new Vector4f(1.0F, 1.0F, 1.0F, 1.0F);
   private static final Vector3f ZERO = new Vector3f();
   /**
    * No depth test, no depth write and no culling, so quads show from both sides; the sampler
    * named SceneDepth is bound to the main target's method_71640 texture in render.
    */
   private static final RenderPipeline PIPELINE = RenderPipeline.builder()
      .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/dynamic_mist"))
      .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
      .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/dynamic_mist"))
      .withUniform("DynamicTransforms", class_10789.field_60031)
      .withUniform("Projection", class_10789.field_60031)
      .withUniform("Fog", class_10789.field_60031)
      .withSampler("SceneDepth")
      .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379)
      .withBlend(BlendFunction.TRANSLUCENT)
      .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
      .withDepthWrite(false)
      .withCull(false)
      .build();

   /**
    * Hooks simulation to the end of each client tick, drawing to the end of the main world pass,
    * and cleanup to client shutdown.
    */
   public static void init() {
      ClientTickEvents.END_CLIENT_TICK.register(DynamicMist::tick);
      WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
      ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
   }

   /**
    * The mod must report ready before the module settings are read.
    */
   private static boolean enabled() {
      return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("dynamicmist").enabled;
   }

   private static void clear() {
      PARTICLES.clear();
      blend = 0.0;
      clock = 0.0;
      weather = 1.0;
      failed = false;
      // Releasing the GPU buffer here is what makes render allocate a fresh one later.
      if (vertices != null) {
         vertices.close();
         vertices = null;
      }
   }

   /**
    * True when the biome at pos carries any of the three tags checked.
    */
   private static boolean forest(class_310 client, class_2338 pos) {
      class_6880<class_1959> biome = client.field_1687.method_23753(pos);
      return biome.method_40220(class_6908.field_36517) || biome.method_40220(class_6908.field_36516) || biome.method_40220(class_6908.field_36515);
   }

   // Scans downward from top for the first solid, non-leaf/log surface; NaN when unloaded, fluid or not found.
   private static double ground(class_310 client, int x, int z, int top, int depth) {
      // Chunk coordinates are x >> 4 and z >> 4; when method_8393 reports that chunk false,
      // nothing is scanned.
      if (!client.field_1687.method_8393(x >> 4, z >> 4)) {
         return Double.NaN;
      } else {
         // Checks top, top - 1 and so on for depth blocks; with top 70 and depth 32 that is y 70
         // down to 39.
         for (int i = 0; i < depth; i++) {
            class_2338 pos = new class_2338(x, top - i, z);
            class_2680 state = client.field_1687.method_8320(pos);
            // Blocks in the two skipped tags are passed through, so a canopy does not count as
            // ground.
            if (!state.method_26164(class_3481.field_15503) && !state.method_26164(class_3481.field_15475)) {
               // The first other block with fluid in it ends the scan with NaN, so mist is not
               // placed on a fluid surface.
               if (!client.field_1687.method_8316(pos).method_15769()) {
                  return Double.NaN;
               }

               class_265 shape = state.method_26220(client.field_1687, pos);
               // Blocks with an empty shape are scanned past; otherwise the result is the block's
               // y plus the shape's top on the vertical axis, e.g. 64 + 0.5 = 64.5 for a
               // half-height shape.
               if (!shape.method_1110()) {
                  return pos.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
               }
            }
         }

         return Double.NaN;
      }
   }

   // How far the surrounding ground rises above this spot, averaged over the horizontal neighbours.
   private static double depression(class_310 client, int x, int z, double base) {
      double sum = 0.0;
      int count = 0;

      for (class_2350 direction : class_2350.class_2353.field_11062) {
         // Each neighbour is sampled 5 blocks out, scanning 13 blocks from base + 6 down, so only
         // ground within about six blocks above or below base counts.
         double y = ground(client, x + direction.method_10148() * 5, z + direction.method_10165() * 5, (int)base + 6, 13);
         if (Double.isFinite(y)) {
            sum += y;
            count++;
         }
      }

      // At least three neighbours must be found, and a spot higher than its surroundings gives 0.
      // Example: base 64 with neighbours at 66, 67 and 65 averages 66, a depression of 2.0.
      return count >= 3 ? Math.max(0.0, sum / count - base) : 0.0;
   }

   private static boolean shaderPack() {
      return ShaderPackSupport.active();
   }

   private static void tick(class_310 client) {
      // Any world change, including to null, or a disabled module wipes all state and records the
      // current world.
      if (world != client.field_1687 || !enabled()) {
         world = client.field_1687;
         clear();
      }

      // While method_1493 reports true the simulation is skipped, leaving puffs in place for
      // render.
      if (enabled() && client.field_1687 != null && client.field_1724 != null && !client.method_1493()) {
         // With a shader pack active the list is emptied every tick and nothing spawns.
         if (shaderPack()) {
            clear();
         } else {
            ticks++;
            VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("dynamicmist");
            class_243 camera = client.field_1773.method_19418().method_71156();
            // active is true when at least one placement flag is set; it drives blend and
            // spawning, not the survival of existing puffs.
            boolean active = settings.flag("ground") || settings.flag("valley") || settings.flag("forest");
            blend = DynamicMistMath.approach(blend, active ? 1.0 : 0.0);
            // Rain strength is the largest of the world value, Storm's rain while it runs and
            // RealisticRain's rainfall when active.
            double rain = Math.max(client.field_1687.method_8430(1.0F), Storm.running() ? Storm.rain() : 0.0F);
            if (RealisticRain.active()) {
               rain = Math.max(rain, RealisticRain.rainfall());
            }

            // weather eases toward a target between 1.0 and 1.75 by 3.5% of the gap per tick.
            weather = DynamicMistMath.approach(weather, DynamicMistMath.weather(settings.flag("weather"), rain, Storm.running()));
            clock += 0.05 * settings.number("speed");
            int cap = DynamicMistMath.cap(settings.text("quality"));
            double radius = settings.number("distance");
            double height = settings.number("height");
            AtmosphericWind.Flow wind = AtmosphericWind.sample(ticks * 0.05);
            Iterator<Puff> it = PARTICLES.iterator();

            while (it.hasNext()) {
               Puff p = it.next();
               // previous keeps last tick's position so render can interpolate between the two
               // with the frame's partial tick.
               p.previous = p.pos;
               p.age++;
               // Expire on age or when farther than radius from the camera, compared in squared
               // distance.
               if (p.age >= p.life || p.pos.method_1025(camera) > radius * radius) {
                  it.remove();
               } else {
                  // Strength eases toward the placement score under the current flags, using the
                  // forest and depression values fixed at spawn, so toggling a flag fades puffs
                  // instead of popping them.
                  p.strength = DynamicMistMath.approach(
                     p.strength,
                     DynamicMistMath.placement(
                        settings.flag("ground"), settings.flag("valley"), settings.flag("forest"), p.forest, p.depression
                     )
                  );
                  // Every 10 ticks light and floor are resampled; light moves 35% of the way to
                  // 0.16 + 0.84 * level / 15, which is 0.16 at level 0 and 1.0 at level 15.
                  if (p.age % 10 == 0) {
                     class_2338 at = class_2338.method_49638(p.pos);
                     p.light = p.light
                        + (0.16 + 0.84 * client.field_1687.method_22335(at, client.field_1687.method_8594()) / 15.0 - p.light) * 0.35;
                     // The floor scan starts at the puff's own block row; if nothing is found
                     // within 12 blocks the puff gets at most 30 more ticks.
                     double floor = ground(client, at.method_10263(), at.method_10260(), (int)Math.floor(p.pos.field_1351), 12);
                     if (Double.isFinite(floor)) {
                        p.base = floor;
                     } else {
                        p.life = Math.min(p.life, p.age + 30);
                     }
                  }

                  // Hover height rises slightly with weather: base 64, offset 0.3, height 2 and
                  // weather 1.45 give 64 + 0.12 + 0.6 * 1.0675 = 64.7605.
                  double target = p.base + 0.12 + p.offset * height * (1.0 + (weather - 1.0) * 0.15);
                  // Horizontal drift is 0.3 of the wind plus a per-puff sinusoid of amplitude
                  // 0.09, scaled by 0.05 * speed; vertical motion closes 2.5% of the gap to
                  // target, clamped to 0.025 per tick.
                  class_243 move = new class_243(
                     (wind.x() * 0.3 + Math.sin(p.phase + clock * 0.4) * 0.09) * 0.05 * settings.number("speed"),
                     Math.clamp((target - p.pos.field_1351) * 0.025, -0.025, 0.025),
                     (wind.z() * 0.3 + Math.cos(p.phase + clock * 0.31) * 0.09) * 0.05 * settings.number("speed")
                  );
                  class_243 next = p.pos.method_1019(move);
                  class_2338 block = class_2338.method_49638(next);
                  // Moving into a chunk that method_8393 reports false removes the puff at once.
                  if (!client.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4)) {
                     it.remove();
                  } else {
                     // The segment from the current to the next position is tested with class_3959
                     // using the player as context; a result of type field_1333 lets the full move
                     // through.
                     class_3965 hit = client.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724));
                     if (hit.method_17783() == class_239.class_240.field_1333) {
                        p.pos = next;
                     } else {
                        // Slide along the blocking surface by removing the motion component along its normal.
                        class_243 normal = class_243.method_24954(hit.method_17780().method_62675());
                        // Example: move (0.01, -0.02, 0) against normal (0, 1, 0) leaves tangent
                        // (0.01, 0, 0).
                        class_243 tangent = move.method_1020(normal.method_1021(move.method_1026(normal)));
                        next = p.pos.method_1019(tangent);
                        if (client.field_1687
                              .method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724))
                              .method_17783()
                           == class_239.class_240.field_1333) {
                           p.pos = next;
                        }

                        // Any contact, whether the slide succeeds or not, limits the remaining
                        // life to 35 ticks.
                        p.life = Math.min(p.life, p.age + 35);
                     }
                  }
               }
            }

            // Lowering quality can leave more puffs than cap; the excess is dropped from the list
            // head, which after a render sort is the farthest puff.
            while (PARTICLES.size() > cap) {
               PARTICLES.removeFirst();
            }

            // At most two spawn tries per tick, each passing with probability min(1, density *
            // weather), e.g. density 0.4 in weather 1.45 gives 0.58.
            if (active && !(settings.number("density") <= 0.0) && PARTICLES.size() < cap) {
               for (int attempt = 0; attempt < 2 && PARTICLES.size() < cap; attempt++) {
                  if (!(RANDOM.nextDouble() > Math.min(1.0, settings.number("density") * weather))) {
                     double angle = RANDOM.nextDouble() * Math.PI * 2.0;
                     // The square root of a uniform value spreads spawns evenly over the disc's
                     // area instead of clustering them near the camera; the 3-block margin keeps
                     // new puffs inside the removal radius.
                     double dist = Math.sqrt(RANDOM.nextDouble()) * (radius - 3.0);
                     int x = (int)Math.floor(camera.field_1352 + Math.cos(angle) * dist);
                     int z = (int)Math.floor(camera.field_1350 + Math.sin(angle) * dist);
                     // Ground is searched from the camera's block row down 32 blocks, so ground
                     // above the camera is not found.
                     double base = ground(client, x, z, (int)Math.floor(camera.field_1351), 32);
                     if (Double.isFinite(base)) {
                        class_2338 at = new class_2338(x, (int)base, z);
                        boolean woodland = forest(client, at);
                        // Valley depth is measured only when the valley flag is on, since it costs
                        // extra column scans.
                        double valley = settings.flag("valley") ? depression(client, x, z, base) : 0.0;
                        double strength = DynamicMistMath.placement(settings.flag("ground"), settings.flag("valley"), settings.flag("forest"), woodland, valley);
                        // Spots scoring zero, e.g. outside tagged biomes with only the forest flag
                        // set, are skipped.
                        if (!(strength <= 0.0)) {
                           double offset = 0.08 + RANDOM.nextDouble() * 0.4;
                           class_243 pos = new class_243(x + 0.5, base + 0.12 + offset * height, z + 0.5);
                           class_2338 posBlock = class_2338.method_49638(pos);
                           // The spawn block must have an empty shape and no fluid, and the
                           // vertical segment from just above the ground to the spawn point must
                           // come back as field_1333.
                           if (client.field_1687.method_8320(posBlock).method_26220(client.field_1687, posBlock).method_1110()
                              && client.field_1687.method_8316(posBlock).method_15769()
                              && client.field_1687
                                    .method_17742(
                                       new class_3959(
                                          new class_243(pos.field_1352, base + 0.02, pos.field_1350),
                                          pos,
                                          class_3959.class_3960.field_17558,
                                          class_3959.class_242.field_1347,
                                          client.field_1724
                                       )
                                    )
                                    .method_17783()
                                 == class_239.class_240.field_1333) {
                              Puff puff = new Puff();
                              puff.previous = pos;
                              puff.pos = pos;
                              puff.base = base;
                              puff.offset = offset;
                              puff.forest = woodland;
                              puff.depression = valley;
                              puff.strength = strength;
                              puff.light = 0.16 + 0.84 * client.field_1687.method_22335(posBlock, client.field_1687.method_8594()) / 15.0;
                              puff.size = 2.0 + RANDOM.nextDouble() * 2.0;
                              // Lifetimes run 180 to 299 ticks; phase spans about one full turn
                              // and offsets each puff's drift, roll and texture span.
                              puff.life = 180 + RANDOM.nextInt(120);
                              puff.phase = RANDOM.nextDouble() * 6.283;
                              PARTICLES.add(puff);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Writes one vertex in the pipeline's layout: position, two texture floats, then red, green and
    * blue bytes from rgb's bits 16, 8 and 0, and alpha clamped to 0..1 and scaled to 255.
    */
   private static void vertex(class_243 pos, float u, float v, int rgb, double alpha) {
      VERTICES.putFloat((float)pos.field_1352)
         .putFloat((float)pos.field_1351)
         .putFloat((float)pos.field_1350)
         .putFloat(u)
         .putFloat(v)
         .put((byte)(rgb >> 16))
         .put((byte)(rgb >> 8))
         .put((byte)rgb)
         .put((byte)(Math.clamp(alpha, 0.0, 1.0) * 255.0));
   }

   private static void render(class_4587 matrices) {
      class_310 client = class_310.method_1551();
      // Only the world tick last simulated is drawn, and nothing is drawn after a failure until
      // clear.
      if (enabled() && !shaderPack() && world == client.field_1687 && client.field_1687 != null && !failed && !PARTICLES.isEmpty()) {
         if (CameraEnvironment.surface()) {
            // The texture bound as SceneDepth must exist, or nothing is drawn this frame.
            if (client.method_1522().method_71640() != null) {
               VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("dynamicmist");
               class_243 camera = client.field_1773.method_19418().method_71156();
               // delta is the fraction of the current tick elapsed, used to interpolate positions,
               // age and clock.
               float delta = client.method_61966().method_60637(false);
               Quaternionf rotation = client.field_1773.method_19418().method_23767();
               // The camera's rotated right and up axes make every quad face the camera.
               Vector3f rightVector = new Vector3f(1.0F, 0.0F, 0.0F).rotate(rotation);
               Vector3f upVector = new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation);
               class_243 right = new class_243(rightVector.x, rightVector.y, rightVector.z);
               class_243 up = new class_243(upVector.x, upVector.y, upVector.z);
               // Back to front so translucent quads blend correctly.
               PARTICLES.sort(Comparator.comparingDouble(other -> -other.pos.method_1025(camera)));
               // Rewinds the shared vertex buffer; only this method writes to it.
               VERTICES.clear();
               int tint = settings.color("color");

               for (Puff p : PARTICLES) {
                  double age = (double)p.age + delta;
                  double t = age / p.life;
                  // Alpha multiplies lifetime fade, distance fade, global blend, density,
                  // placement strength, weather and a smoothstep that thins puffs risen above
                  // their floor; below 0.002 the puff is skipped.
                  double alpha = LavafallMistMath.fade(age, p.life)
                     * JungleMistMath.fade(p.pos.method_1022(camera), settings.number("distance"))
                     * blend
                     * settings.number("density")
                     * p.strength
                     * weather
                     * DynamicMistMath.altitude(p.pos.field_1351 - p.base, settings.number("height"));
                  if (!(alpha < 0.002)) {
                     // Positions are interpolated and made camera-relative before being narrowed
                     // to float.
                     class_243 pos = p.previous.method_35590(p.pos, delta).method_1020(camera);
                     // Puffs grow up to 25% over their life, e.g. size 3 at t = 0.8 gives 3.6.
                     double size = p.size * (1.0 + t * 0.25);
                     int color = 0;

                     // Scale each RGB channel of the tint by the puff's light level.
                     for (int shift = 0; shift <= 16; shift += 8) {
                        // A channel of 200 with light 0.5 becomes 100.
                        color |= (int)(((tint >>> shift) & 255) * p.light) << shift;
                     }

                     alpha *= 0.34;
                     // The quad rolls slowly by at most 0.08 radians, out of step between puffs
                     // through phase.
                     double angle = Math.sin(p.phase + 0.0015 * age) * 0.08;
                     double cos = Math.cos(angle);
                     double sin = Math.sin(angle);
                     // r is the half-width along the rolled right axis; u is the half-height,
                     // capped at 0.55 * height and at 0.45 * size, so quads are always wider than
                     // tall.
                     class_243 r = right.method_1021(cos).method_1019(up.method_1021(sin)).method_1021(size);
                     class_243 u = up.method_1021(cos).method_1020(right.method_1021(sin)).method_1021(Math.min(settings.number("height") * 0.55, size * 0.45));
                     // Each puff gets a one-unit texture span starting at seed * 8; phase up to
                     // 6.283 gives seed 0 to 50.
                     int seed = (int)(p.phase * 8.0);
                     float base = seed * 8;
                     class_243 a = pos.method_1020(r).method_1020(u);
                     class_243 b = pos.method_1019(r).method_1020(u);
                     class_243 d = pos.method_1020(r).method_1019(u);
                     class_243 e = pos.method_1019(r).method_1019(u);
                     // Two triangles, a-b-e and a-e-d, cover the quad.
                     vertex(a, base, 1.0F, color, alpha);
                     vertex(b, base + 1.0F, 1.0F, color, alpha);
                     vertex(e, base + 1.0F, 0.0F, color, alpha);
                     vertex(a, base, 1.0F, color, alpha);
                     vertex(e, base + 1.0F, 0.0F, color, alpha);
                     vertex(d, base, 0.0F, color, alpha);
                  }
               }

               // At 24 bytes per vertex, count is the number of vertices written.
               int count = VERTICES.position() / 24;
               if (count == 0) {
                  return;
               }

               // Flipping sets the limit to the written length so only that range is uploaded.
               VERTICES.flip();

               try {
                  if (vertices == null) {
                     // Sized to the full VERTICES capacity, so the 144-puff maximum fits without
                     // reallocation.
                     vertices = new class_11285(() -> "Dynamic mist", 42, VERTICES.capacity());
                  }

                  GpuBuffer buffer = vertices.method_71119();
                  CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
                  // Only the written prefix of the GPU buffer is overwritten.
                  encoder.writeToBuffer(buffer.slice(0L, VERTICES.remaining()), VERTICES);
                  // OPTIONS carries the interpolated clock in m00, continuing the per-tick 0.05 *
                  // speed step.
                  OPTIONS.identity().m00((float)(clock + delta * 0.05 * settings.number("speed"))).m01(0.0F);
                  // The transform combines the global model-view matrix with the event's pose
                  // matrix, with white colour and zero offset.
                  GpuBufferSlice transform = RenderSystem.getDynamicUniforms()
                     .method_71106(new Matrix4f(RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()), WHITE, ZERO, OPTIONS);

                  // The pass renders into method_71639 of the main target; OptionalInt.empty()
                  // passes no clear value.
                  try (RenderPass pass = encoder.createRenderPass(
                        () -> "Dynamic ground mist", client.method_1522().method_71639(), OptionalInt.empty()
                     )) {
                     pass.setPipeline(PIPELINE);
                     RenderSystem.bindDefaultUniforms(pass);
                     pass.setUniform("DynamicTransforms", transform);
                     pass.bindTexture("SceneDepth", client.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                     pass.setVertexBuffer(0, buffer);
                     pass.draw(0, count);
                  }

                  vertices.method_71121();
               } catch (RuntimeException ex) {
                  failed = true;
                  LoggerFactory.getLogger("VisualClient").warn("Dynamic Mist rendering unavailable", ex);
               }
            }
         }
      }
   }

   /**
    * Per-puff state written by tick and read by render; life is a double so age / life divides
    * without truncation.
    */
   private static class Puff {
      class_243 pos;
      class_243 previous;
      double size;
      double life;
      double phase;
      double base;
      double offset;
      double depression;
      double strength;
      double light;
      int age;
      boolean forest;
   }

   private DynamicMist() {
   }
}
