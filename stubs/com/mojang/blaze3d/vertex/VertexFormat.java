// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public VertexFormat() {}
    public static com.mojang.blaze3d.vertex.VertexFormat.Builder builder() { return null; }
    public static class Builder {
        public Builder() {}
        public com.mojang.blaze3d.vertex.VertexFormat.Builder add(java.lang.String a0, com.mojang.blaze3d.vertex.VertexFormatElement a1) { return this; }
        public com.mojang.blaze3d.vertex.VertexFormat build() { return null; }
    }
    public static class class_5596 {
        public class_5596() {}
        public static java.lang.Object field_27382;
        public static java.lang.Object field_27379;
    }
}
