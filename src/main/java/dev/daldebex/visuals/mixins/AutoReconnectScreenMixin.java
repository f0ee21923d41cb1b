/*
 * Extends class_419's screen with a row of Reconnect Now and Cancel Reconnect buttons and an
 * optional countdown text. These are added when method_25426 finishes, and only if
 * AutoReconnect.enter accepts this screen. On each method_25393, AutoReconnect.tick runs, then
 * visuals$refresh syncs the buttons' field_22763 and the countdown text with AutoReconnect's
 * state. method_25432 reports leaving before the superclass runs.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.misc.AutoReconnect;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_7842;
import net.minecraft.class_8667;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_419.class)
public abstract class AutoReconnectScreenMixin extends class_437 {
    @Shadow @Final private class_8667 field_44552;

    @Unique private class_7842 visuals$countdown;
    @Unique private class_4185 visuals$now;
    @Unique private class_4185 visuals$cancel;

    protected AutoReconnectScreenMixin(class_2561 title) { super(title); }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void visuals$controls(CallbackInfo callback) {
        // When enter refuses, no controls are made. visuals$now then stays null, so refresh
        // returns at once on every tick.
        if (!AutoReconnect.enter(this)) return;

        class_8667 row = class_8667.method_52742().method_52735(4);
        visuals$now = row.method_52736(class_4185.method_46430(class_2561.method_43470("Reconnect Now"),
            button -> AutoReconnect.reconnect(this, true)).method_46432(112).method_46431());
        visuals$cancel = row.method_52736(class_4185.method_46430(class_2561.method_43470("Cancel Reconnect"),
            button -> {
                AutoReconnect.cancel();
                visuals$refresh();
            }).method_46432(112).method_46431());

        // Adding the row to the shadowed layout does not register its widgets, so each still needs
        // method_37063.
        this.field_44552.method_52736(row);
        method_37063(visuals$now);
        method_37063(visuals$cancel);
        if (AutoReconnect.showCountdown()) {
            // Starts with empty text, which the refresh call below fills before the screen is
            // shown.
            visuals$countdown = this.field_44552.method_52736(new class_7842(228, 12, class_2561.method_43473(), this.field_22793));
            method_37063(visuals$countdown);
        }

        visuals$refresh();
        // Layout and method_48640 run last, so the newly added row is positioned with the rest.
        this.field_44552.method_48222();
        method_48640();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        AutoReconnect.tick(this);
        visuals$refresh();
    }

    @Override
    public void method_25432() {
        AutoReconnect.left(this);
        super.method_25432();
    }

    @Unique
    private void visuals$refresh() {
        if (visuals$now == null) return;
        visuals$now.field_22763 = AutoReconnect.available();
        // Cancel is usable only while a reconnect is available and AutoReconnect is waiting.
        visuals$cancel.field_22763 = AutoReconnect.available() && AutoReconnect.waiting();
        // visuals$countdown is created only if showCountdown was true at init. If it was false,
        // turning it on later never shows a countdown on this screen.
        if (visuals$countdown == null) return;
        visuals$countdown.field_22764 = AutoReconnect.showCountdown();
        visuals$countdown.method_25355(class_2561.method_43470(AutoReconnect.waiting()
            ? "Reconnecting in " + AutoReconnect.secondsRemaining() + "s"
            : "Automatic reconnect stopped"));
    }
}
