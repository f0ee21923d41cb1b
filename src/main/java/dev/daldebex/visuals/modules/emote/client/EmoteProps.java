package dev.daldebex.visuals.modules.emote.client;

import dev.daldebex.visuals.modules.emote.SmokingModule;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

/**
 * Shared item stacks for the cigarette and the lighter, whose custom model data
 * follows the emote's burn and flame state.
 */
public final class EmoteProps {
	public static final class_1799 CIGARETTE = prop("cigarette");
	public static final class_1799 LIGHTER = prop("lighter");

	/**
	 * -1 matches no stage, so the first update() always writes the cigarette's model data.
	 */
	private static int stage = -1;
	private static boolean lit;
	private static boolean open;

	private static class_1799 prop(String model) {
		class_1799 stack = new class_1799(class_1802.field_8407);
		stack.method_57379(class_9334.field_54199, SmokingModule.id(model));
		return stack;
	}

	/** Refreshes the props' model data only when their visible state changes. */
	public static void update(boolean glowing, float burn, boolean lighterOpen) {
		// Burn 0.5 gives stage 1 and 0.7 gives stage 2.
		int next = burn >= .66D ? 2 : burn >= .33D ? 1 : 0;
		if (next != stage || lit != glowing) {
			stage = next;
			lit = glowing;
			// The exact burn value is stored, but only when the stage or glow changes, so within a
			// stage it keeps the value from that change.
			CIGARETTE.method_57379(class_9334.field_49637, new class_9280(
					List.of(burn), List.of(glowing), List.of(), List.of()));
		}
		// Also writes when the component is absent, because a first call with the lighter closed
		// would otherwise match the initial open value and skip.
		if (open != lighterOpen || !LIGHTER.method_57826(class_9334.field_49637)) {
			open = lighterOpen;
			LIGHTER.method_57379(class_9334.field_49637,
					new class_9280(List.of(), List.of(open), List.of(), List.of()));
		}
	}
}
