/*
 * Hooks the item model update method_65596 on class_10442 at both ends. At its start, the incoming
 * stack is replaced by a chain of appearance overrides, so the model is resolved for the
 * substituted stack. At its end, the class_10444 render state records whether the stack is a
 * class_1802.field_8288 item, together with the display context. TotemSizing's state later reads
 * these to choose a scale.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.modules.combat.TotemSizing;
import dev.daldebex.visuals.modules.combat.TotemVisuals;
import dev.daldebex.visuals.modules.world.GlassierGlass;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10442.class)
public class TotemItemMixin {
    @ModifyVariable(method = "method_65596", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_1799 visuals$skin(class_1799 stack) {
        // Order matters here: GlassierGlass.appearance receives whatever stack
        // TotemVisuals.appearance returned, so both overrides can stack.
        return GlassierGlass.appearance(TotemVisuals.appearance(stack));
    }

    @Inject(method = "method_65596", at = @At("TAIL"))
    private void visuals$sizeContext(
            class_10444 state,
            class_1799 stack,
            class_811 context,
            class_1937 world,
            class_11566 holder,
            int seed,
            CallbackInfo ci
    ) {
        ((TotemSizing.State) state).visuals$totemContext(stack.method_31574(class_1802.field_8288), context);
        // Only the field_4317 display context refreshes the imported GUI item data; other contexts
        // skip it.
        if (context == class_811.field_4317) ImportedItems.refreshGui(state, stack);
    }
}
