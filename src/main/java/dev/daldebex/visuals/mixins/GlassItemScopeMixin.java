/*
 * Adds an owner id to the item render state through GlassItemOwner and wraps the item render in a
 * glass-mode scope. The stored id is used only when no outer scope has set a non-negative owner.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.modules.glass.GlassItemOwner;
import dev.daldebex.visuals.modules.glass.GlassMode;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Stores the item's owner and scopes the glass mode to it while the item renders. */
@Mixin(class_10444.class)
public class GlassItemScopeMixin implements GlassItemOwner {

    /**
     * Stays -1 until GlassItemOwnerMixin writes an id, so such an item renders with no owner of
     * its own.
     */
    @Unique
    private int visuals$owner = -1;

    @Override
    public void visuals$glassOwner(int id) {
        this.visuals$owner = id;
    }

    @Override
    public int visuals$glassOwner() {
        return this.visuals$owner;
    }

    @WrapMethod(method = "method_65604")
    private void visuals$glass(class_4587 matrices, class_11659 queue, int light, int overlay,
                               int outline, Operation<Void> original) {
        // A non-negative outer owner, such as the hand's player, wins. A negative one, like the
        // entity scope's -3, is replaced by this item's stored owner.
        int old = GlassMode.enter(GlassMode.owner() < 0 ? this.visuals$owner : GlassMode.owner());
        try {
            original.call(matrices, queue, light, overlay, outline);
        } finally {
            GlassMode.restore(old);
        }
    }
}
