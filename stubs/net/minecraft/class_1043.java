// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

/** A texture made from an image kept in memory; upload copies the image to it again. */
public class class_1043 extends net.minecraft.class_1044 {
    private class_1011 image;

    public class_1043(java.util.function.Supplier<java.lang.String> label, net.minecraft.class_1011 image) {
        this.image = image;
        field_56974 = new GpuTexture(label.get(), TextureFormat.RGBA8, image.method_4307(), image.method_4323(), 1);
        field_60597 = new GpuTextureView(field_56974);
        method_4524();
    }
    public void method_4524() {
        if (image == null || field_56974 == null) return;
        com.mojang.blaze3d.systems.RenderSystem.getDevice().createCommandEncoder().writeToTexture(field_56974, image, 0, 0, 0, 0, image.method_4307(), image.method_4323(), 0, 0);
    }
    public net.minecraft.class_1011 method_4525() { return image; }
    @Override public void close() {
        if (image != null) image.close();
        image = null;
        super.close();
    }
}
