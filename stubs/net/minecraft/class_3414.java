// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A sound event: its id. */
public record class_3414(class_2960 comp_3319) {
    public static net.minecraft.class_3414 method_47908(net.minecraft.class_2960 a0) { return new class_3414(a0); }
}
