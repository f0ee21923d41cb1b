/*
 * Changes how class_916 draws dropped items, with ItemPhysics doing the work. After the game fills
 * a render state, the pose hook lets ItemPhysics attach a pose to that state. The two argument
 * hooks scale the game's own spin angle and bob wave by factors from ItemPhysics.vanilla. The
 * render hook runs first and replaces the game's whole draw with ItemPhysics.render when the
 * feature is on and a pose exists.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.daldebex.visuals.rendering.ItemPhysics;

import net.minecraft.class_10039;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1542;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_916.class)
public abstract class ItemPhysicsRendererMixin extends class_897<class_1542, class_10039>
{
    /**
     * Required by Java because the superclass has no no-argument constructor; the class extends
     * class_897 only so the render hook can call super.method_3936.
     */
    protected ItemPhysicsRendererMixin(class_5617.class_5618 context)
    {
        super(context);
    }

    @Inject(method = "method_62470(Lnet/minecraft/class_1542;Lnet/minecraft/class_10039;F)V", at = @At("TAIL"))
    private void visuals$pose(class_1542 entity, class_10039 state, float delta, CallbackInfo ci)
    {
        // Runs at TAIL so ItemPhysics sees the state after the game has filled it in.
        ItemPhysics.update(entity, state, delta);
    }

    /** In "Vanilla" mode the game's spin of a dropped item turns at the "Vanilla spin speed" rate. */
    @ModifyArg(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7833;rotation(F)Lorg/joml/Quaternionf;"))
    private float visuals$vanillaSpin(float angle)
    {
        return angle * ItemPhysics.vanilla("vanillaSpin");
    }

    /** And its bob wave rises by the "Vanilla bob height". */
    @ModifyExpressionValue(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3532;method_15374(F)F"))
    private float visuals$vanillaBob(float wave)
    {
        return wave * ItemPhysics.vanilla("vanillaBob");
    }

    @Inject(method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V", at = @At("HEAD"),
        cancellable = true)
    private void visuals$render(class_10039 state, class_4587 matrices, class_11659 queue, class_12075 camera, CallbackInfo ci)
    {
        // Reads the field added by ItemPhysicsStateMixin, which stays null until ItemPhysics
        // stores a pose.
        ItemPhysics.Pose pose = ((ItemPhysics.State) state).visuals$getPose();
        // With the feature off or no pose, the game's own drawing runs, still with the spin and
        // bob scaling above.
        if (!ItemPhysics.enabled() || pose == null) return;
        // When field_55310.method_65606() is true nothing is drawn here, yet the game's draw is
        // still cancelled below.
        if (!state.field_55310.method_65606())
        {
            ItemPhysics.render(state, pose, matrices, queue);
            // The parent renderer's method_3936 runs after the item itself has been drawn.
            super.method_3936(state, matrices, queue, camera);
        }
        ci.cancel();
    }
}
