// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

/** The vertex formats the game's pipelines use. */
public class class_290 {
    public class_290() {}
    /** Position, UV, colour. */
    public static final VertexFormat field_1575 = VertexFormat.builder().add("Position", VertexFormatElement.POSITION)
            .add("UV0", VertexFormatElement.UV0).add("Color", VertexFormatElement.COLOR).build();
    /** Entities: position, colour, UV, overlay, light, normal. */
    public static final VertexFormat field_1580 = VertexFormat.builder().add("Position", VertexFormatElement.POSITION)
            .add("Color", VertexFormatElement.COLOR).add("UV0", VertexFormatElement.UV0).add("UV1", VertexFormatElement.UV1)
            .add("UV2", VertexFormatElement.UV2).add("Normal", VertexFormatElement.NORMAL).build();
    /** Blocks: position, colour, UV, light, normal. */
    public static final VertexFormat field_1590 = VertexFormat.builder().add("Position", VertexFormatElement.POSITION)
            .add("Color", VertexFormatElement.COLOR).add("UV0", VertexFormatElement.UV0).add("UV2", VertexFormatElement.UV2)
            .add("Normal", VertexFormatElement.NORMAL).build();
    /** Position, colour. */
    public static final VertexFormat field_1576 = VertexFormat.builder().add("Position", VertexFormatElement.POSITION)
            .add("Color", VertexFormatElement.COLOR).build();
}
