// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public VertexFormat() {}
    public static java.lang.Object builder() { return null; }
    public static class class_5596 {
        public class_5596() {}
        public static java.lang.Object field_27382;
        public static java.lang.Object field_27379;
    }
}
