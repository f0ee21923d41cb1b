// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One part of a model being defined: its cuboids, pivot and named children. */
public class class_5610 {
    private final class_5606 cuboids;
    private final class_5603 transform;
    private final java.util.Map<String, class_5610> children = new java.util.LinkedHashMap<>();

    class_5610(class_5606 cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }
    /** Adds (or replaces) a child and returns it. */
    public net.minecraft.class_5610 method_32117(java.lang.String name, net.minecraft.class_5606 builder, net.minecraft.class_5603 transform) {
        class_5610 child = new class_5610(builder, transform);
        // A replaced child's own children are lost here; the game's moves them to the new child.
        children.put(name, child);
        return child;
    }
    class_630 build(int textureWidth, int textureHeight) {
        java.util.Map<String, class_630> parts = new java.util.LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.build(textureWidth, textureHeight)));
        class_630 part = new class_630(cuboids.build(textureWidth, textureHeight), parts);
        part.method_41918(transform);
        part.method_32085(transform);
        return part;
    }
}
