/*
 * Keeps one StudioScreen alive as a floating panel in the world and routes the player's crosshair
 * and input to it. open places the panel 3.2 blocks ahead of the camera, facing the player. The
 * input hooks cast the camera ray against the panel, turn a hit into the screen's 800 by 540 pixel
 * space, and return true when they consume the event. On each main world pass, render recasts the
 * ray, applies dragging or moving, redraws the screen into its texture and draws a textured quad.
 * tick closes the panel when the world changes, the player dies or the panel is more than 64
 * blocks away. All state is static and shared by these hooks.
 */
package dev.daldebex.visuals.gui.world;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.gui.screens.StudioScreen;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/** In-world hover, cursor capture and event routing for the physical studio panel. */
public final class WorldStudio {
    /**
     * A non-null screen is what makes the studio active.
     */
    private static StudioScreen screen;
    private static WorldStudioTexture texture;
    private static PanelPlane plane;
    /**
     * Kept only for identity comparison, so a world change closes the panel.
     */
    private static Object world;
    /**
     * The latest hit found by render, or null when the crosshair is off the panel.
     */
    private static PanelPlane.Hit aim;
    /**
     * held is the mouse button pressed on the panel, or -1 when none is; lastClickButton feeds
     * double-click detection.
     */
    private static int held = -1, lastClickButton = -1;
    /**
     * The offset from the panel centre to the grabbed title point; while non-null, dragging moves
     * the panel instead of sending drag events.
     */
    private static class_243 grab;
    /**
     * The last pointer position in screen pixels, used for drag deltas and for the release event.
     */
    private static double lastX, lastY;
    private static long lastClick;
    private static double clickX, clickY;
    /**
     * typing mirrors screen.worldTyping() as of the last sync; captured records whether the cursor
     * was on the panel surface in the previous frame.
     */
    private static boolean typing, captured;

