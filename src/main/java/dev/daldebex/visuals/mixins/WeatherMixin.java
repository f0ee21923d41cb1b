/*
 * Alters weather rendering in class_9976 through three hooks. Before method_62320 draws,
 * RealisticRain adds its streaks. method_62319 is skipped entirely while EnhancedWeather replaces
 * the client world's weather. After method_62315 fills the class_12077 particle lists, they are
 * either emptied for EnhancedWeather or moved and scaled by the weatherfx module settings.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.EnhancedWeather;
import dev.daldebex.visuals.rendering.RealisticRain;

import net.minecraft.class_12077;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_9976;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9976.class)
public abstract class WeatherMixin {
    @Inject(method = "method_62320", at = @At("HEAD"))
    private void visuals$streaks(class_4597 buffers, class_243 camera, class_12077 particles, CallbackInfo ci) {
        RealisticRain.renderStreaks(buffers, camera);
    }

    @Inject(method = "method_62319", at = @At("HEAD"), cancellable = true)
    private void visuals$replaceSplashes(CallbackInfo ci) {
        if (EnhancedWeather.replaces(class_310.method_1551().field_1687)) ci.cancel();
    }

    @Inject(method = "method_62315", at = @At("TAIL"))
    private void visuals$weather(class_1937 level, int ticks, float tick, class_243 camera, class_12077 particles, CallbackInfo ci) {
        // When EnhancedWeather takes over, both lists are emptied so the stock pass draws nothing,
        // and the weatherfx settings are not applied.
        if (EnhancedWeather.replaces(level)) {
            particles.field_63101.clear();
            particles.field_63102.clear();
            return;
        }
        // ready() is checked before config() is read, and the module must be switched on.
        if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("weatherfx")) return;
        VisualConfig.ModuleState config = VisualsByDaldebex.config().module("weatherfx");
        // Snow and Blizzard move every entry from field_63101 into field_63102; Rain and Storm
        // move them the other way. Any other value leaves both lists as the game computed them.
        if (config.text("weather").equals("Snow") || config.text("weather").equals("Blizzard")) {
            particles.field_63102.addAll(particles.field_63101);
            particles.field_63101.clear();
        } else if (config.text("weather").equals("Rain") || config.text("weather").equals("Storm")) {
            particles.field_63101.addAll(particles.field_63102);
            particles.field_63102.clear();
        }
        // This runs for every weather value: with field_63103 at 0.8 and an intensity of 0.5, it
        // becomes 0.4.
        particles.field_63103 *= (float)config.number("intensity");
    }
}
