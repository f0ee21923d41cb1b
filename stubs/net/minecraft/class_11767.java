// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11767 {
    public class_11767() {}
    /**
     * Returns null, unlike the game's record, which returns its component.
     */
    public com.mojang.blaze3d.textures.GpuTextureView comp_4629() { return null; }
}
