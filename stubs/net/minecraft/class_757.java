// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The game renderer: each frame updates the lightmap, renders the world from the camera (view
 * transforms, level renderer, post passes, first-person hand), then the in-game HUD and the screen.
 */
public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();
    public final class_765 lightmap = new class_765();
    /** For the client singleton. */
    public class_757() { this(null); }
    public class_757(class_310 client) { this.client = client; }
    /** The frame's resource pool the post passes draw from. */
    public net.minecraft.class_9920 field_53066 = new class_9920();
    /** View bob: sways and dips the view with the walk of the player the camera follows, by its walked distance and stride. */
    public void method_3186(net.minecraft.class_4587 a0, float a1) {
        if (!(options().method_1560() instanceof class_746 player)) return;
        float phase = (player.lastWalked + (player.walked - player.lastWalked) * a1) * (float) Math.PI;
        float stride = player.lastStride + (player.stride - player.lastStride) * a1;
        if (stride == 0.0F) return;
        a0.method_46416((float) Math.sin(phase) * stride * 0.5F, -Math.abs((float) Math.cos(phase) * stride), 0.0F);
        a0.method_22907(class_7833.field_40718.rotationDegrees((float) Math.sin(phase) * stride * 3.0F));
    }
    /**
     * The world render: updates the camera on the camera entity (behind or in front of it in third
     * person), works out the field of view and projection, applies the hurt tilt and view bob, has
     * the level renderer draw the world, then draws the first-person hand.
     */
    public void method_3188(net.minecraft.class_9779 a0) {
        class_310 c = options();
        float delta = a0.method_60637(true);
        class_5498 perspective = c.field_1690.method_31044();
        class_1297 entity = c.method_1560() != null ? c.method_1560() : c.field_1724;
        camera.method_19321(c.field_1687, entity, !perspective.method_31034(), perspective == class_5498.field_26666, delta);
        org.joml.Matrix4f projection = method_22973(method_3196(camera, delta, true));
        class_4587 view = new class_4587();
        method_3198(view, delta);
        // The bob is applied whatever the view-bobbing option says, and only as a shift and a
        // roll; the game skips bobbing when that option is off and also tilts the pitch with each
        // step.
        method_3186(view, delta);
        projection.mul(view.method_23760().method_23761());
        org.joml.Matrix4f rotation = new org.joml.Matrix4f().rotation(new org.joml.Quaternionf(camera.method_23767()).conjugate());
        if (c.field_1769 != null) c.field_1769.method_22710(field_53066, a0, true, camera, rotation, projection, new org.joml.Matrix4f(), null, new org.joml.Vector4f(), true);
        method_3172(camera, delta);
        if (c.field_1769 != null) method_72911().method_73002();
    }
    private static final class_4730 FIRE = new class_4730(class_1059.field_5275, class_2960.method_60656("block/fire_1"));
    /** The first-person hand, through the held-item renderer, then the fire in front of the view while burning; not in third person. */
    public void method_3172(class_4184 a0, float a1) {
        class_310 c = options();
        if (!c.field_1690.method_31044().method_31034() || c.field_1724 == null) return;
        // The hand is always drawn at full light here; the game lights it by the light at the
        // player's position.
        c.method_1561().method_43336().method_22976(a1, new class_4587(), c.field_1769.queue, c.field_1724, 15728880);
        if (c.field_1724.fireTicks > 0) {
            class_4597.class_4598 buffers = c.method_22940().method_23000();
            class_4603.method_23070(new class_4587(), buffers, new class_11697().method_73030(FIRE));
            buffers.method_22993();
        }
    }
    /**
     * One frame: the lightmap, the world (when one is joined) and the item floating over it, the in-game HUD over it, then the
     * open screen at the mouse, or the overlay while one shows.
     */
    /** What the last frame drew over the world: HUD and screen. */
    public class_11246 gui = new class_11246();
    public void method_3192(net.minecraft.class_9779 a0, boolean a1) {
        class_310 c = options();
        float delta = a0.method_60637(true);
        lightmap.method_3313(delta);
        // The boolean argument is ignored, so the world is drawn whenever one is joined; the game
        // renders the world only when that argument is true.
        if (c.field_1687 != null) method_3188(a0);
        if (c.field_1687 != null && floating != null) floating.method_70939(new class_4587(), delta, c.field_1769.queue);
        int x = (int) c.field_1729.x, y = (int) c.field_1729.y;
        gui = new class_11246();
        class_332 context = new class_332(c, gui, x, y);
        if (c.field_1687 != null) c.field_1705.method_1753(context, a0);
        if (c.method_18506() != null) c.method_18506().method_25394(context, x, y, delta);
        else if (c.field_1755 != null) c.field_1755.method_25394(context, x, y, delta);
    }
    /** The field of view: the options' value (no dynamic changes in the stand-in). */
    public float method_3196(net.minecraft.class_4184 a0, float a1, boolean a2) { return options().field_1690.method_41808().method_41753(); }
    private class_310 options() { return client != null ? client : class_310.method_1551(); }
    /** Hurt tilt: rolls the view while the camera's player flinches from damage. */
    public void method_3198(net.minecraft.class_4587 a0, float a1) {
        // This uses the whole hurt ticks, with no tick delta, maximum hurt time or damage-tilt
        // option; the game's tilt eases by all three.
        if (options().method_1560() instanceof class_1309 living && living.field_6235 > 0)
            a0.method_22907(class_7833.field_40718.rotationDegrees((float) Math.sin(living.field_6235 / 10.0F * Math.PI) * 14.0F));
    }
    private final class_4608 overlay = new class_4608();
    public net.minecraft.class_4608 method_22975() { return overlay; }
    /** The floating item over the view (a totem pop). */
    private class_4603 floating;
    /** Shows the item floating over the view. */
    public void method_3189(net.minecraft.class_1799 a0) {
        if (floating == null) floating = new class_4603(options());
        floating.method_70938(a0, class_5819.method_43047());
    }
    /** Stand-in loop step (not the game's name): one tick of the floating item. */
    public void tick() { if (floating != null) floating.tickFloatingItem(); }
    /**
     * The camera, first updated (as each frame does) when the client's player has moved or turned
     * since the last update: so it always sits at the player's eyes.
     */
    public net.minecraft.class_4184 method_19418() {
        class_310 c = client != null ? client : class_310.method_1551();
        if (c != null && c.field_1687 != null && c.field_1724 != null && !camera.follows(c.field_1687, c.field_1724))
            camera.method_19321(c.field_1687, c.field_1724, !c.field_1690.method_31044().method_31034(), c.field_1690.method_31044() == class_5498.field_26666, 1.0F);
        return camera;
    }
    /** The perspective projection for the field of view: near plane 0.05, far plane four times the view distance. */
    public org.joml.Matrix4f method_22973(float a0) {
        class_310 c = options();
        float far = c.field_1690.method_42503().method_41753() * 16 * 4.0F;
        return new org.joml.Matrix4f().perspective((float) Math.toRadians(a0), (float) c.method_22683().method_4489() / c.method_22683().method_4506(), 0.05F, far);
    }
    private class_11684 commands;
    /** What draws the frame's queued commands (the level renderer's queue). */
    public net.minecraft.class_11684 method_72911() {
        class_310 c = options();
        if (commands == null) commands = new class_11684(c.field_1769.queue);
        return commands;
    }
    private final class_308 lighting = new class_308();
    /** The item lighting setups. */
    public net.minecraft.class_308 method_71114() { return lighting; }
}
