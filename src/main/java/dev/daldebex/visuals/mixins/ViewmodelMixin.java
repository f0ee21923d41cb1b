package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.motion.InspectGrip;
import dev.daldebex.visuals.modules.motion.SwordInspect;
import dev.daldebex.visuals.modules.motion.Viewmodel;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3489;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_811;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Applies viewmodel offsets, the sword and tool modules' held pose and size, and the sword inspect
// animation to first-person held items.
@Mixin(class_759.class)
public abstract class ViewmodelMixin {
    @WrapMethod(method = "method_3228")
    private void visuals$position(
            class_742 player,
            float tick,
            float pitch,
            class_1268 hand,
            float swing,
            class_1799 stack,
            float equip,
            class_4587 matrices,
            class_11659 commands,
            int light,
            Operation<Void> original
    ) {
        if (VisualsByDaldebex.config().on("viewmodel")) {
            VisualConfig.ModuleState config = VisualsByDaldebex.config().module("viewmodel");
            // && binds tighter than ||, so either condition alone hides the item, and returning
            // draws nothing for that hand.
            if (hand == class_1268.field_5810 && config.flag("hideOffhand") || stack.method_7960() && config.flag("hideEmpty")) return;
        }
        // Hiding is decided before inspection, so a hidden hand never reaches the grip drawing.
        if (SwordInspect.hideOther(hand)) return;

        boolean inspecting = SwordInspect.applies(hand);
        String tool = Viewmodel.tool(stack);
        // Low Axe and Low Shield lower an axe or a shield, in either hand.
        String lower = stack.method_31573(class_3489.field_42612) ? "lowaxe" : stack.method_31574(class_1802.field_8255) ? "lowshield" : null;
        if (lower != null && !VisualsByDaldebex.config().on(lower)) lower = null;
        // With no feature active the call passes through without an extra push.
        if (!VisualsByDaldebex.config().on("viewmodel") && !inspecting && tool == null && lower == null) {
            original.call(player, tick, pitch, hand, swing, stack, equip, matrices, commands, light);
            return;
        }

        matrices.method_22903();
        try {
            // Viewmodel offsets are skipped while plunging so only the inspect transform applies.
            if (VisualsByDaldebex.config().on("viewmodel") && !SwordInspect.plunging()) Viewmodel.apply(matrices, hand);
            // The held custom model is drawn from a copy whose glint is turned off.
            if (tool != null && VisualsByDaldebex.config().module(tool).flag("hideHeldGlint")) {
                stack = stack.method_7972();
                stack.method_57379(class_9334.field_49641, false);
            }
            if (lower != null) matrices.method_22904(0.0, -VisualsByDaldebex.config().module(lower).number("amount"), 0.0);
            if (inspecting) SwordInspect.apply(matrices, hand);

            // Grips are drawn only while method_5767 is false, each in its own push and pop so one
            // cannot shift the other.
            if (inspecting && !player.method_5767()) {
                matrices.method_22903();
                try {
                    // field_5808 uses the arm from method_6068; the other hand uses method_5928 of
                    // it.
                    class_1306 attackArm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
                    InspectGrip.render(player, stack, attackArm, matrices, commands, light);
                } finally {
                    matrices.method_22909();
                }
            }

            // The support grip appears only while SwordInspect.support() is above zero and
            // receives that value.
            if (inspecting && !player.method_5767() && SwordInspect.support() > 0.0) {
                matrices.method_22903();
                try {
                    class_1306 swordArm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
                    InspectGrip.renderSupport(player, stack, swordArm, matrices, commands, light, SwordInspect.support());
                } finally {
                    matrices.method_22909();
                }
            }
            // While inspecting, swing and equip progress are passed as 0 so the stock animation
            // does not fight the inspect pose.
            original.call(player, tick, pitch, hand, inspecting ? 0f : swing, stack, inspecting ? 0f : equip, matrices, commands, light);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Where the item is drawn, after the game's hand transform: a held custom tool or sword is posed
     * by its module's "hand" keys, and Small Sword scales a sword, about the item in the hand.
     */
    @WrapOperation(method = "method_3228", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_759;method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V"))
    private void visuals$held(class_759 renderer, class_1309 entity, class_1799 item, class_811 context, class_4587 matrices, class_11659 commands, int light, Operation<Void> original, @Local(argsOnly = true) class_1268 hand) {
        String tool = Viewmodel.tool(item);
        boolean small = item.method_31573(class_3489.field_42611) && VisualsByDaldebex.config().on("smallsword");
        matrices.method_22903();
        try {
            if (tool != null) Viewmodel.pose(matrices, hand, VisualsByDaldebex.config().module(tool), "hand");
            if (small) {
                float size = (float) VisualsByDaldebex.config().module("smallsword").number("scale");
                matrices.method_22905(size, size, size);
            }
            original.call(renderer, entity, item, context, matrices, commands, light);
        } finally {
            matrices.method_22909();
        }
    }
}
