// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named vertex elements in order; a vertex's size is the sum of theirs. */
public class VertexFormat {
    private final Map<String, VertexFormatElement> elements;
    private final int vertexSize;

    private VertexFormat(Map<String, VertexFormatElement> elements) {
        this.elements = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(elements));
        this.vertexSize = elements.values().stream().mapToInt(VertexFormatElement::byteSize).sum();
    }
    public static com.mojang.blaze3d.vertex.VertexFormat.Builder builder() { return new Builder(); }
    @Override public String toString() { return "VertexFormat" + elements.keySet() + " (" + vertexSize + " bytes)"; }

    public static class Builder {
        private final Map<String, VertexFormatElement> elements = new LinkedHashMap<>();
        Builder() {}
        public com.mojang.blaze3d.vertex.VertexFormat.Builder add(java.lang.String name, com.mojang.blaze3d.vertex.VertexFormatElement element) {
            if (elements.containsValue(element)) throw new IllegalStateException("Duplicate element " + element);
            elements.put(name, element);
            return this;
        }
        public com.mojang.blaze3d.vertex.VertexFormat build() { return new VertexFormat(elements); }
    }
    /** How vertices make primitives. */
    public static enum class_5596 {
        /** Triangles: three vertices each. */
        field_27379(3),
        /** Quads: four vertices each. */
        field_27382(4);
        /**
         * Only these two modes exist in the stub; the game's enum has more, such as lines and
         * strips.
         */
        private final int primitiveLength;
        class_5596(int primitiveLength) { this.primitiveLength = primitiveLength; }
    }
}
