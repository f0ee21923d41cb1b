// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The block render manager: one model a block state, kept. A solid block's model is a full cube
 * with a shaded quad on each face, textured with the block's sprite; other blocks have no quads.
 */
public class class_776 {
    private final class_773 models = new class_773();
    private final java.util.Map<class_2680, class_1087> baked = new java.util.concurrent.ConcurrentHashMap<>();
    public class_776() {}
    public net.minecraft.class_1087 method_3349(net.minecraft.class_2680 a0) { return baked.computeIfAbsent(a0, this::bake); }
    public net.minecraft.class_773 method_3351() { return models; }

    private class_1087 bake(class_2680 state) {
        if (!state.method_26204().solid) return random -> java.util.List.of();
        class_1058 sprite = models.method_3339(state);
        java.util.Map<class_2350, java.util.List<class_777>> faces = new java.util.EnumMap<>(class_2350.class);
        int tint = class_324.tinted(state.method_26204()) ? 0 : -1;
        for (class_2350 face : class_2350.values()) faces.put(face, java.util.List.of(quad(face, sprite, tint)));
        class_10889 part = face -> face == null ? java.util.List.of() : faces.get(face);
        // The random argument is ignored, so each state has one fixed part; the game's weighted
        // models pick a variant with it.
        return random -> java.util.List.of(part);
    }

    /** The unit cube's face, corners counter-clockwise seen from outside. */
    private static class_777 quad(class_2350 face, class_1058 sprite, int tint) {
        int x = face.method_10148(), y = face.method_10164(), z = face.method_10165();
        // Two axes along the face, chosen so that u x v points out of it.
        org.joml.Vector3f normal = new org.joml.Vector3f(x, y, z);
        org.joml.Vector3f u = y != 0 ? new org.joml.Vector3f(1, 0, 0) : new org.joml.Vector3f(0, 1, 0).cross(normal);
        org.joml.Vector3f v = new org.joml.Vector3f(normal).cross(u);
        org.joml.Vector3f centre = new org.joml.Vector3f(0.5F).add(new org.joml.Vector3f(normal).mul(0.5F));
        float[][] corner = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        org.joml.Vector3fc[] corners = new org.joml.Vector3fc[4];
        long[] uvs = new long[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new org.joml.Vector3f(centre).add(new org.joml.Vector3f(u).mul(corner[i][0] * 0.5F)).add(new org.joml.Vector3f(v).mul(corner[i][1] * 0.5F));
            uvs[i] = class_5611.pack(corner[i][0] < 0 ? sprite.method_4594() : sprite.method_4577(), corner[i][1] < 0 ? sprite.method_4575() : sprite.method_4593());
        }
        return new class_777(corners, uvs, face, sprite, tint, true);
    }
}
