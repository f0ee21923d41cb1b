/*
 * Replaces the results of three class_1937 queries at their head: a long value comes from the
 * atmosphere module's "time" number, and two float levels (the ones this mixin labels rain and
 * thunder) come from WeatherTransitions or from a fixed 0 or 1 picked by a weather mode.
 * visuals$weather resolves that mode, and "Server" means the original method runs unchanged. All
 * overrides apply only to class_638 instances, and while WeatherTransitions.sampling() is true the
 * two level methods always fall through to the original.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.rendering.WeatherTransitions;

import net.minecraft.class_1937;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1937.class)
public abstract class WorldMixin {
    /**
     * The && order means config() is only consulted after ready() has returned true.
     */
    private boolean visuals$active() {
        return (Object) this instanceof class_638 && VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("atmosphere");
    }

    @Inject(method = "method_8532", at = @At("HEAD"), cancellable = true)
    private void visuals$time(CallbackInfoReturnable<Long> cir) {
        if (visuals$active() && VisualsByDaldebex.config().module("atmosphere").flag("timeOverride")) {
            cir.setReturnValue((long) VisualsByDaldebex.config().module("atmosphere").number("time"));
        }
    }

    @Inject(method = "method_8430", at = @At("HEAD"), cancellable = true)
    private void visuals$rain(float delta, CallbackInfoReturnable<Float> cir) {
        // Returning without setting a value lets the original method compute the level.
        if (WeatherTransitions.sampling()) {
            return;
        }
        // Transition values take precedence over the configured mode.
        if ((Object) this instanceof class_638 && WeatherTransitions.overrides()) {
            cir.setReturnValue(WeatherTransitions.rain());
            return;
        }
        var mode = visuals$weather();
        // Any mode other than "Server" forces the level: "Clear" gives 0 and any other text, such
        // as "Storm", gives 1.
        if (!mode.equals("Server")) {
            cir.setReturnValue(mode.equals("Clear") ? 0f : 1f);
        }
    }

    @Inject(method = "method_8478", at = @At("HEAD"), cancellable = true)
    private void visuals$thunder(float delta, CallbackInfoReturnable<Float> cir) {
        if (WeatherTransitions.sampling()) {
            return;
        }
        if ((Object) this instanceof class_638 && WeatherTransitions.overrides()) {
            cir.setReturnValue(WeatherTransitions.thunder());
            return;
        }
        var mode = visuals$weather();
        if (!mode.equals("Server")) {
            // Only "Storm" gives thunder 1, so a non-Server mode other than "Clear" or "Storm"
            // rains at 1 with thunder at 0.
            cir.setReturnValue(mode.equals("Storm") ? 1f : 0f);
        }
    }

    private String visuals$weather() {
        if (!((Object) this instanceof class_638) || !VisualsByDaldebex.ready()) {
            return "Server";
        }
        // When weatherfx is on, its "weather" text wins even if atmosphere is also on; otherwise
        // the atmosphere text is used, but only while visuals$active holds.
        if (VisualsByDaldebex.config().on("weatherfx")) {
            return VisualsByDaldebex.config().module("weatherfx").text("weather");
        }
        return visuals$active() ? VisualsByDaldebex.config().module("atmosphere").text("weather") : "Server";
    }
}
