/*
 * Runs at the tail of class_591's method_62110, so it overwrites the pose just computed for states
 * SmokingFeatureRenderer.local accepts. It picks the main and off arm parts from the state's
 * field_55303. The main arm's three fields are blended by SmokingClient.raise and the off arm's by
 * SmokingClient.light, using a delta read from the client's tick counter.
 */
package dev.daldebex.visuals.mixins.emote;

import dev.daldebex.visuals.modules.emote.client.SmokingClient;
import dev.daldebex.visuals.modules.emote.client.SmokingFeatureRenderer;

import net.minecraft.class_10055;
import net.minecraft.class_1306;
import net.minecraft.class_310;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_591.class)
public class PlayerEmoteMixin {
    @Inject(method = "method_62110(Lnet/minecraft/class_10055;)V", at = @At("TAIL"))
    private void smoking$pose(class_10055 state, CallbackInfo ci) {
        if (!SmokingFeatureRenderer.local(state)) return;
        class_591 model = (class_591) (Object) this;
        float delta = class_310.method_1551().method_61966().method_60637(false);
        boolean right = state.field_55303 == class_1306.field_6183;
        class_630 main = right ? model.field_3401 : model.field_27433;
        class_630 off = right ? model.field_27433 : model.field_3401;
        float raise = SmokingClient.raise(delta), light = SmokingClient.light(delta);
        int sign = right ? 1 : -1;
        // The first term holds even at raise 0, giving -0.25; at raise 1 with a head value of 0 it
        // is -1.95, and 40% of the head's field_3654 is added on top.
        main.field_3654 = -0.25f + (-1.7f + model.field_3398.field_3654 * 0.4f) * raise;
        main.field_3675 = -sign * 0.25f * raise;
        main.field_3674 = sign * 0.16f * raise;
        // Below 0.01 light the off arm keeps whatever the model set.
        if (light > 0.01) {
            off.field_3654 = -1.55f * light;
            off.field_3675 = sign * 0.35f * light;
            off.field_3674 = -sign * 0.25f * light;
        }
    }
}
