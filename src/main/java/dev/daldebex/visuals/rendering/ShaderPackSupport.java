/*
 * Reports whether Iris has a shader pack in use, calling its API through reflection so the class
 * loads without Iris; the methods are found on the first call and kept.
 */
package dev.daldebex.visuals.rendering;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

/** Iris API bridge; works without Iris installed. */
public final class ShaderPackSupport {
    /**
     * Checked once at class load, so Iris state is read per call only when the mod is present.
     */
    private static final boolean IRIS_LOADED = FabricLoader.getInstance().isModLoaded("iris");

    private static Method instance;

    private static Method active;
    /**
     * Any lookup or call failure returns true, the same choice RealisticRain makes, so rain is
     * suppressed whenever the state is unknown.
     */
    public static boolean active() {
        if (!IRIS_LOADED) return false;
        try {
            // instance is set last, so a failed lookup leaves it null and the next call tries
            // again.
            if (instance == null) {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Method getter = api.getMethod("getInstance");
                Method query = api.getMethod("isShaderPackInUse");
                active = query;
                instance = getter;
            }
            return (Boolean) active.invoke(instance.invoke(null));
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return true; // unknown state must not double-render.
        }
    }
    private ShaderPackSupport() {
    }
}
