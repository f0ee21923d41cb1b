// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The textures a GUI element samples: none, or one view with its sampler. */
public class class_11231 {
    private static final class_11231 EMPTY = new class_11231(null, null);
    private final com.mojang.blaze3d.textures.GpuTextureView texture;
    private final class_12137 sampler;

    private class_11231(com.mojang.blaze3d.textures.GpuTextureView texture, class_12137 sampler) {
        this.texture = texture;
        this.sampler = sampler;
    }
    /** One texture, without the lightmap. */
    public static net.minecraft.class_11231 method_70900(com.mojang.blaze3d.textures.GpuTextureView texture, net.minecraft.class_12137 sampler) { return new class_11231(texture, sampler); }
    public static net.minecraft.class_11231 method_70899() { return EMPTY; }
    /** One texture, with the lightmap. */
    public static net.minecraft.class_11231 method_70902(com.mojang.blaze3d.textures.GpuTextureView texture, net.minecraft.class_12137 sampler) { return new class_11231(texture, sampler); }
}
