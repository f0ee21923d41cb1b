// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The player's movement input: the keys held and the movement they add up to. */
public class class_744 {
    public class_744() {}
    public net.minecraft.class_10185 field_54155 = class_10185.field_54098;
    public net.minecraft.class_241 field_55868 = class_241.field_1340;
}
