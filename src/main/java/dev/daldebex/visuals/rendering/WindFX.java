/*
 * Drives a smoothed wind vector, a sway amount and an animation clock once per tick for the windfx
 * module, and hands them to the terrain and streak effects. tick saves the previous values, then
 * eases each toward a target built from the strength setting, weather, optional gusts and the
 * direction angle. beginFrame blends previous and current values by the frame's partial tick
 * before passing them to WindTerrainSupport, so motion stays smooth between ticks. init also gives
 * AtmosphericWind this vector as its source while the module is on.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.systems.RenderPass;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.bootstrap.WindTerrainSupport;
import dev.daldebex.visuals.config.VisualConfig;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

public final class WindFX {
    private static double x, z, px, pz, time, pt, sway, ps;
    private static Object world;
    private static int ticks;
    public static boolean nativeTerrain() { return WindTerrainSupport.nativeTerrain(); }

    public static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("windfx").enabled;
    }

    public static boolean leaves() {
        return enabled() && VisualsByDaldebex.visualModule("windfx").flag("leaves");
    }

    public static void init() {
        WindStreaks.init();
        AtmosphericWind.setSource(seconds -> enabled() ? new AtmosphericWind.Flow(x, z) : AtmosphericWind.fallback(seconds));
        ClientTickEvents.END_CLIENT_TICK.register(WindFX::tick);
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> WindTerrainSupport.close());
    }

    private static void tick(class_310 client) {
        // Entering a new world zeros the vector, clock and sway so nothing carries over from the
        // previous one.
        if (world != client.field_1687) { world = client.field_1687; px = pz = x = z = pt = time = ps = sway = 0D; }
        if (client.field_1687 == null || client.field_1724 == null) { WindStreaks.clear(); return; }
        if (client.method_1493()) return;
        // Saving the previous values before updating gives beginFrame two points to interpolate
        // between.
        px = x; pz = z; pt = time; ps = sway; ++ticks;

        VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("windfx"); var on = enabled();
        time += 0.05D * (on ? settings.number("speed") : 1D);
        final var rain = settings.flag("weather")
                ? Math.max(client.field_1687.method_8430(1F), Storm.running() ? Storm.rain() : 0F) : 0D;
        final var thunder = settings.flag("weather") && (Storm.running() || client.field_1687.method_8546());
        double strength = on
                ? WindMath.strength(settings.number("strength"), rain, thunder) * 0.45D : 0D;
        if (on && settings.flag("gusts")) strength *= WindMath.gust(time, settings.number("frequency"));
        // The cap of 3 bounds gust peaks whatever the settings multiply to.
        strength = Math.min(3D, strength);
        final var direction = Math.toRadians(settings.number("direction"));
        // Each tick closes 8% of the gap to the target, so direction or strength changes ease in
        // over many ticks rather than jumping.
        x += (Math.cos(direction) * strength - x) * 0.08D;
        z += (Math.sin(direction) * strength - z) * 0.08D;
        // Sway eases toward 1 when the sway flag is on and toward 0 otherwise, at 12% per tick.
        sway += ((on && settings.flag("sway") ? 1D : 0D) - sway) * 0.12D;
        WindStreaks.tick(client, on && settings.flag("airborne"), x, z, settings.number("speed"));
    }

    public static void beginFrame() {
        if (!nativeTerrain()) return;
        final var client = class_310.method_1551();
        final var alpha = client.method_61966().method_60637(false);
        // With no world, influence is zero, so the terrain receives a zero force.
        final var influence = client.field_1687 == null ? 0D : ps + (sway - ps) * alpha;
        final var forceX = (px + (x - px) * alpha) * influence;
        final var forceZ = (pz + (z - pz) * alpha) * influence;
        WindTerrainSupport.update((float) forceX, (float) forceZ, (float) (pt + (time - pt) * alpha));
    }

    public static void bind(RenderPass pass) {
        WindTerrainSupport.bind(pass);
    }

    private WindFX() {}
}
