// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Which font a text is drawn in. */
public interface class_11719 {
    /** A font loaded from the resource id. */
    public static record class_11721(net.minecraft.class_2960 comp_4590) implements net.minecraft.class_11719 {}
}
