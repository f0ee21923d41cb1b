/*
 * Adds a ChatHudEditor field to each screen instance and routes render, click, scroll, drag and
 * release into it. Render runs at the tail, after the screen has drawn, so the editor draws on
 * top. Click and scroll are offered to the editor first and end the handler with true when it uses
 * them. Drag and release are overridden outright and fall back to the inherited handlers.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.hud.ChatHudEditor;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands the chat screen's render and mouse input to one ChatHudEditor per screen. */
@Mixin(class_408.class)
public abstract class ChatHudEditorMixin extends class_437 {
    /**
     * One editor per screen object, created with the screen, so its state lasts only as long as
     * that screen.
     */
    @Unique private final ChatHudEditor visuals$editor = new ChatHudEditor();

    /**
     * Exists only to satisfy the superclass; mixin classes are never constructed themselves.
     */
    protected ChatHudEditorMixin(class_2561 title) { super(title); }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void visuals$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        visuals$editor.render(context, mouseX, mouseY);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void visuals$click(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        // setReturnValue on a cancellable callback also cancels the rest of the method, so the
        // screen never sees a click the editor used.
        if (visuals$editor.click(click.comp_4798(), click.comp_4799(), click.method_74245())) cir.setReturnValue(true);
    }

    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true)
    private void visuals$scroll(double mouseX, double mouseY, double horizontal, double vertical, CallbackInfoReturnable<Boolean> cir) {
        if (visuals$editor.scroll(mouseX, mouseY, vertical)) cir.setReturnValue(true);
    }

    // The chat screen has no drag or release handler of its own.
    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        // The || short-circuits, so the inherited handler runs only when the editor did not take
        // the drag.
        return visuals$editor.drag(click.comp_4798(), click.comp_4799()) || super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return visuals$editor.release() || super.method_25406(click);
    }
}
