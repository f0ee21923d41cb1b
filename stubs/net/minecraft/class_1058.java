// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A sprite's place in its atlas: position in pixels and its UV rectangle. */
public class class_1058 {
    private final class_2960 atlas;
    private final class_7764 contents;
    private final int x, y;
    private final float minU, maxU, minV, maxV;

    public class_1058(net.minecraft.class_2960 atlas, net.minecraft.class_7764 contents, int atlasWidth, int atlasHeight, int x, int y, int padding) {
        this.atlas = atlas;
        this.contents = contents;
        this.x = x;
        this.y = y;
        this.minU = (float) (x + padding) / atlasWidth;
        this.maxU = (float) (x + padding + contents.method_45807()) / atlasWidth;
        this.minV = (float) (y + padding) / atlasHeight;
        this.maxV = (float) (y + padding + contents.method_45815()) / atlasHeight;
    }
    public int method_35806() { return x; }
    public int method_35807() { return y; }
    public net.minecraft.class_7764 method_45851() { return contents; }
    public void close() {}
    /** The consumer to draw this sprite with; the stand-in needs no wrapping. */
    public net.minecraft.class_4588 method_24108(net.minecraft.class_4588 consumer) { return consumer; }
    public net.minecraft.class_2960 method_45852() { return atlas; }
    public float method_4594() { return minU; }
    public float method_4577() { return maxU; }
    public float method_4593() { return minV; }
    public float method_4575() { return maxV; }
}