    private static final class_9799 ALLOCATOR = new class_9799(4096);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Translucent with depth testing but no depth writes and no culling, so the quad shows from
     * both sides; it samples the texture registered under WorldStudioTexture.ID.
     */
    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("visualsmod_world_studio",
            class_12247.method_75927(RenderPipeline.builder()
                    .withLocation(class_2960.method_60655("visualsmod", "pipeline/world_studio"))
                    .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/world_studio"))
                    .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/world_studio"))
                    .withUniform("DynamicTransforms", class_10789.field_60031)
                    .withUniform("Projection", class_10789.field_60031).withSampler("Sampler0")
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false).withCull(false).build())
            .method_75934("Sampler0", WorldStudioTexture.ID).method_75937().method_75929(4096)
            .method_75938());

    private WorldStudio() {}

    public static void init() {
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            close();
            // The allocator is closed after close(), so the panel and its texture are released
            // first.
            ALLOCATOR.close();
        });
    }

    public static boolean active() { return screen != null; }
    public static PanelPlane plane() { return plane; }
    public static StudioScreen screen() { return screen; }

    public static void toggle() {
        if (active()) close();
        else open();
    }

    public static void open() { open(new StudioScreen(null)); }

    public static void open(StudioScreen next) {
        class_310 client = class_310.method_1551();
        // Opening needs both a world and a player.
        if (client.field_1687 == null || client.field_1724 == null) return;
        // Any open panel is closed first, so at most one exists.
        close();
        world = client.field_1687;
        Vector3f look = new Vector3f(0, 0, -1).rotate(client.field_1773.method_19418().method_23767());
        // Yaw comes from the look vector: looking along +z gives yaw 0 and right = (-1, 0, 0), and
        // the normal right × up then points back at the camera.
        double yaw = Math.atan2(-look.x, look.z);
        class_243 horizontal = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        // The centre sits 3.2 blocks along the full look, pitch included, while up stays vertical;
        // 4.4 by 2.97 blocks keeps the 800:540 texture ratio of about 1.48.
        plane = new PanelPlane(client.field_1773.method_19418().method_71156().method_1019(
                new class_243(look.x, look.y, look.z).method_1021(3.2)), horizontal, new class_243(0, 1, 0), 4.4, 2.97);
        client.method_1507(null);
        screen = next.asWorldPanel();
        // The screen is laid out at texture size rather than window size.
        screen.method_25423(WorldStudioTexture.WIDTH, WorldStudioTexture.HEIGHT);
        // Resetting lastClick stops the first click from counting as a double click.
        lastClick = 0;
        client.field_1729.method_1612();
    }

    public static void close() {
        // Releasing first lets the screen receive a pending button release before it is removed.
        release();
        if (screen != null) screen.method_25432();
        screen = null; plane = null; world = null; aim = null; captured = false; typing = false;
        if (texture != null) { texture.close(); texture = null; }
    }

    public static void tick(class_310 client) {
        if (!active()) return;
        // The distance check compares squared distances: 64 * 64 = 4096, so the panel closes
        // beyond 64 blocks.
        if (client.field_1687 != world || client.field_1724 == null || !client.field_1724.method_5805()
                || plane.center().method_1025(client.field_1724.method_33571()) > 64 * 64) {
            close();
            return;
        }
        // The screen ticks only when no other screen is open and the window is focused; otherwise
        // any held button is released and the aim is cleared.
        if (client.field_1755 == null && client.method_1569()) {
            screen.method_25393();
            syncTyping();
            return;
        }
        release();
        aim = null;
    }

    private static void syncTyping() {
        boolean now = active() && screen.worldTyping();
        // Key binding states are reset whenever typing switches on or off, so keys held across the
        // switch do not stay pressed.
        if (now != typing) class_304.method_1437();
        typing = now;
    }

    private static PanelPlane.Hit ray(boolean boundedOnly) {
        class_310 client = class_310.method_1551();
        // Returns no hit while inactive, after a world change, without a player or while another
        // screen is open; the ray reaches 16 blocks.
        if (!active() || client.field_1687 != world || client.field_1724 == null || client.field_1755 != null) return null;
        class_243 origin = client.field_1773.method_19418().method_71156();
        Vector3f look = new Vector3f(0, 0, -1).rotate(client.field_1773.method_19418().method_23767());
        PanelPlane.Hit hit = plane.intersect(origin, new class_243(look.x, look.y, look.z), 16, boundedOnly);
        if (hit == null) return null;
        // Blocks between the camera and the panel hide it from the cursor.
        class_3965 block = client.field_1687.method_17742(new class_3959(origin, hit.point(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
        // A block hit hides the panel only if it is nearer than the panel hit; the 0.0025 (0.05
        // squared) margin keeps a block touching the panel from hiding it.
        if (block.method_17783() != class_239.class_240.field_1333 && block.method_17784().method_1025(origin) + 0.0025 < hit.distance() * hit.distance()) return null;
        return hit;
    }

    /**
     * Normalised panel coordinates become screen pixels, e.g. x 0.5 gives 400.
     */
    private static double x(PanelPlane.Hit hit) { return hit.x() * WorldStudioTexture.WIDTH; }
    private static double y(PanelPlane.Hit hit) { return hit.y() * WorldStudioTexture.HEIGHT; }
    private static class_11909 click(double x, double y) {
        // The event carries the held button, or button 0 when none is held.
        return new class_11909(x, y, new class_11910(Math.max(0, held), 0));
    }

    public static boolean capturesActions() {
        if (!active() || class_310.method_1551().field_1755 != null) return false;
        PanelPlane.Hit hit = ray(true);
        // Actions are captured while a button is held, while typing, or while the crosshair is on
        // a surface of the screen.
        return held >= 0 || typing || hit != null && screen.worldSurfaceAt(x(hit), y(hit));
    }

    public static boolean mouseButton(class_11910 input, int action) {
        // Only buttons 0 and 1 are handled.
        if (!active() || class_310.method_1551().field_1755 != null || input.comp_4801() > 1) return false;
        // Releasing the held button is consumed even when the crosshair has left the panel.
        if (action == 0 && input.comp_4801() == held) { release(); return true; }
        if (action != 1) return false;
        PanelPlane.Hit hit = ray(true);
        // A press off the panel surface is consumed only while typing.
        if (hit == null || !screen.worldSurfaceAt(x(hit), y(hit))) return typing;
        // A second button pressed while one is held is swallowed.
        if (held >= 0) return true;
        held = input.comp_4801(); lastX = x(hit); lastY = y(hit);
        class_310 client = class_310.method_1551();
        // The attack and use bindings are cleared and block breaking is stopped, so the press does
        // not also act on the world.
        client.field_1690.field_1886.method_23481(false); client.field_1690.field_1904.method_23481(false);
        if (client.field_1761 != null) client.field_1761.method_2925();
        // A left press on the title starts moving the panel instead of clicking.
        if (held == 0 && screen.worldTitleAt(lastX, lastY)) { grab = hit.point().method_1020(plane.center()); return true; }
        long now = System.nanoTime();
        // A double click needs the same button within 300 ms and less than 6 pixels of the last
        // click, e.g. (100, 100) then (103, 104) is 5 pixels apart.
        boolean doubleClick = held == lastClickButton && now - lastClick < 300_000_000L && Math.hypot(lastX - clickX, lastY - clickY) < 6;
        lastClick = now; lastClickButton = held; clickX = lastX; clickY = lastY;
        screen.method_25402(click(lastX, lastY), doubleClick);
        syncTyping();
        return true;
    }

    private static void release() {
        if (held >= 0 && screen != null) screen.method_25406(click(lastX, lastY));
        held = -1;
        grab = null;
    }

    /**
     * The amount is passed as vertical scroll at the hit point.
     */
    public static boolean scroll(double amount) {
        PanelPlane.Hit hit = ray(true);
        if (hit == null || !screen.worldSurfaceAt(x(hit), y(hit))) return false;
        screen.method_25401(x(hit), y(hit), 0, amount);
        return true;
    }

    public static boolean key(class_11908 input, int action) {
        class_310 client = class_310.method_1551();
        if (!active() || client.field_1755 != null) return false;
        // While typing, every key press and repeat goes to the screen (action 0 is release); the
        // key is always consumed.
        if (typing) {
            if (action != 0) screen.method_25404(input);
            syncTyping();
            return true;
        }
        // Otherwise only Escape, or Enter while a colour is being edited, is consumed, and it is
        // delivered only on press.
        if (input.comp_4795() != GLFW.GLFW_KEY_ESCAPE && (input.comp_4795() != GLFW.GLFW_KEY_ENTER || !screen.worldColourEditing())) return false;
        if (action == 1) screen.method_25404(input);
        return true;
    }

    public static boolean character(class_11905 input) {
        if (!active() || class_310.method_1551().field_1755 != null || !typing) return false;
        screen.method_25400(input);
        return true;
    }

    private static void render(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        if (!active() || client.field_1687 != world || client.field_1724 == null) return;
        // While a button is held the ray is unbounded, so dragging continues past the panel edges.
        aim = ray(held < 0);
        if (held >= 0 && aim != null) {
            // The new centre is the hit point minus the grab offset, which keeps the grabbed point
            // under the crosshair and slides the panel within its own plane.
            if (grab != null) plane = plane.moved(aim.point().method_1020(grab));
            else {
                // The pointer is clamped to the texture, and deltas are taken from the previous
                // position.
                double px = Math.clamp(x(aim), 0, WorldStudioTexture.WIDTH), py = Math.clamp(y(aim), 0, WorldStudioTexture.HEIGHT);
                screen.method_25403(click(px, py), px - lastX, py - lastY);
                lastX = px; lastY = py;
            }
        }
        boolean target = aim != null && screen.worldSurfaceAt(x(aim), y(aim));
        // When the cursor first enters the surface, block breaking is stopped.
        if (target && !captured && client.field_1761 != null) client.field_1761.method_2925();
        captured = target;
        if (texture == null) texture = new WorldStudioTexture();
        // Without a hit, the mouse is placed at -10000 so nothing on the screen shows hover.
        texture.render(screen, aim == null ? -10_000 : (int) x(aim), aim == null ? -10_000 : (int) y(aim),
                client.method_61966().method_60637(false));

        class_243 camera = client.field_1773.method_19418().method_71156();
        // The camera is behind the panel when it lies on the negative side of the normal.
        boolean back = camera.method_1020(plane.center()).method_1026(plane.normal()) < 0;
        class_4588 out = BUFFERS.method_73477(LAYER);
        vertex(out, matrices, camera, 0, 0, back);
        vertex(out, matrices, camera, 0, 1, back);
        vertex(out, matrices, camera, 1, 1, back);
        vertex(out, matrices, camera, 1, 0, back);
        // Drawing the batched buffers right away puts the quad into this world pass.
        BUFFERS.method_22993();
    }

    private static void vertex(class_4588 out, class_4587 matrices, class_243 camera, float u, float v, boolean back) {
        // Vertices are made camera-relative, which the matrix stack expects.
        class_243 p = plane.point(u, v).method_1020(camera);
        out.method_22918(matrices.method_23760().method_23761(), (float) p.field_1352, (float) p.field_1351, (float) p.field_1350)
                .method_22913(back ? 1 - u : u, 1 - v).method_39415(0xFFFF_FFFF);
    }
}
