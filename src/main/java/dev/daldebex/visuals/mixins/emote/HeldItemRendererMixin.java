/*
 * While SmokingClient.active(), replaces the body of class_759's method_22976. It draws an arm
 * holding a cigarette on the main arm, then draws the lighter on the opposite arm once
 * SmokingClient.light exceeds 0.01. Afterwards it makes two calls on client objects, counts the
 * pass in SmokingClient.renderedHands and cancels the original. hand() builds each pose inside one
 * pushed matrix: offsets scaled by raise or light progress, a small sine bob, the arm through
 * shadowed method_3219, then the prop through shadowed method_3233.
 */
package dev.daldebex.visuals.mixins.emote;

import dev.daldebex.visuals.modules.emote.client.EmoteProps;
import dev.daldebex.visuals.modules.emote.client.SmokingClient;

import net.minecraft.class_11659;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
    @Shadow
    public abstract void method_3233(class_1309 entity, class_1799 stack, class_811 mode, class_4587 matrix, class_11659 queue, int light);

    @Shadow
    protected abstract void method_3219(class_4587 matrix, class_11659 queue, int light, float equipProgress, float swingProgress, class_1306 arm);

    @Inject(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V", at = @At("HEAD"), cancellable = true)
    private void smoking$emote(float delta, class_4587 matrices, class_11659 queue, class_746 player, int packedLight, CallbackInfo ci) {
        if (!SmokingClient.active()) return;
        hand(player, delta, true, player.method_6068(), matrices, queue, packedLight);
        // The lighter hand is skipped until light progress passes 0.01, so near zero only one hand
        // is drawn.
        if (SmokingClient.light(delta) > 0.01f) {
            hand(player, delta, false, player.method_6068().method_5928(), matrices, queue, packedLight);
        }
        // These two calls run after both hands have been queued and before the count and cancel.
        class_310 client = class_310.method_1551();
        client.field_1773.method_72911().method_73002();
        client.method_22940().method_23000().method_22993();
        SmokingClient.renderedHands++;
        ci.cancel();
    }

    private void hand(class_746 player, float delta, boolean cigarette, class_1306 arm, class_4587 matrices, class_11659 queue, int packedLight) {
        // Sign mirrors the x offsets and rotations: 1 for field_6183, -1 for the other arm.
        int sign = arm == class_1306.field_6183 ? 1 : -1;
        float pose = cigarette ? SmokingClient.raise(delta) : SmokingClient.light(delta);
        matrices.method_22903();
        // With the 0.09 factor the bob repeats about every 70 ticks (2π / 0.09) and moves by at
        // most 0.004.
        float breath = (float) Math.sin((player.field_6012 + delta) * 0.09) * 0.004f;
        // Translation scales with pose; for the cigarette on field_6183 at pose 1 it is (-0.24,
        // 0.18 + breath, -0.14), and at pose 0.5 every term is halved.
        matrices.method_22904(sign * -0.24 * pose, (cigarette ? 0.18 : 0.09) * pose + breath, (cigarette ? -0.14 : -0.2) * pose);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(sign * -8 * pose));
        // The lighter hand starts 0.8 lower and rises as pose grows, e.g. pose 0.25 gives -0.6 and
        // pose 1 gives 0.
        if (!cigarette) matrices.method_22904(0, -0.8 * (1 - pose), 0);
        // The inner push and pop keep the 0.83 arm scale from reaching the prop transforms below.
        // The arm is drawn only when method_5767 is false.
        if (!player.method_5767()) {
            matrices.method_22903();
            matrices.method_22905(0.83f, 0.83f, 0.83f);
            method_3219(matrices, queue, packedLight, 0f, 0f, arm);
            matrices.method_22909();
        }
        // The prop offsets stack on the pose translation above, so the prop follows the arm's
        // motion.
        matrices.method_22904(sign * (cigarette ? 0.38 : 0.34), cigarette ? -0.27 : -0.34, -0.68);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(sign * (cigarette ? 55 : 8)));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(cigarette ? -8 : -5));
        float scale = cigarette ? 0.45f : 0.5f;
        matrices.method_22905(scale, scale, scale);
        // The display mode follows the arm: field_4322 for field_6183, field_4321 otherwise.
        method_3233(player, cigarette ? EmoteProps.CIGARETTE : EmoteProps.LIGHTER, arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321, matrices, queue, packedLight);
        matrices.method_22909();
    }
}
