// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A model definition with its texture size; each call to method_32109 builds a new part tree. */
public class class_5607 {
    private final class_5609 data;
    private final int width, height;

    private class_5607(class_5609 data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
    public net.minecraft.class_630 method_32109() { return data.method_32111().build(width, height); }
    public static net.minecraft.class_5607 method_32110(net.minecraft.class_5609 data, int width, int height) { return new class_5607(data, width, height); }
}
