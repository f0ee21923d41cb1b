// Stand-in for Fabric API (not shipped): keeps HUD elements; addFirst ones draw before addLast ones.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;

public final class HudElementRegistry {
	private static final Map<class_2960, HudElement> FIRST = new LinkedHashMap<>();
	private static final Map<class_2960, HudElement> LAST = new LinkedHashMap<>();

	private HudElementRegistry() {}

	public static synchronized void addFirst(class_2960 id, HudElement element) {
		FIRST.put(id, element);
	}

	public static synchronized void addLast(class_2960 id, HudElement element) {
		LAST.put(id, element);
	}

	/** Stand-in helper (not Fabric API): the elements drawn before the game's own HUD, then those after it. */
	public static synchronized List<HudElement> first() {
		return new ArrayList<>(FIRST.values());
	}

	public static synchronized List<HudElement> last() {
		return new ArrayList<>(LAST.values());
	}

	/** Stand-in helper (not Fabric API): every registered element in drawing order. */
	public static synchronized List<HudElement> elements() {
		List<HudElement> all = new ArrayList<>(FIRST.values());
		all.addAll(LAST.values());
		return all;
	}
}
