// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The status effects the mod names: blindness (no critical hits) and speed (wider field of view); and darkness, which the lightmap reads. */
public class class_1294 {
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5919 = effect("blindness");
    public static final net.minecraft.class_6880<net.minecraft.class_1291> field_5904 = effect("speed");
    /** Darkness: the light around the player pulls down (the lightmap's darkness effect). */
    static final class_6880<class_1291> DARKNESS = effect("darkness");
    private static class_6880<class_1291> effect(String path) {
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.<class_1291>registry("mob_effect"), class_2960.method_60656(path)), new class_1291(path), java.util.Set.of());
    }
    /** The effect with this id path (speed), or null. */
    public static class_6880<class_1291> byName(String path) {
        return path.equals("blindness") ? field_5919 : path.equals("speed") ? field_5904 : path.equals("darkness") ? DARKNESS : null;
    }
}
