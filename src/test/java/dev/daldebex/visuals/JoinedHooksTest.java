/*
 * Calls the game's own methods after Host.boot and checks that the mod's hooks on them take
 * effect: HUD scroll resizing in chat, armour layers, studio input in the world, key sounds, the
 * explosion passes and the crystal material. All tests share one booted client and its config, so
 * each test sets config flags or module values first and writes the saved ones back at the end.
 * Submitted layers are observed through Queue, and failing assertions print its inherited layers
 * list.
 */
package dev.daldebex.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.hud.HudBounds;
import dev.daldebex.visuals.hud.HudManager;
import java.util.ArrayList;
import java.util.List;
import dev.daldebex.visuals.gui.screens.StudioScreen;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.modules.armor.ArmorFXRenderer;
import dev.daldebex.visuals.modules.explosion.ExplosionFX;
import dev.daldebex.visuals.modules.explosion.ExplosionFloor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1058;
import net.minecraft.class_10055;
import net.minecraft.class_10186;
import net.minecraft.class_10197;
import net.minecraft.class_10394;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9960;
import net.minecraft.class_10014;
import net.minecraft.class_11788;
import net.minecraft.class_11683;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_892;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The parts that only the hooks on the game's own methods start, run through those methods. */
class JoinedHooksTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        // Runs once before any test, so every test starts from the same booted client rather than
        // a fresh one.
        Host.boot();
    }

    /** A command queue that keeps the layers submitted to it. */
    static final class Queue extends class_11788 {}

    @Test
    void chatScreenScrollResizesTheHudWidgetUnderThePointer() {
        Host.input("join");
        Host.input("key T");
        Host.input("tick");
        // Picks the last visible widget in the map's key order; orElseThrow fails the test if no
        // widget is visible.
        String name = VisualsByDaldebex.config().widgets.keySet().stream().filter(n -> HudManager.visible(n, false)).reduce((a, b) -> b).orElseThrow();
        VisualConfig.HudState state = VisualsByDaldebex.config().widgets.get(name);
        // The widget's locked flag, position, scale and row are saved here and written back at the
        // end.
        boolean locked = state.locked;
        double x = state.x, y = state.y, scale = state.scale;
        int row = state.row;
        // Unlocking the widget and setting its scale to 1 gives the scroll a known starting size
        // to change.
        state.locked = false;
        state.scale = 1;
        int w = client.method_22683().method_4486(), h = client.method_22683().method_4502();
        HudBounds b = HudManager.bounds(name, w, h);
        // Scrolls one notch down two pixels inside the widget's top-left corner, computed from
        // bounds at the current window size.
        Host.input("scroll " + (b.x() + 2) + " " + (b.y() + 2) + " -1");
        // One notch down lowers the scale by 0.05, so 1 becomes 0.95; the 1e-9 tolerance covers
        // floating-point error.
        assertEquals(b.scale() - 0.05, state.scale, 1e-9);
        client.method_1507(null);
        state.locked = locked;
        state.x = x;
        state.y = y;
        state.scale = scale;
        state.row = row;
    }

    @Test
    void equipmentRendererHandsTheArmourLayerToArmorFX() {
        Host.input("join");
        boolean armor = VisualsByDaldebex.config().module("armorfx").enabled;
        VisualsByDaldebex.config().module("armorfx").enabled = true;
        class_10055 state = new class_10055();
        state.field_53528 = client.field_1724.method_5628();
        class_5321<class_10394> asset = (class_5321) class_5321.method_29179(class_7924.field_41259, class_2960.method_60656("diamond"));
        // The counter is read before the call, so the call must add exactly one base submission.
        long before = ArmorFXRenderer.baseSubmissions;
        Queue queue = new Queue();
        new class_10197().method_64077(class_10186.class_10190.field_54125, asset, new class_3879<>(), state, new class_1799(class_1802.field_22028), new class_4587(), queue, 0, 0);
        assertEquals(before + 1, ArmorFXRenderer.baseSubmissions, queue.layers.toString());
        // The last submitted layer must be the mod's, recognised by "armorfx_0" in its text.
        assertTrue(queue.layers.get(queue.layers.size() - 1).toString().contains("armorfx_0"), queue.layers.toString());
        VisualsByDaldebex.config().module("armorfx").enabled = armor;
    }

    @Test
    void mouseButtonsAndWheelReachTheInWorldStudio() throws Exception {
        Host.input("join");
        Host.input("key RIGHT_SHIFT");
        Host.input("tick");
        // The click lands on the card under the crosshair, which it toggles: put back after.
        Map<String, Boolean> enabled = new HashMap<>();
        VisualsByDaldebex.config().modules.forEach((id, module) -> enabled.put(id, module.enabled));
        Host.input("press MOUSE_BUTTON_LEFT");
        assertTrue(WorldStudio.capturesActions());
        // The binding reached through field_1690.field_1886 must not be down, so the press stayed
        // with the studio.
        assertFalse(client.field_1690.field_1886.method_1434());
        Host.input("release MOUSE_BUTTON_LEFT");
        enabled.forEach((id, on) -> VisualsByDaldebex.config().module(id).enabled = on);
        // page is private, so it is read by reflection from the studio's screen.
        Field page = StudioScreen.class.getDeclaredField("page");
        page.setAccessible(true);
        int before = page.getInt(WorldStudio.screen());
        // One notch down at 427, 240 must advance the page by exactly one.
        Host.input("scroll 427 240 -1");
        assertEquals(before + 1, page.getInt(WorldStudio.screen()));
        Host.input("key RIGHT_SHIFT");
        Host.input("tick");
        assertFalse(WorldStudio.active());
    }

    @Test
    void keysAndClicksInTheWorldPlayTheCreamyKeysClick() {
        Host.input("join");
        VisualConfig.ModuleState keys = VisualsByDaldebex.config().module("creamykeys");
        keys.enabled = true;
        // Map.put returns the earlier value, which the finally block writes back even when an
        // assertion fails.
        Object clicks = keys.values.put("mouseClicks", true);
        try {
            for (String press : new String[] {"key W", "key MOUSE_BUTTON_RIGHT"}) {
                // Only the output lines added by this press are searched, taken as a sublist
                // starting at the size before the press.
                int before = Host.OUTPUT.size();
                Host.input(press);
                assertTrue(Host.OUTPUT.subList(before, Host.OUTPUT.size()).stream().anyMatch(line -> line.startsWith("sound: visualbyaxolbtc:creamykeys.")), press + ": " + Host.OUTPUT);
            }
        } finally {
            keys.values.put("mouseClicks", clicks);
            keys.enabled = false;
        }
    }

    @Test
    void worldRenderRunsTheExplosionFloorAndHeatPasses() {
        VisualConfig.ModuleState explosions = ExplosionFX.settings();
        boolean enabled = explosions.enabled;
        // Both puts return the earlier values, which are restored at the end together with the
        // enabled flag.
        Object ground = explosions.values.put("ground", true), heat = explosions.values.put("heat", true);
        explosions.enabled = true;
        // The world's first frame (drawn behind the loading screen) warms the floor pass.
        Host.input("join");
        assertTrue(ExplosionFloor.rendered);
        // With ground off for one tick, the floor pass must stop, so rendered reflects the latest
        // frame.
        explosions.values.put("ground", false);
        Host.input("tick");
        assertFalse(ExplosionFloor.rendered);
        // The heat pass counts as run when the explosion_heat entry found through method_62887 has
        // applied above 0.
        assertTrue(client.method_62887().method_62941(class_2960.method_60655("visualbyaxolbtc", "explosion_heat"), class_9960.field_53902).applied > 0);
        explosions.enabled = enabled;
        explosions.values.put("ground", ground);
        explosions.values.put("heat", heat);
    }

    @Test
    void endCrystalDrawsWithTheCrystalMaterial() {
        boolean crystals = VisualsByDaldebex.config().module("crystals").enabled;
        VisualsByDaldebex.config().module("crystals").enabled = true;
        Queue queue = new Queue();
        // The last argument is null, and the first submitted layer must carry "material_false" in
        // its text.
        new class_892().method_3908(new class_10014(), new class_4587(), queue, null);
        assertTrue(queue.layers.get(0).toString().contains("material_false"), queue.layers.toString());
        VisualsByDaldebex.config().module("crystals").enabled = crystals;
    }
}
