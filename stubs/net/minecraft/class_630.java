// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * A model part: cuboids, named children, a pivot (field_3657/6/5, sixteenths of a block), a rotation
 * (field_3654 pitch, field_3675 yaw, field_3674 roll) and a scale (field_37938/9/40).
 */
public class class_630 {
    public java.util.Map<java.lang.String,net.minecraft.class_630> field_3661;
    public java.util.List<net.minecraft.class_630.class_628> field_3663;
    public float field_37940 = 1;
    public float field_37939 = 1;
    public float field_37938 = 1;
    /**
     * Several pivot and angle fields here are double, while Minecraft's are float, so assigning a
     * double without a cast compiles only against this stub.
     */
    public double field_3674;
    public double field_3657;
    public double field_3675;
    public double field_3656;
    public double field_3654;
    public float field_3655;
    public boolean field_3665 = true;
    public boolean field_38456;
    private class_5603 defaultTransform = class_5603.field_27701;

    public class_630(java.util.List<net.minecraft.class_630.class_628> cuboids, java.util.Map<java.lang.String, net.minecraft.class_630> children) {
        this.field_3663 = cuboids;
        this.field_3661 = children;
    }
    /** Back to the default transform. */
    public void method_41923() { method_32085(defaultTransform); field_37938 = field_37939 = field_37940 = 1; }
    public void method_62132(org.joml.Quaternionf rotation) {
        // Unlike Minecraft, which composes the quaternion with the part's current rotation and
        // stores the result's Euler angles, this stub adds the quaternion's angles to the current
        // ones. The two agree only when the part starts unrotated.
        org.joml.Vector3f angles = rotation.getEulerAnglesZYX(new org.joml.Vector3f());
        field_3654 += angles.x;
        field_3675 += angles.y;
        field_3674 += angles.z;
    }
    public net.minecraft.class_5603 method_41921() { return defaultTransform; }
    /** Moves and rotates the stack to this part's pivot. */
    public void method_22703(net.minecraft.class_4587 matrices) {
        matrices.method_46416((float) field_3657 / 16.0F, (float) field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0)
            matrices.method_22907(new org.joml.Quaternionf().rotationZYX((float) field_3674, (float) field_3675, (float) field_3654));
        if (field_37938 != 1 || field_37939 != 1 || field_37940 != 1) matrices.method_22905(field_37938, field_37939, field_37940);
    }
    /** Emits this part's cuboids and its children's, unless hidden. */
    public void method_22699(net.minecraft.class_4587 matrices, net.minecraft.class_4588 out, int light, int overlay, int color) {
        if (!field_3665 || field_3663.isEmpty() && field_3661.isEmpty()) return;
        matrices.method_22903();
        method_22703(matrices);
        if (!field_38456) for (class_628 cuboid : field_3663) cuboid.method_32089(matrices.method_23760(), out, light, overlay, color);
        for (class_630 child : field_3661.values()) child.method_22699(matrices, out, light, overlay, color);
        matrices.method_22909();
    }
    public net.minecraft.class_630 method_32086(java.lang.String name) {
        class_630 child = field_3661.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }
    public void method_41918(net.minecraft.class_5603 transform) { defaultTransform = transform; }
    public net.minecraft.class_5603 method_32084() {
        return new class_5603((float) field_3657, (float) field_3656, field_3655, (float) field_3654, (float) field_3675, (float) field_3674);
    }
    public void method_32085(net.minecraft.class_5603 t) {
        field_3657 = t.comp_2997(); field_3656 = t.comp_2998(); field_3655 = t.comp_2999();
        field_3654 = t.pitch(); field_3675 = t.yaw(); field_3674 = t.roll();
    }

    /** One face: four vertices and its normal. */
    public static class class_593 {
        private final class_618[] vertices;
        private final org.joml.Vector3fc normal;

        class_593(class_618[] vertices, float u1, float v1, float u2, float v2, float textureWidth, float textureHeight, boolean mirror, class_2350 direction) {
            vertices[0] = vertices[0].remap(u2 / textureWidth, v1 / textureHeight);
            vertices[1] = vertices[1].remap(u1 / textureWidth, v1 / textureHeight);
            vertices[2] = vertices[2].remap(u1 / textureWidth, v2 / textureHeight);
            vertices[3] = vertices[3].remap(u2 / textureWidth, v2 / textureHeight);
            if (mirror) java.util.Collections.reverse(java.util.Arrays.asList(vertices));
            this.vertices = vertices;
            this.normal = new org.joml.Vector3f(mirror && direction.method_10148() != 0 ? -direction.method_10148() : direction.method_10148(),
                    direction.method_10164(), direction.method_10165());
        }
        public org.joml.Vector3fc comp_3185() { return normal; }
        public net.minecraft.class_630.class_618[] comp_3184() { return vertices; }
    }
    /** A corner in model units (sixteenths) with its texture coordinates. */
    public static class class_618 {
        private final float x, y, z, u, v;

