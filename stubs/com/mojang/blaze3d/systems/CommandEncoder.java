// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

/** Accepts copies (an image written to a texture lands in its pixels, data written to a buffer in its bytes) and clears, and opens render passes that draw nothing. */
public class CommandEncoder {
    public CommandEncoder() {}
    /**
     * The depth argument is ignored; every write lands in the stub texture's single layer.
     */
    public void writeToTexture(com.mojang.blaze3d.textures.GpuTexture texture, net.minecraft.class_1011 image, int mipLevel, int depth, int x, int y, int width, int height, int skipX, int skipY) {
        if (texture.isClosed()) throw new IllegalStateException("Destination texture is closed");
        if (mipLevel < 0 || mipLevel >= texture.getMipLevels()) throw new IllegalArgumentException("Invalid mipLevel " + mipLevel);
        if (skipX + width > image.method_4307() || skipY + height > image.method_4323())
            throw new IllegalArgumentException("Copy source (" + image.method_4307() + "x" + image.method_4323() + ") is not large enough to read a rectangle of " + width + "x" + height + " from " + skipX + "x" + skipY);
        if (x + width > texture.getWidth(mipLevel) || y + height > texture.getHeight(mipLevel))
            throw new IllegalArgumentException("Dest texture (" + width + "x" + height + ") is not large enough to write a rectangle of " + width + "x" + height + " at " + x + "x" + y + " (at mip level " + mipLevel + ")");
        for (int row = 0; row < height; row++)
            for (int column = 0; column < width; column++) texture.pixel(mipLevel, x + column, y + row, image.method_61940(skipX + column, skipY + row));
    }
    /**
     * Does nothing here, so textures keep their pixels; the game clears both to the colour and
     * depth given.
     */
    public void clearColorAndDepthTextures(com.mojang.blaze3d.textures.GpuTexture colorTexture, int color, com.mojang.blaze3d.textures.GpuTexture depthTexture, double depth) {}
    public void writeToBuffer(com.mojang.blaze3d.buffers.GpuBufferSlice slice, java.nio.ByteBuffer data) {
        if (slice.buffer().isClosed()) throw new IllegalStateException("Buffer already closed");
        if (data.remaining() > slice.length())
            throw new IllegalArgumentException("Cannot write more data than the slice allows (attempting to write " + data.remaining() + " bytes into a slice of length " + slice.length() + ")");
        slice.buffer().write(slice.offset(), data);
    }
    public com.mojang.blaze3d.systems.RenderPass createRenderPass(java.util.function.Supplier<java.lang.String> label, com.mojang.blaze3d.textures.GpuTextureView color, java.util.OptionalInt clearColor) {
        return createRenderPass(label, color, clearColor, null, java.util.OptionalDouble.empty());
    }
    /**
     * The clear values are ignored, and nothing stops a second pass while one is open, which the
     * game's encoder refuses.
     */
    public com.mojang.blaze3d.systems.RenderPass createRenderPass(java.util.function.Supplier<java.lang.String> label, com.mojang.blaze3d.textures.GpuTextureView color, java.util.OptionalInt clearColor, com.mojang.blaze3d.textures.GpuTextureView depth, java.util.OptionalDouble clearDepth) {
        if (color != null && color.texture().isClosed()) throw new IllegalStateException("Color texture is closed");
        if (depth != null && depth.texture().isClosed()) throw new IllegalStateException("Depth texture is closed");
        return new RenderPass() {};
    }
}
