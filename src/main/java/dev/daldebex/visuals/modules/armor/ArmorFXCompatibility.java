/*
 * Checks at most once per second whether Iris reports an active shader pack, calling its API by
 * reflection; basic() is true with a shader pack or the compatibility flag, and ArmorFXAttachments
 * then skips its decorations.
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.VisualsByDaldebex;

import net.fabricmc.loader.api.FabricLoader;

/** Periodically probes Iris for an active shader pack; falls back to basic rendering when one is in use. */
public final class ArmorFXCompatibility {
    private static long checked; private static boolean shaders;
    public static void tick() {
        long now = System.nanoTime();
        if (now - checked < 1_000_000_000L) return; checked = now;
        if (!FabricLoader.getInstance().isModLoaded("iris")) { shaders = false; return; }
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            shaders = (Boolean) api.getMethod("isShaderPackInUse").invoke(instance);
        } catch (ReflectiveOperationException | LinkageError ignored) { shaders = true; }
    }
    public static boolean basic() { return shaders || VisualsByDaldebex.config().module("armorfx").flag("compatibility"); }
    private ArmorFXCompatibility() {}
}
