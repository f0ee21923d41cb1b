// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final class_1041 window = new class_1041();
    private final class_1144 sounds = new class_1144();
    private final class_1060 textures = new class_1060();
    private final class_276 framebuffer = new class_276();
    private final class_9779 ticks = new class_9779();
    private final class_320 session = new class_320("Player", java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    private final class_1071 skins = new class_1071();
    /**
     * Tasks wait here even when queued from the client thread itself, where the game's executor
     * runs them at once.
     */
    private final java.util.concurrent.ConcurrentLinkedQueue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    public class_310() {
        field_1690 = new class_315();
        field_1773 = new class_757(this);
        field_1772 = new class_327();
        field_1774 = new class_309();
        field_1729 = new class_312();
        field_1705 = new class_329();
        field_1713 = new class_702();
    }
    /** The attack key's action on what is in front (the host's interaction); false when nothing attacked. */
    public boolean method_1536() { return standin.host.Host.interact(this, true); }
    /** The use key's action on what is in front (the host's interaction). */
    public void method_1583() { standin.host.Host.interact(this, false); }
    /** Each tick: while breaking is held and the crosshair is on a block, the interaction manager works at it and the hand swings; else breaking stops. */
    public void method_1590(boolean a0) {
        if (field_1761 == null) return;
        // Unlike the game, no attack cooldown and no check for an item in use holds breaking back,
        // and no breaking particles are added.
        if (a0 && field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332 && !field_1687.method_8320(hit.method_17777()).method_26215()) {
            if (field_1761.progress(hit.method_17777())) field_1724.method_6104(class_1268.field_5808);
        } else field_1761.method_2925();
    }
    /** Disconnects: a singleplayer world shows "Saving world" for a frame while it saves; then the world goes and the title screen shows. */
    public void method_73360(net.minecraft.class_2561 a0) {
        if (integratedServer != null) {
            method_1507(new class_424(class_2561.method_43471("menu.savingLevel")));
            field_1755.method_25394(new class_332(this, null, 0, 0), 0, 0, 1.0F);
        }
        field_1687 = null; field_1724 = null; field_1761 = null; integratedServer = null; server = null;
        method_1507(new class_442());
    }
    /** Whether the window has focus: the host's window has it once the player uses it (an input line), as a game window does. */
    public boolean focused;
    public boolean method_1569() { return focused; }
    public java.lang.Object method_72703() { return null; }
    private int fps, frames;
    /** When the second being counted began: at the first frame, not while the game was starting. */
    private long fpsSince = -1;
    /** The frames drawn in the last whole second. */
    public int method_47599() { return fps; }
    /** The loop counts each frame it draws. */
    public void frameDrawn() {
        frames++;
        long now = class_156.method_658();
        if (fpsSince < 0) fpsSince = now;
        if (now - fpsSince >= 1000) { fps = frames; frames = 0; fpsSince = now; }
    }
    private class_4071 overlay;
    /** The overlay over the screen (the loading overlay while resources load), or null. */
    public net.minecraft.class_4071 method_18506() { return overlay; }
    /** Shows the overlay over the screen; null takes it away. */
    public void method_18502(net.minecraft.class_4071 a0) {
        class_4071 old = overlay;
        overlay = a0;
        if (a0 != null) standin.host.Host.print("overlay: " + a0.getClass().getSimpleName());
        else if (old != null) standin.host.Host.print("overlay closed");
    }
    /** The server entry of the multiplayer server joined (none in a singleplayer world). */
    public net.minecraft.class_642 server;
    public net.minecraft.class_642 method_1558() { return server; }
    /** The game pauses in a singleplayer world while a screen that pauses is open. */
    public boolean method_1493() { return integratedServer != null && field_1755 != null && field_1755.method_25421(); }
    public net.minecraft.class_702 field_1713;
    private class_898 entityRenderers;
    /** The entity render dispatcher, built with its renderers when first asked for. */
    public synchronized net.minecraft.class_898 method_1561() { return entityRenderers != null ? entityRenderers : (entityRenderers = new class_898()); }
    /** The integrated server of the singleplayer world joined, or null. */
    public net.minecraft.class_1132 integratedServer;
    public boolean method_1542() { return integratedServer != null; }
    public com.mojang.authlib.GameProfile method_53462() { return new com.mojang.authlib.GameProfile(session.method_44717(), session.method_1676()); }
    private final class_5599 entityModels = new class_5599();
    public net.minecraft.class_5599 method_31974() { return entityModels; }
    /** Closes the old screen and opens (initialises) the new one. */
    public void method_1507(net.minecraft.class_437 a0) {
        // Unlike the game, null is not swapped for the title screen when no world is loaded, or
        // for the death screen when the player is dead, so this can leave no screen open.
        if (field_1755 != null) field_1755.method_25432();
        class_437 old = field_1755;
        field_1755 = a0;
        if (a0 != null) a0.method_25423(window.method_4486(), window.method_4502());
        if (a0 != null) standin.host.Host.print("screen: " + a0.getClass().getSimpleName());
        else if (old != null) standin.host.Host.print("screen closed");
    }
    public net.minecraft.class_276 method_1522() { return framebuffer; }
    public net.minecraft.class_320 method_1548() { return session; }
    public net.minecraft.class_757 field_1773;
    public net.minecraft.class_638 field_1687;
    public net.minecraft.class_746 field_1724;
    public static net.minecraft.class_310 method_1551() { return INSTANCE; }
    private final class_3300 resources = class_3300.classPath();
    public net.minecraft.class_3300 method_1478() { return resources; }
    public net.minecraft.class_1041 method_22683() { return window; }
    public net.minecraft.class_315 field_1690;
    public net.minecraft.class_329 field_1705;
    public net.minecraft.class_312 field_1729;
    public net.minecraft.class_636 field_1761;
    public net.minecraft.class_309 field_1774;
    public net.minecraft.class_437 field_1755;
    public net.minecraft.class_239 field_1765;
    public net.minecraft.class_327 field_1772;
    public net.minecraft.class_761 field_1769 = new class_761();
    private final class_324 blockColors = new class_324();
    public net.minecraft.class_324 method_1505() { return blockColors; }
    /** The camera sees from the player. */
    public net.minecraft.class_1297 method_1560() { return field_1724; }
    private class_634 network;
    /** The connection's handler while a world is joined. */
    public net.minecraft.class_634 method_1562() {
        if (field_1687 == null) return network = null;
        if (network == null || network.world() != field_1687) network = new class_634(field_1687);
        return network;
    }
    public net.minecraft.class_1132 method_1576() { return integratedServer; }
    private final class_4599 buffers = new class_4599();
    public net.minecraft.class_4599 method_22940() { return buffers; }
    public net.minecraft.class_1060 method_1531() { return textures; }
    public net.minecraft.class_1144 method_1483() { return sounds; }
    /** Runs the task on the client thread: at the start of the next tick. */
    public void execute(java.lang.Runnable a0) { tasks.add(a0); }
    /** The host's tick runs the tasks handed to execute. */
    public void runTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }
    public net.minecraft.class_9779 method_61966() { return ticks; }
    private final class_9958 shaders = new class_9958();
    public net.minecraft.class_9958 method_62887() { return shaders; }
    private final class_776 blocks = new class_776();
    public net.minecraft.class_776 method_1541() { return blocks; }
    private final class_7497 services = new class_7497();
    public net.minecraft.class_7497 method_73361() { return services; }
    public net.minecraft.class_1071 method_1582() { return skins; }
    private final class_10442 itemModels = new class_10442();
    public net.minecraft.class_10442 method_65386() { return itemModels; }
    public void method_1592() {}
    public net.minecraft.class_7574 method_44377() { return new class_7574(); }
}
