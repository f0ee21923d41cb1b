// Stand-in for Fabric API (not shipped): keeps fluid render handlers by fluid.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_3611;

public final class FluidRenderHandlerRegistry {
	public static final FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistry();
	private final Map<class_3611, FluidRenderHandler> handlers = new HashMap<>();

	private FluidRenderHandlerRegistry() {}

	public synchronized FluidRenderHandler get(class_3611 fluid) {
		return handlers.get(fluid);
	}

	public synchronized void register(class_3611 fluid, FluidRenderHandler handler) {
		handlers.put(fluid, handler);
	}
}
