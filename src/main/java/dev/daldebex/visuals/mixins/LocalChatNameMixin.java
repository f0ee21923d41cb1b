/*
 * Passes each chat line through LocalAppearance.protectText before class_338 takes it in. Before
 * each method_1805 call, it builds a key from the protected local name and
 * FontSelection.selected(). When that key differs from the last one, it calls method_44813 so
 * existing lines can pick up the new name or font.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.FontSelection;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public abstract class LocalChatNameMixin
{
    @Shadow private void method_44813() { throw new AssertionError(); }
    /**
     * Starts empty, and every key contains "|", so the first check always differs and triggers one
     * refresh.
     */
    @Unique private String visuals$lastAlias = "";

    @ModifyVariable(method = "method_1815", at = @At("HEAD"), argsOnly = true)
    private class_303 visuals$chatName(class_303 line)
    {
        class_2561 display = LocalAppearance.protectText(line.comp_893());
        // A new line is built only when protectText returned a different object, and the other
        // three components are kept as they were.
        return display == line.comp_893() ? line : new class_303(line.comp_892(), display, line.comp_915(), line.comp_894());
    }

    @Inject(method = "method_1805(Lnet/minecraft/class_338$class_12233;IIZ)V", at = @At("HEAD"))
    private void visuals$refreshNames(CallbackInfo ci)
    {
        class_310 client = class_310.method_1551();
        // With no player entity, the name comes from method_1548(); otherwise it comes from the
        // player's profile.
        String real = client.field_1724 == null ? client.method_1548().method_1676() : client.field_1724.method_7334().name();
        String alias = LocalAppearance.protectText(class_2561.method_43470(real)).getString() + "|" + FontSelection.selected();
        if (!alias.equals(visuals$lastAlias))
        {
            visuals$lastAlias = alias;
            method_44813();
        }
    }
}
