/*
 * Draws an extra cape on players rendered by class_11238, but only while a DaldebexTitleScreen is
 * the current screen. The hook runs just before method_70912 calls method_22993 on the consumers.
 * It needs the title screen's profile skin, a cape texture from comp_1627, and a match between the
 * skin's comp_1626().comp_3627() and the state's comp_4142. When all hold, it copies the state's
 * model pose onto a ProfileCapeModel and renders it into field_59933.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.DaldebexTitleScreen;
import dev.daldebex.visuals.menu.ProfileCapeModel;

import net.minecraft.class_11238;
import net.minecraft.class_11239;
import net.minecraft.class_11255;
import net.minecraft.class_12249;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_8685;
import net.minecraft.class_9950;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11238.class)
public abstract class ProfileCapeMixin extends class_11239<class_11255> {
    /**
     * Built on the first matching frame and reused afterwards, so it stays null until a cape is
     * actually drawn.
     */
    @Unique private class_9950 visuals$cape;

    protected ProfileCapeMixin(class_4597.class_4598 consumers) { super(consumers); }

    @Inject(
        method = "method_70912(Lnet/minecraft/class_11255;Lnet/minecraft/class_4587;)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4597$class_4598;method_22993()V"))
    private void visuals$accountCape(class_11255 state, class_4587 matrices, CallbackInfo ci) {
        // Only an DaldebexTitleScreen draws this cape. Any other screen, or none, leaves rendering
        // unchanged.
        if (!(class_310.method_1551().field_1755 instanceof DaldebexTitleScreen title)) return;
        class_8685 skin = title.profileSkin();
        // The match against comp_4142 keeps the cape off states that do not belong to this skin. A
        // missing skin or texture simply skips drawing.
        if (skin == null || skin.comp_1627() == null || !skin.comp_1626().comp_3627().equals(state.comp_4142())) return;
        if (visuals$cape == null) visuals$cape = new ProfileCapeModel();
        // Copies the pose of field_3391 from the rendered model onto the cape's field_3391, so the
        // cape follows that model.
        visuals$cape.field_3391.method_32085(state.comp_4141().field_3391.method_32084());
        // Light is fixed at 15728880 and the overlay at class_4608.field_21444, so neither depends
        // on the rendered state.
        visuals$cape.method_60879(matrices, field_59933.method_73477(class_12249.method_75982(skin.comp_1627().comp_3627())),
            15728880, class_4608.field_21444);
    }
}