        class_618(float x, float y, float z, float u, float v) { this.x = x; this.y = y; this.z = z; this.u = u; this.v = v; }
        class_618 remap(float u, float v) { return new class_618(x, y, z, u, v); }
        /** In blocks. */
        public float method_74250() { return x / 16.0F; }
        public float method_74251() { return y / 16.0F; }
        public float method_74252() { return z / 16.0F; }
        public float comp_3187() { return u; }
        public float comp_3188() { return v; }
    }
    /** A box with the usual box texture layout; field_3645/4/3 its minimum corner, field_3648/7/6 its maximum. */
    public static class class_628 {
        public final float field_3644;
        public final float field_3645;
        public final float field_3643;
        public final float field_3648;
        public final float field_3646;
        public final float field_3647;
        public final net.minecraft.class_630.class_593[] field_3649;

        public class_628(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float extraX, float extraY, float extraZ,
                         boolean mirror, float textureWidth, float textureHeight, java.util.Set<net.minecraft.class_2350> sides) {
            field_3645 = x; field_3644 = y; field_3643 = z;
            field_3648 = x + sizeX; field_3647 = y + sizeY; field_3646 = z + sizeZ;
            float x1 = x - extraX, y1 = y - extraY, z1 = z - extraZ;
            float x2 = x + sizeX + extraX, y2 = y + sizeY + extraY, z2 = z + sizeZ + extraZ;
            if (mirror) { float t = x2; x2 = x1; x1 = t; }
            class_618 a = new class_618(x1, y1, z1, 0, 0), b = new class_618(x2, y1, z1, 0, 0), c = new class_618(x2, y2, z1, 0, 0), d = new class_618(x1, y2, z1, 0, 0);
            class_618 e = new class_618(x1, y1, z2, 0, 0), f = new class_618(x2, y1, z2, 0, 0), g = new class_618(x2, y2, z2, 0, 0), h = new class_618(x1, y2, z2, 0, 0);
            float u0 = u, u1 = u + sizeZ, u2 = u1 + sizeX, u3 = u2 + sizeX, u4 = u2 + sizeZ, u5 = u4 + sizeX;
            float v0 = v, v1 = v + sizeZ, v2 = v1 + sizeY;
            java.util.List<class_593> quads = new java.util.ArrayList<>();
            if (sides.contains(class_2350.field_11033)) quads.add(new class_593(new class_618[] {f, e, a, b}, u1, v0, u2, v1, textureWidth, textureHeight, mirror, class_2350.field_11033));
            if (sides.contains(class_2350.field_11036)) quads.add(new class_593(new class_618[] {c, d, h, g}, u2, v1, u3, v0, textureWidth, textureHeight, mirror, class_2350.field_11036));
            if (sides.contains(class_2350.field_11039)) quads.add(new class_593(new class_618[] {a, e, h, d}, u0, v1, u1, v2, textureWidth, textureHeight, mirror, class_2350.field_11039));
            if (sides.contains(class_2350.field_11043)) quads.add(new class_593(new class_618[] {b, a, d, c}, u1, v1, u2, v2, textureWidth, textureHeight, mirror, class_2350.field_11043));
            if (sides.contains(class_2350.field_11034)) quads.add(new class_593(new class_618[] {f, b, c, g}, u2, v1, u4, v2, textureWidth, textureHeight, mirror, class_2350.field_11034));
            if (sides.contains(class_2350.field_11035)) quads.add(new class_593(new class_618[] {e, f, g, h}, u4, v1, u5, v2, textureWidth, textureHeight, mirror, class_2350.field_11035));
            field_3649 = quads.toArray(new class_593[0]);
        }
        /** Emits each face's four vertices, transformed by the entry. */
        public void method_32089(net.minecraft.class_4587.class_4665 entry, net.minecraft.class_4588 out, int light, int overlay, int color) {
            org.joml.Vector3f pos = new org.joml.Vector3f(), normal = new org.joml.Vector3f();
            for (class_593 face : field_3649) {
                entry.method_56821(face.comp_3185(), normal);
                for (class_618 vertex : face.comp_3184()) {
                    entry.method_23761().transformPosition(vertex.method_74250(), vertex.method_74251(), vertex.method_74252(), pos);
                    out.method_23919(pos.x, pos.y, pos.z, color, vertex.comp_3187(), vertex.comp_3188(), overlay, light, normal.x, normal.y, normal.z);
                }
            }
        }
    }
}
