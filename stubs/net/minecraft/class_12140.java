// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12140 {
    public class_12140() {}
    public net.minecraft.class_12137 method_75294(com.mojang.blaze3d.textures.FilterMode a0) { return null; }
    public net.minecraft.class_12137 method_75297(com.mojang.blaze3d.textures.FilterMode a0) { return null; }
}
