// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_290 {
    public class_290() {}
    public static com.mojang.blaze3d.vertex.VertexFormat field_1575;
    public static com.mojang.blaze3d.vertex.VertexFormat field_1580;
    public static com.mojang.blaze3d.vertex.VertexFormat field_1590;
    public static com.mojang.blaze3d.vertex.VertexFormat field_1576;
}
