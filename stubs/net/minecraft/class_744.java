// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_744 {
    public class_744() {}
    public net.minecraft.class_10185 field_54155;
    public net.minecraft.class_241 field_55868;
}
