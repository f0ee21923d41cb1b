// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The resource manager: the client's finds assets/<namespace>/<path> on the class path (the mod's own and any vanilla files shipped there). */
public interface class_3300 extends net.minecraft.class_5912 {
    /** Every id the client's resource manager and texture manager were asked for, in order. */
    java.util.Set<class_2960> ASKED = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());

    /** The client's resource manager, reading the class path. */
    static class_3300 classPath() {
        return id -> {
            ASKED.add(id);
            String name = "assets/" + id.method_12836() + "/" + id.method_12832();
            java.net.URL url = class_3300.class.getClassLoader().getResource(name);
            return url == null ? java.util.Optional.empty() : java.util.Optional.of(new class_3298(url::openStream));
        };
    }
}
