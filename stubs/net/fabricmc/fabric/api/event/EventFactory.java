// Stand-in for Fabric API (not shipped): creates array-backed events.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.function.Function;

public final class EventFactory {
	private EventFactory() {}

	@SuppressWarnings("unchecked")
	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new Event<>((T[]) Array.newInstance(type, 0), invokerFactory);
	}
}
