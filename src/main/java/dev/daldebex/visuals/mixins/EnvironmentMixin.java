/*
 * Post-processes each value class_12202.method_75689 returns for an attribute, in a fixed
 * precedence: hidden clouds, then storm and lightning tint, then blizzard whiteout, then the
 * atmosphere module. The first stage that sets a value returns, so later stages never see that
 * attribute. Values are cast to T unchecked, so each branch must box the same type the game
 * returned for that attribute, or callers fail with ClassCastException.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.CameraEnvironment;
import dev.daldebex.visuals.rendering.CinematicSky;
import dev.daldebex.visuals.rendering.EnhancedWeather;
import dev.daldebex.visuals.rendering.Lightning;
import dev.daldebex.visuals.rendering.Storm;

import net.minecraft.class_12197;
import net.minecraft.class_12202;
import net.minecraft.class_12206;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_12202.class)
public abstract class EnvironmentMixin
{
	@Inject(method = "method_75689", at = @At("RETURN"), cancellable = true)
	private <T> void visuals$environment(class_12197<T> attribute, float tick, CallbackInfoReturnable<T> cir)
	{
		// Under the cinematic sky the game's clouds are hidden (no alpha) unless its "Vanilla
		// clouds" flag is on; No Clouds hides them always.
		if (attribute == class_12206.field_64126 && (CinematicSky.hidesClouds() || VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("noclouds")))
		{
			@SuppressWarnings("unchecked")
			T hidden = (T) Integer.valueOf(0);
			cir.setReturnValue(hidden);
			return;
		}

		// Storm.skyColor tints the returned color first and Lightning.skyColor is applied to that
		// result, for both field_63746 and field_64126.
		if ((Storm.running() || Lightning.flash() > 0) && (attribute == class_12206.field_63746 || attribute == class_12206.field_64126))
		{
			@SuppressWarnings("unchecked")
			T storm = (T) Integer.valueOf(Lightning.skyColor(Storm.skyColor((Integer) cir.getReturnValue())));
			cir.setReturnValue(storm);
			return;
		}

		double blizzard = EnhancedWeather.whiteout();

		// Whiteout weights a blend toward the fixed color 192, 213, 229; values at or below 0.001
		// skip the branch.
		if (blizzard > 0.001)
		{
			Object weather = null;

			if (attribute == class_12206.field_63742)
			{
				int original = (Integer) cir.getReturnValue();
				// Each channel is a linear blend, e.g. red 100 with blizzard 0.5 gives 100*0.5 +
				// 192*0.5 = 146; the packed result has no high byte.
				int r = (int)(((original >> 16) & 0xFF) * (1.0 - blizzard) + 192 * blizzard);
				int g = (int)(((original >> 8) & 0xFF) * (1.0 - blizzard) + 213 * blizzard);
				int b = (int)((original & 0xFF) * (1.0 - blizzard) + 229 * blizzard);
				weather = r << 16 | g << 8 | b;
			}
			else if (attribute == class_12206.field_64120) weather = (float)(((Number) cir.getReturnValue()).floatValue() * (1.0 - blizzard));
			else if (attribute == class_12206.field_64121)
			{
				float original = ((Number) cir.getReturnValue()).floatValue();
				// This only pulls the value down toward 28: original 100 with blizzard 0.5 gives
				// 100 + (28-100)*0.5 = 64, while an original below 28 is unchanged.
				weather = (float)(original + (Math.min(original, 28.0F) - original) * blizzard);
			}

			// Other attributes during a blizzard fall through to the atmosphere module.
			if (weather != null)
			{
				@SuppressWarnings("unchecked")
				T cast = (T) weather;
				cir.setReturnValue(cast);
				return;
			}
		}

		if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("atmosphere")) return;
		VisualConfig.ModuleState s = VisualsByDaldebex.config().module("atmosphere");
		boolean waterAttribute = attribute == class_12206.field_63744 || attribute == class_12206.field_64124 || attribute == class_12206.field_64125;
		// Water attributes need the waterOverride flag; all others apply only when
		// CameraEnvironment.surface() is true.
		if (waterAttribute && !s.flag("waterOverride")) return;
		if (!waterAttribute && !CameraEnvironment.surface()) return;

		Object value = null;
		// The configured colors are defaults; a named preset replaces both, and any other preset
		// name keeps them.
		int sky = s.color("sky");
		int fog = s.color("fog");

		switch (s.text("preset"))
		{
			case "Deep Space" ->
			{
				sky = 0x11152E;
				fog = 0x242745;
			}
			case "Arctic" ->
			{
				sky = 0x8FBED4;
				fog = 0xBCD7E0;
			}
			case "Golden Hour" ->
			{
				sky = 0x8097B4;
				fog = 0xD9B187;
			}
			case "Lavender Dusk" ->
			{
				sky = 0x686991;
				fog = 0x8D7DA2;
			}
			case "Rose Dawn" ->
			{
				sky = 0xA09EC1;
				fog = 0xC598AB;
			}
			case "Emerald Night" ->
			{
				sky = 0x143333;
				fog = 0x2E555B;
			}
		}

		// Only the first matching attribute is set; the sky and fog flags gate their own
		// attributes, while the later attributes are overridden whenever this point is reached.
		if (attribute == class_12206.field_63746 && s.flag("skyOverride")) value = sky & 0x00FFFFFF;
		else if (attribute == class_12206.field_63742 && s.flag("fogOverride")) value = fog & 0x00FFFFFF;
		else if (attribute == class_12206.field_64120 && s.flag("fogOverride")) value = (float) Math.min(s.number("fogStart"), s.number("fogEnd") - 1.0);
		else if (attribute == class_12206.field_64121 && s.flag("fogOverride")) value = (float) s.number("fogEnd");
		else if (attribute == class_12206.field_64344) value = (float) s.number("stars");
		else if (attribute == class_12206.field_63748) value = (float) s.number("cloudHeight");
		else if (attribute == class_12206.field_64126) value = s.flag("clouds") ? s.color("cloudColor") : 0;
		else if (attribute == class_12206.field_63744) value = s.color("waterFog") & 0x00FFFFFF;
		else if (attribute == class_12206.field_64124) value = 0.0F;
		else if (attribute == class_12206.field_64125) value = (float) s.number("waterDistance");
		else if (attribute == class_12206.field_64339) value = (s.color("sunset") & 0x00FFFFFF) | (((Integer) cir.getReturnValue()).intValue() & 0xFF000000);
		else if (attribute == class_12206.field_64346) value = (float) Math.max(((Number) cir.getReturnValue()).floatValue(), s.number("light"));
		else if (attribute == class_12206.field_64340 || attribute == class_12206.field_64341 || attribute == class_12206.field_64342)
		{
			double angle = ((Number) cir.getReturnValue()).doubleValue();
			// time 0 gives -90 degrees, 6000 gives 0 and 18000 gives 180; the sun and moon offsets
			// are then added per attribute, and field_64342 gets none.
			if (s.flag("timeOverride")) angle = ((s.number("time") / 24000.0) - 0.25) * 360.0;
			value = (float)(angle + (attribute == class_12206.field_64341 ? s.number("moon") : attribute == class_12206.field_64340 ? s.number("sun") : 0.0));
		}

		if (value != null)
		{
			@SuppressWarnings("unchecked")
			T cast = (T) value;
			cir.setReturnValue(cast);
		}
	}
}
