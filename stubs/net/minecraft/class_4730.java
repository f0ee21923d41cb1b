// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A sprite by atlas and texture id. */
public class class_4730 {
    final class_2960 atlas, texture;
    public class_4730() { this(class_1059.field_5275, class_2960.method_60656("missingno")); }
    public class_4730(class_2960 atlas, class_2960 texture) {
        this.atlas = atlas;
        this.texture = texture;
    }
}
