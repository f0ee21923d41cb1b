// Stand-in for Fabric API (not shipped): keeps resource reloaders per resource type.
package net.fabricmc.fabric.api.resource.v1;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_4013;

public final class ResourceLoader {
	private static final Map<class_3264, ResourceLoader> LOADERS = new HashMap<>();
	private final Map<class_2960, class_4013> reloaders = new LinkedHashMap<>();

	private ResourceLoader() {}

	public static synchronized ResourceLoader get(class_3264 type) {
		return LOADERS.computeIfAbsent(type, t -> new ResourceLoader());
	}

	public synchronized void registerReloader(class_2960 id, class_4013 reloader) {
		reloaders.put(id, reloader);
	}

	/** Stand-in helper (not Fabric API): the registered reloaders by id, in order. */
	public synchronized Map<class_2960, class_4013> reloaders() {
		return new LinkedHashMap<>(reloaders);
	}
}
