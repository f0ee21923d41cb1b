// Stand-in for Fabric API (not shipped): keeps particle factories by particle type.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_4002;
import net.minecraft.class_707;

public final class ParticleFactoryRegistry {
	private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();
	private final Map<class_2396<?>, PendingParticleFactory<?>> factories = new LinkedHashMap<>();

	private ParticleFactoryRegistry() {}

	public static ParticleFactoryRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
		factories.put(type, factory);
	}

	/** Stand-in helper (not Fabric API): the factory registered for a type, or null. */
	@SuppressWarnings("unchecked")
	public synchronized <T extends class_2394> PendingParticleFactory<T> get(class_2396<T> type) {
		return (PendingParticleFactory<T>) factories.get(type);
	}

	@FunctionalInterface
	public interface PendingParticleFactory<T extends class_2394> {
		class_707<T> create(class_4002 sprites);
	}
}
