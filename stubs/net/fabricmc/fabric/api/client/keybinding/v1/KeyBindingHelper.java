// Stand-in for Fabric API (not shipped): keeps registered key bindings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
	private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

	private KeyBindingHelper() {}

	public static synchronized class_304 registerKeyBinding(class_304 keyBinding) {
		// No duplicate check here; Fabric refuses a binding registered twice or one whose id is
		// taken.
		KEY_BINDINGS.add(keyBinding);
		// As Fabric does, the options' list of every binding holds the registered ones too.
		net.minecraft.class_315 options = net.minecraft.class_310.method_1551().field_1690;
		net.minecraft.class_304[] all = java.util.Arrays.copyOf(options.field_1839, options.field_1839.length + 1);
		all[all.length - 1] = keyBinding;
		options.field_1839 = all;
		return keyBinding;
	}

	/** Stand-in helper (not Fabric API): every registered key binding, in order. */
	public static synchronized List<class_304> keyBindings() {
		return List.copyOf(KEY_BINDINGS);
	}
}
