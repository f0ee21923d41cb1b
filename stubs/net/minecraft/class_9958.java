// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9958 {
    public class_9958() {}
    private final java.util.Map<class_2960, class_279> effects = new java.util.HashMap<>();
    /** The post effect of that id, loaded once; it has no passes here. */
    public net.minecraft.class_279 method_62941(net.minecraft.class_2960 a0, java.util.Set<net.minecraft.class_2960> a1) {
        return effects.computeIfAbsent(a0, id -> { class_279 effect = new class_279(); effect.field_1497 = new java.util.ArrayList<>(); return effect; });
    }
}
