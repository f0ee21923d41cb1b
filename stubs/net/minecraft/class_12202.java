// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The environment around the camera: the attributes' values in its world at the world's time of day. */
public class class_12202 {
    private final class_4184 camera;
    public class_12202() { this(null); }
    class_12202(class_4184 camera) { this.camera = camera; }
    public <T> T method_75689(net.minecraft.class_12197<T> a0, float a1) {
        class_1937 world = camera != null ? camera.world() : class_310.method_1551().field_1687;
        return a0.value(world, world != null ? world.method_8532() + a1 : a1);
    }
}
