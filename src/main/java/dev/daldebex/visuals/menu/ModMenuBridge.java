/*
 * Opens a mod list screen over the given parent. If Mod Menu is loaded, its screen is built by
 * reflection. If that mod is absent or reflection fails, the local ModsScreen is used.
 */
package dev.daldebex.visuals.menu;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.slf4j.LoggerFactory;

public final class ModMenuBridge {
	
	public static void open(class_437 parent) {
		if (net.fabricmc.loader.api.FabricLoader.getInstance().isModLoaded("modmenu"))
			try {
				Class<?> type = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
				class_437 screen = (class_437) type.getConstructor(class_437.class).newInstance(parent);
				class_310.method_1551().method_1507(screen);
				return;
			} catch (ReflectiveOperationException | LinkageError exception) {
				LoggerFactory.getLogger("visualbyaxolbtc").error("Unable to open installed Mod Menu", exception);
			}
		class_310.method_1551().method_1507(new ModsScreen(parent));
	}
	
	private ModMenuBridge() {
	}
	
}
