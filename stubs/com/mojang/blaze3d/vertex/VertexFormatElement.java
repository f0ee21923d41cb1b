// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.vertex;

/** One vertex attribute: its number of components and their byte size. */
public class VertexFormatElement {
    private final String name;
    private final int count, componentBytes;

    /**
     * Built from a name, count and component size, with none of the game's id, type or usage.
     */
    public VertexFormatElement(String name, int count, int componentBytes) {
        this.name = name;
        this.count = count;
        this.componentBytes = componentBytes;
    }
    /** Bytes one vertex spends on this element. */
    int byteSize() { return count * componentBytes; }
    public static final com.mojang.blaze3d.vertex.VertexFormatElement POSITION = new VertexFormatElement("Position", 3, 4);
    public static final com.mojang.blaze3d.vertex.VertexFormatElement COLOR = new VertexFormatElement("Color", 4, 1);
    public static final com.mojang.blaze3d.vertex.VertexFormatElement UV0 = new VertexFormatElement("UV0", 2, 4);
    public static final com.mojang.blaze3d.vertex.VertexFormatElement UV1 = new VertexFormatElement("UV1", 2, 2);
    public static final com.mojang.blaze3d.vertex.VertexFormatElement UV2 = new VertexFormatElement("UV2", 2, 2);
    public static final com.mojang.blaze3d.vertex.VertexFormatElement NORMAL = new VertexFormatElement("Normal", 3, 1);
    @Override public String toString() { return name; }
}
