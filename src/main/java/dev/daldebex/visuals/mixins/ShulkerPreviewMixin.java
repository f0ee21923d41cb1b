/*
 * Puts a ShulkerPreview in front of every class_465 screen. Before method_2380, render receives
 * the slot in field_2787, the pointer position, field_22789 and field_22790, and whether the stack
 * from method_17577().method_34255() is empty. When render returns true, the original method is
 * skipped. Click, drag, release and scroll ask blocksInput at the pointer position; a true answer
 * reports the event as handled, so the screen never processes it. Keys use the position-free
 * blocksInput instead.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.ShulkerPreview;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_465.class)
public abstract class ShulkerPreviewMixin extends class_437 {
    @Shadow protected class_1735 field_2787;
    /**
     * Created together with each screen instance, so any preview state lasts exactly as long as
     * that screen.
     */
    @Unique private final ShulkerPreview visuals$preview = new ShulkerPreview();

    protected ShulkerPreviewMixin(class_2561 title) { super(title); }

    @Inject(method = "method_2380", at = @At("HEAD"), cancellable = true)
    private void visuals$preview(class_332 g, int mx, int my, CallbackInfo ci) {
        if (visuals$preview.render(g, field_2787, mx, my, field_22789, field_22790,
                ((class_465) (Object) this).method_17577().method_34255().method_7960()))
            ci.cancel();
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void visuals$click(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> ci) {
        // Click, drag and release all pass comp_4798 and comp_4799 into the same position check
        // that scroll makes with its plain x and y.
        if (visuals$preview.blocksInput(click.comp_4798(), click.comp_4799())) ci.setReturnValue(true);
    }

    @Inject(method = "method_25403", at = @At("HEAD"), cancellable = true)
    private void visuals$drag(class_11909 click, double x, double y, CallbackInfoReturnable<Boolean> ci) {
        if (visuals$preview.blocksInput(click.comp_4798(), click.comp_4799())) ci.setReturnValue(true);
    }

    @Inject(method = "method_25406", at = @At("HEAD"), cancellable = true)
    private void visuals$release(class_11909 click, CallbackInfoReturnable<Boolean> ci) {
        if (visuals$preview.blocksInput(click.comp_4798(), click.comp_4799())) ci.setReturnValue(true);
    }

    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true)
    private void visuals$scroll(double x, double y, double horizontal, double vertical, CallbackInfoReturnable<Boolean> ci) {
        if (visuals$preview.blocksInput(x, y)) ci.setReturnValue(true);
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void visuals$key(class_11908 key, CallbackInfoReturnable<Boolean> ci) {
        // Escape is never swallowed, so the screen can still be closed while the preview blocks
        // every other key.
        if (key.comp_4795() != GLFW.GLFW_KEY_ESCAPE && visuals$preview.blocksInput()) ci.setReturnValue(true);
    }
}
