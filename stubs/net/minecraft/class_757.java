// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The game renderer; here it only keeps the camera on the client's player. */
public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();
    /** For the client singleton. */
    public class_757() { this(null); }
    public class_757(class_310 client) { this.client = client; }
    public net.minecraft.class_9920 field_53066;
    public void method_3186(net.minecraft.class_4587 a0, float a1) {}
    /** The world render: the level renderer draws the world from the camera. */
    public void method_3188(net.minecraft.class_9779 a0) {
        class_310 c = options();
        if (c.field_1769 != null) c.field_1769.method_22710(null, a0, false, method_19418(), new org.joml.Matrix4f(), new org.joml.Matrix4f(), new org.joml.Matrix4f(), null, new org.joml.Vector4f(), false);
    }
    public void method_3192(net.minecraft.class_9779 a0, boolean a1) {}
    /** The field of view: the options' value (no dynamic changes in the stand-in). */
    public float method_3196(net.minecraft.class_4184 a0, float a1, boolean a2) { return options().field_1690.method_41808().method_41753(); }
    private class_310 options() { return client != null ? client : class_310.method_1551(); }
    public void method_3198(net.minecraft.class_4587 a0, float a1) {}
    private final class_4608 overlay = new class_4608();
    public net.minecraft.class_4608 method_22975() { return overlay; }
    public void method_3189(net.minecraft.class_1799 a0) {}
    /**
     * The camera, first updated (as each frame does) when the client's player has moved or turned
     * since the last update: so it always sits at the player's eyes.
     */
    public net.minecraft.class_4184 method_19418() {
        class_310 c = client != null ? client : class_310.method_1551();
        if (c != null && c.field_1687 != null && c.field_1724 != null && !camera.follows(c.field_1687, c.field_1724))
            camera.method_19321(c.field_1687, c.field_1724, false, false, 1.0F);
        return camera;
    }
    /** The perspective projection for the field of view: near plane 0.05, far plane four times the view distance. */
    public org.joml.Matrix4f method_22973(float a0) {
        class_310 c = options();
        float far = c.field_1690.method_42503().method_41753() * 16 * 4.0F;
        return new org.joml.Matrix4f().perspective((float) Math.toRadians(a0), (float) c.method_22683().method_4489() / c.method_22683().method_4506(), 0.05F, far);
    }
    public net.minecraft.class_11684 method_72911() { return null; }
    public net.minecraft.class_308 method_71114() { return null; }
}
