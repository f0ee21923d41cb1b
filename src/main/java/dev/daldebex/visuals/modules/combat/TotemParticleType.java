/*
 * Creates two simple particle types and registers them in class_7923.field_41180 when the mod
 * initialises. TotemBurstParticle.init attaches its client factory to BURST.
 */
package dev.daldebex.visuals.modules.combat;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class TotemParticleType implements ModInitializer {
    /**
     * Created statically, so other classes hold the same instances that onInitialize later
     * registers.
     */
    public static final class_2400 BURST = FabricParticleTypes.simple();
    public static final class_2400 ANCHOR = FabricParticleTypes.simple();

    @Override
    public void onInitialize() {
        // Both ids share the mod's namespace, which TotemVisuals also uses for item
        // models.
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("visualbyaxolbtc", "totem_burst"), BURST);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("visualbyaxolbtc", "anchor_spark"), ANCHOR);
    }
}
