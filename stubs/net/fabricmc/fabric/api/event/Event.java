// Stand-in for Fabric API (not shipped): an event holding registered callbacks; invoker() calls them all.
package net.fabricmc.fabric.api.event;

import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
	private final Function<T[], T> invokerFactory;
	private T[] handlers;
	private T invoker;

	Event(T[] empty, Function<T[], T> invokerFactory) {
		this.invokerFactory = invokerFactory;
		this.handlers = empty;
		this.invoker = invokerFactory.apply(empty);
	}

	public T invoker() {
		return invoker;
	}

	/**
	 * Only this plain register exists here; Fabric API's Event also registers listeners by phase,
	 * with an ordering between phases.
	 */
	public synchronized void register(T listener) {
		if (listener == null) throw new NullPointerException("listener");
		handlers = Arrays.copyOf(handlers, handlers.length + 1);
		handlers[handlers.length - 1] = listener;
		invoker = invokerFactory.apply(handlers);
	}
}
