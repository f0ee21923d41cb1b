// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.vertex;

public class VertexFormatElement {
    public VertexFormatElement() {}
    public static com.mojang.blaze3d.vertex.VertexFormatElement POSITION;
    public static com.mojang.blaze3d.vertex.VertexFormatElement COLOR;
    public static com.mojang.blaze3d.vertex.VertexFormatElement UV0;
    public static com.mojang.blaze3d.vertex.VertexFormatElement UV1;
    public static com.mojang.blaze3d.vertex.VertexFormatElement UV2;
    public static com.mojang.blaze3d.vertex.VertexFormatElement NORMAL;
}
