// Stand-in for Fabric API (not shipped): keeps fluid render handlers by fluid; water's comes built in,
// its still and flowing sprites from the block atlas.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

public final class FluidRenderHandlerRegistry {
	public static final FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistry();
	private final Map<class_3611, FluidRenderHandler> handlers = new HashMap<>();

	private FluidRenderHandlerRegistry() {
		// Only this fluid has a built-in handler here, with two sprites; Fabric API also builds in
		// lava and the flowing fluids, plus a water overlay sprite.
		handlers.put(class_3612.field_15910, (view, pos, state) -> {
			class_1059 atlas = (class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_5275);
			return new class_1058[] {atlas.method_4608(class_2960.method_60656("block/water_still")), atlas.method_4608(class_2960.method_60656("block/water_flow"))};
		});
	}

	public synchronized FluidRenderHandler get(class_3611 fluid) {
		return handlers.get(fluid);
	}

	public synchronized void register(class_3611 fluid, FluidRenderHandler handler) {
		handlers.put(fluid, handler);
	}
}
