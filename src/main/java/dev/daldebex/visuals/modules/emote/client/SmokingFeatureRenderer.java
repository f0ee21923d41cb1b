/*
 * Draws, only for the local player's render state, the cigarette in the arm named by
 * state.field_55303 and, while the lighter is open enough, the lighter in the opposite arm. Each
 * draw wraps the item renderer in a push, transform and pop, so the model's matrix stack is left
 * as it was found.
 */
package dev.daldebex.visuals.modules.emote.client;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_1306;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * Draws the emote's cigarette and lighter in the local player's hands on the
 * player model.
 */
public final class SmokingFeatureRenderer {
	private SmokingFeatureRenderer() {
	}

	/**
	 * Compares state.field_53528 with the local player's method_5628 result, and passes only while
	 * the emote is active.
	 */
	public static boolean local(class_10055 state) {
		class_310 client = class_310.method_1551();
		return SmokingClient.active() && client.field_1724 != null &&
				state.field_53528 == client.field_1724.method_5628();
	}

	public static void render(class_591 model,
			class_4587 matrices, class_11659 queue, int light,
			class_10055 state, float yaw, float pitch) {
		if (!local(state) || state.field_53333) return;
		draw(model, matrices, queue, light, state, state.field_55303, true);
		// The lighter is drawn only while light(1F) exceeds 0.05, so it disappears once the eased
		// value has nearly returned to zero.
		if (SmokingClient.light(1F) > .05D) {
			draw(model, matrices, queue, light, state, state.field_55303.method_5928(), false);
		}
		SmokingClient.renderedThirdPerson++;
	}

	private static void draw(class_591 model,
			class_4587 matrices, class_11659 queue, int light,
			class_10055 state, class_1306 arm, boolean cigarette) {
		class_310 client = class_310.method_1551();
		matrices.method_22903();
		// Move to the requested arm.
		model.method_72859(state, arm, matrices);
		// Orient the prop like a held item, then shift it into the grip.
		matrices.method_22907(class_7833.field_40714.rotationDegrees(-90F));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180F));
		// The x offset is mirrored between the two arms, and the cigarette alone is then scaled to
		// three quarters.
		matrices.method_46416((arm == class_1306.field_6182 ? -1F : 1F) / 16F,
				2F / 16F, -10F / 16F);
		if (cigarette) matrices.method_22905(.75F, .75F, .75F);
		client.method_1561().method_43336().method_3233(client.field_1724, cigarette ?
						EmoteProps.CIGARETTE : EmoteProps.LIGHTER,
				cigarette ? class_811.field_4315 :
						arm == class_1306.field_6183 ? class_811.field_4320 :
								class_811.field_4323,
				matrices, queue, light);
		matrices.method_22909();
	}
}
