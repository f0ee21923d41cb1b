// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * Takes vertices element by element. The single elements (vertex, colour, UV, overlay, light,
 * normal, line width) accept and drop their values unless an implementation keeps them; the
 * other methods are made of them as the game's are.
 */
public interface class_4588 {
    /** Vertex position. */
    default net.minecraft.class_4588 method_22912(float x, float y, float z) { return this; }
    /** Colour, 0-255 each. */
    default net.minecraft.class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
    /** Texture UV. */
    default net.minecraft.class_4588 method_22913(float u, float v) { return this; }
    /** Overlay UV. */
    default net.minecraft.class_4588 method_60796(int u, int v) { return this; }
    /** Light UV. */
    default net.minecraft.class_4588 method_22921(int u, int v) { return this; }
    default net.minecraft.class_4588 method_22914(float x, float y, float z) { return this; }
    default net.minecraft.class_4588 method_75298(float width) { return this; }

    /** Colour, 0-1 each. */
    default net.minecraft.class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }
    default net.minecraft.class_4588 method_22918(org.joml.Matrix4f matrix, float x, float y, float z) {
        org.joml.Vector3f p = matrix.transformPosition(x, y, z, new org.joml.Vector3f());
        return method_22912(p.x, p.y, p.z);
    }
    /** Colour as ARGB. */
    default net.minecraft.class_4588 method_39415(int argb) { return method_1336(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }
    /** Packed light: block light in the low 16 bits, sky light in the high ones. */
    default net.minecraft.class_4588 method_60803(int light) { return method_22921(light & 0xFFFF, light >> 16 & 0xFFFF); }
    /** Packed overlay. */
    default net.minecraft.class_4588 method_22922(int overlay) { return method_60796(overlay & 0xFFFF, overlay >> 16 & 0xFFFF); }
    default net.minecraft.class_4588 method_60831(net.minecraft.class_4587.class_4665 entry, float x, float y, float z) {
        org.joml.Vector3f n = entry.method_23762().transform(x, y, z, new org.joml.Vector3f()).normalize();
        return method_22914(n.x, n.y, n.z);
    }
    /** A whole vertex. */
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
        method_22912(x, y, z);
        method_39415(color);
        method_22913(u, v);
        method_22922(overlay);
        method_60803(light);
        method_22914(normalX, normalY, normalZ);
    }
    /** A GUI vertex: (x, y) through the 2D pose, at depth 0. */
    default void method_70815(org.joml.Matrix3x2f pose, float x, float y) {
        org.joml.Vector2f p = pose.transformPosition(x, y, new org.joml.Vector2f());
        method_22912(p.x, p.y, 0.0F);
    }
    /** A baked quad's four vertices, tinted, with one light and overlay. */
    default void method_22919(net.minecraft.class_4587.class_4665 entry, net.minecraft.class_777 quad, float red, float green, float blue, float alpha, int light, int overlay) {
        int color = (int) (alpha * 255.0F) << 24 | (int) (red * 255.0F) << 16 | (int) (green * 255.0F) << 8 | (int) (blue * 255.0F);
        org.joml.Vector3f n = entry.method_23762().transform(quad.comp_3723().method_10148(), quad.comp_3723().method_10164(), quad.comp_3723().method_10165(), new org.joml.Vector3f()).normalize();
        for (int i = 0; i < 4; i++) {
            org.joml.Vector3f p = entry.method_23761().transformPosition(quad.method_76648(i), new org.joml.Vector3f());
            method_23919(p.x, p.y, p.z, color, class_5611.method_76641(quad.method_76649(i)), class_5611.method_76642(quad.method_76649(i)), overlay, light, n.x, n.y, n.z);
        }
    }
}
