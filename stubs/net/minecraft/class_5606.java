// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Collects the cuboids of one model part, each at the texture offset set before it. */
public class class_5606 {
    private final java.util.List<float[]> cuboids = new java.util.ArrayList<>();
    private int u, v;

    public class_5606() {}
    public static net.minecraft.class_5606 method_32108() { return new class_5606(); }
    /** Texture offset for the cuboids added next. */
    public net.minecraft.class_5606 method_32101(int u, int v) { this.u = u; this.v = v; return this; }
    public net.minecraft.class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        return grown(x, y, z, sizeX, sizeY, sizeZ, class_5605.field_27715);
    }
    /** A cuboid grown by the dilation on each side. */
    class_5606 grown(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 grow) {
        cuboids.add(new float[] {u, v, x, y, z, sizeX, sizeY, sizeZ, grow.x, grow.y, grow.z});
        return this;
    }
    java.util.List<class_630.class_628> build(int textureWidth, int textureHeight) {
        java.util.List<class_630.class_628> out = new java.util.ArrayList<>();
        for (float[] c : cuboids)
            out.add(new class_630.class_628((int) c[0], (int) c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], false,
                    textureWidth, textureHeight, java.util.EnumSet.allOf(class_2350.class)));
        return out;
    }
}
