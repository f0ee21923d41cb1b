// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The atlases: a sprite by its atlas and id, from the client's texture manager. */
public class class_11697 {
    public class_11697() {}
    public net.minecraft.class_1058 method_73030(net.minecraft.class_4730 a0) { return ((class_1059) class_310.method_1551().method_1531().method_4619(a0.atlas)).method_4608(a0.texture); }
}
