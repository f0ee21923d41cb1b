/*
 * Edits the label fields of an entity's render state after class_897.method_62354 fills it. For
 * the client's own player during active Freelook with selfNametag set, it fills field_53337 and
 * field_53338 when the checks below pass, then stops. For other entities with nametags on, a
 * player's label can be swapped for EntityVisuals.pingLabel, and it is cleared when
 * EntityOverlayPolicy.replacesLabel says so.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.entity.EntityOverlayPolicy;
import dev.daldebex.visuals.modules.entity.EntityVisuals;
import dev.daldebex.visuals.modules.motion.Freelook;

import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_897;
import net.minecraft.class_9064;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public abstract class EntityRendererMixin
{
	@Inject(method = "method_62354", at = @At("TAIL"))
	private void visuals$label(class_1297 entity, class_10017 state, float tick, CallbackInfo ci)
	{
		if (!VisualsByDaldebex.ready()) return;
		class_310 client = class_310.method_1551();

		if (entity == client.field_1724 && Freelook.active() && VisualsByDaldebex.config().on("freelook") && VisualsByDaldebex.config().module("freelook").flag("selfNametag"))
		{
			// field_53332 is compared against 1024 when method_21751 is true and 4096 otherwise;
			// every condition must pass or the label stays as the game left it.
			if (!client.field_1690.method_31044().method_31034() && !client.field_1724.method_7325() && !entity.method_5756(client.field_1724) && !entity.method_5782() && state.field_53332 < (entity.method_21751() ? 1024 : 4096))
			{
				state.field_53337 = entity.method_5476();
				state.field_53338 = entity.method_56072().method_55675(class_9064.field_47745, 0, entity.method_61415(tick));
			}

			// Returning here skips the nametags module entirely for the client's own player in
			// this mode.
			return;
		}

		EntityVisuals.Target target = EntityVisuals.target(entity);
		if (!VisualsByDaldebex.config().on("nametags")) return;
		VisualConfig.ModuleState s = VisualsByDaldebex.config().module("nametags");
		// A player's shown label gains its ping with "Player ping" on.
		if (s.flag("ping") && entity instanceof class_1657 player && state.field_53337 != null) state.field_53337 = EntityVisuals.pingLabel(player);

		// The ping swap runs first and only when a label already exists, so clearing here still
		// wins when the policy replaces the label.
		if (target != null
			&& EntityOverlayPolicy.replacesLabel(target.settings(), s, entity instanceof class_1542, target.distance, target.visible, client.field_1690.field_1842)) state.field_53337 = null;
	}
}
