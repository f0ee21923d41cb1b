/*
 * Boots the client side of the visuals mod and then acts as the single dispatcher that feeds game
 * events to every feature. activateMod loads the configuration into STORE, runs each feature's
 * one-time setup, registers the key bindings and hooks the tick, HUD, attack, use and shutdown
 * events. After that, each event is forwarded to a static handler that calls the features in a
 * fixed order. STORE is shared by all of them through config(), and the tick handler uses STORE
 * and the key fields without null checks, so those events must not fire before activateMod has
 * run.
 */
package dev.daldebex.visuals;

import dev.daldebex.visuals.audio.CustomGuiSounds;
import dev.daldebex.visuals.config.ConfigStore;
import dev.daldebex.visuals.config.QuickLookKeys;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.discord.DiscordPresence;
import dev.daldebex.visuals.gui.screens.HudEditorScreen;
import dev.daldebex.visuals.gui.screens.StudioScreen;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.hud.HudManager;
import dev.daldebex.visuals.hud.WindowsMediaProvider;
import dev.daldebex.visuals.hud.lyrics.Lyrics;
import dev.daldebex.visuals.imported.ImportedAtlasStyles;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.menu.DaldebexTitleScreen;
import dev.daldebex.visuals.modules.ParticleVisibility;
import dev.daldebex.visuals.modules.armor.ArmorFXCombat;
import dev.daldebex.visuals.modules.armor.ArmorFXResources;
import dev.daldebex.visuals.modules.combat.AttackIndicator;
import dev.daldebex.visuals.modules.combat.DamageFeedback;
import dev.daldebex.visuals.modules.combat.FakePlayer;
import dev.daldebex.visuals.modules.combat.HitEffects;
import dev.daldebex.visuals.modules.combat.TotemBurstParticle;
import dev.daldebex.visuals.modules.cosmetics.AngelWings;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;
import dev.daldebex.visuals.modules.cosmetics.SilkyCape;
import dev.daldebex.visuals.modules.emote.client.SmokingClient;
import dev.daldebex.visuals.modules.entity.EntityVisuals;
import dev.daldebex.visuals.modules.entity.MaterialShaders;
import dev.daldebex.visuals.modules.entity.PlayerAnimations;
import dev.daldebex.visuals.modules.explosion.AnchorEffects;
import dev.daldebex.visuals.modules.explosion.AnchorParticle;
import dev.daldebex.visuals.modules.explosion.ExplosionFX;
import dev.daldebex.visuals.modules.fire.FirePlus;
import dev.daldebex.visuals.modules.glass.GlassMode;
import dev.daldebex.visuals.modules.glint.EnchantGlint;
import dev.daldebex.visuals.modules.larp.LarpEffects;
import dev.daldebex.visuals.modules.larp.LarpOverrides;
import dev.daldebex.visuals.modules.motion.CameraAnimations;
import dev.daldebex.visuals.modules.motion.Footsteps;
import dev.daldebex.visuals.modules.motion.Freelook;
import dev.daldebex.visuals.modules.motion.GhostEffects;
import dev.daldebex.visuals.modules.motion.JumpCircles;
import dev.daldebex.visuals.modules.motion.LandingFX;
import dev.daldebex.visuals.modules.motion.PlayerAfterimages;
import dev.daldebex.visuals.modules.motion.PlayerTrails;
import dev.daldebex.visuals.modules.motion.Shockwave;
import dev.daldebex.visuals.modules.motion.SwingAfterimages;
import dev.daldebex.visuals.modules.motion.SwordInspect;
import dev.daldebex.visuals.modules.pets.Pets;
import dev.daldebex.visuals.modules.waypoints.SmartWaypoints;
import dev.daldebex.visuals.modules.world.BlockHighlights;
import dev.daldebex.visuals.modules.world.GlassierGlass;
import dev.daldebex.visuals.rendering.Ashfall;
import dev.daldebex.visuals.rendering.CinematicSky;
import dev.daldebex.visuals.rendering.Constellations;
import dev.daldebex.visuals.rendering.DimensionSkies;
import dev.daldebex.visuals.rendering.DynamicMist;
import dev.daldebex.visuals.rendering.Emberstorm;
import dev.daldebex.visuals.rendering.EndAtmosphere;
import dev.daldebex.visuals.rendering.EnhancedWeather;
import dev.daldebex.visuals.rendering.FallingLeaves;
import dev.daldebex.visuals.rendering.JungleMist;
import dev.daldebex.visuals.rendering.LavafallMist;
import dev.daldebex.visuals.rendering.MeteorShower;
import dev.daldebex.visuals.rendering.MountainWinds;
import dev.daldebex.visuals.rendering.OceanSpray;
import dev.daldebex.visuals.rendering.OverlayRenderer;
import dev.daldebex.visuals.rendering.PollenDrift;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.RealisticRain;
import dev.daldebex.visuals.rendering.ShootingStars;
import dev.daldebex.visuals.rendering.SwampFog;
import dev.daldebex.visuals.rendering.WaterRipples;
import dev.daldebex.visuals.rendering.WeatherTransitions;
import dev.daldebex.visuals.rendering.WindFX;
import dev.daldebex.visuals.rendering.WorldEffects;
import dev.daldebex.visuals.rendering.particles.Fireflies;
import dev.daldebex.visuals.rendering.particles.HitSpriteRenderer;
import dev.daldebex.visuals.rendering.particles.ParticleEngine;
import dev.daldebex.visuals.rendering.particles.PlayerSpriteRenderer;
import dev.daldebex.visuals.rendering.shaders.DepthOfField;
import dev.daldebex.visuals.rendering.shaders.DynamicReflections;
import dev.daldebex.visuals.rendering.shaders.EyeAdaptation;
import dev.daldebex.visuals.rendering.shaders.HeatDistortion;
import dev.daldebex.visuals.rendering.shaders.PortalDistortion;
import dev.daldebex.visuals.rendering.shaders.RealityGlitch;
import dev.daldebex.visuals.util.Lang;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_442;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

/**
 * Fabric calls onInitializeClient once at client start; everything else here is static, so the
 * class holds no per-instance state.
 */
public final class VisualsByDaldebex implements ClientModInitializer {
    private static final boolean DEVELOPMENT = FabricLoader.getInstance().isDevelopmentEnvironment();

    /**
     * Set once in activateMod and read by config() and ready(); it stays null until then.
     */
    public static ConfigStore STORE;
    /**
     * Key bindings stored here so the tick handler can drain their queued presses; they are
     * assigned when registered in activateMod.
     */
    public static class_304 OPEN;
    public static class_304 HUD;
    public static class_304 FREELOOK;
    /**
     * One shared media source: it is listed with HudManager.MUSIC at startup, ticked every client
     * tick and closed when the client stops.
     */
    private static final WindowsMediaProvider MEDIA = new WindowsMediaProvider();
    /**
     * Default configuration built by the no-arg constructor and returned only while STORE is still
     * null, so early callers never get a null config.
     */
    private static final VisualConfig FALLBACK = new VisualConfig();

    /**
     * Returns the live configuration after startup and the fallback before it, so any code may
     * call this at any time.
     */
    public static VisualConfig config() {
        return STORE == null ? FALLBACK : STORE.current;
    }

    /**
     * True once activateMod has created STORE, which happens before STORE.load runs.
     */
    public static boolean ready() {
        return STORE != null;
    }

    /**
     * LarpOverrides resolves settings for the id first, and that result is passed as the third
     * argument to ParticleVisibility.settings, whose return value is the final module state.
     */
    public static VisualConfig.ModuleState visualModule(String id) {
        return ParticleVisibility.settings(config(), id, LarpOverrides.settings(config(), id));
    }

    @Override
    public void onInitializeClient() {
        activateMod();
    }

    /**
     * Order matters: the config is created and loaded before Lang.reload and the feature inits,
     * which may read config(). The key bindings are registered before registerEventHandlers, so
     * the tick handler never sees OPEN, HUD or FREELOOK as null.
     */
    private static void activateMod() {
        // Settings are kept in a subdirectory of the Fabric config folder named after the mod id.
        STORE = new ConfigStore(FabricLoader.getInstance().getConfigDir().resolve("visualbyaxolbtc"));
        STORE.load();
        Lang.reload();
        ExplosionFX.init();
        TotemBurstParticle.init();
        AnchorParticle.init();
        DiscordPresence.INSTANCE.start();
        HudManager.MUSIC.add(MEDIA);
        GhostEffects.init();
        JumpCircles.init();
        LandingFX.init();
        PortalDistortion.init();
        WaterRipples.init();
        DynamicReflections.init();
        RealityGlitch.init();
        DepthOfField.init();
        EyeAdaptation.init();
        FallingLeaves.init();
        Constellations.init();
        DimensionSkies.init();
        LavafallMist.init();
        JungleMist.init();
        SwampFog.init();
        Ashfall.init();
        Emberstorm.init();
        EndAtmosphere.init();
        PollenDrift.init();
        OceanSpray.init();
        MountainWinds.init();
        WindFX.init();
        DynamicMist.init();
        MeteorShower.init();
        RealisticRain.init();
        SmokingClient.initialize();
        HeatDistortion.init();
        Shockwave.init();
        Footsteps.init();
        GlassMode.init();
        PlayerTrails.init();
        PlayerSpriteRenderer.init();
        HitSpriteRenderer.init();
        PlayerAfterimages.init();
        EnhancedWeather.init();
        WorldEffects.init();
        SmartWaypoints.init();
        Pets.init();
        ShootingStars.init();
        MaterialShaders.init();
        EnchantGlint.init();
        ArmorFXResources.init();
        FirePlus.init();
        ImportedItems.init();
        PurchasedCombat.init();
        ImportedAtlasStyles.init();
        GlassierGlass.init();
        CameraAnimations.init();
        PlayerAnimations.init();
        SilkyCape.init();
        WorldStudio.init();
        LarpEffects.init();
        // Builds the one key category that every binding below, and those made by QuickLookKeys,
        // is grouped under in the controls menu.
        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("visualbyaxolbtc", "visuals"));
        QuickLookKeys.init(category);
        // The inspect binding defaults to G. It is handed straight to SwordInspect, which reads it
        // in its own tick rather than here.
        SwordInspect.binding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.visualbyaxolbtc.inspect", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, category));
        OPEN = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.visualbyaxolbtc.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_RIGHT_SHIFT, category));
        // A key code of -1 leaves the HUD editor key unbound by default, so it does nothing until
        // the player assigns a key.
        HUD = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.visualbyaxolbtc.hud", class_3675.class_307.field_1668, -1, category));
        FREELOOK = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.visualbyaxolbtc.freelook", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, category));

        registerEventHandlers();

        class_310 client = class_310.method_1551();
        // Same check the tick handler runs every tick. Doing it here as well swaps the screen at
        // once if the vanilla title screen is already showing when init finishes. The exact-class
        // test means any other screen, including subclasses of the title screen, is left alone.
        if (client.field_1687 == null && client.field_1755 != null
                && client.field_1755.getClass() == class_442.class
                && config().on("menu") && config().module("menu").flag("title")) {
            client.method_1507(new DaldebexTitleScreen());
        }

        // Logs the mod's version string from its Fabric metadata; orElseThrow fails startup if no
        // container with this mod id is loaded.
        LoggerFactory.getLogger("visualbyaxolbtc").info("VISUALS BY DALDEBEX {} initialized for Fabric 1.21.11",
                FabricLoader.getInstance().getModContainer("visualbyaxolbtc").orElseThrow().getMetadata().getVersion().getFriendlyString());
    }

    /**
     * Registered once. addFirst puts the world overlays before the other HUD elements, and addLast
     * puts the mod HUD after them, so HUD panels draw over the overlays.
     */
    private static void registerEventHandlers() {
        ClientTickEvents.END_CLIENT_TICK.register(new ClientTick());
        HudElementRegistry.addFirst(class_2960.method_60655("visualbyaxolbtc", "world_overlays"), new WorldOverlaysRenderer());
        HudElementRegistry.addLast(class_2960.method_60655("visualbyaxolbtc", "hud"), new HudRenderer());
        AttackEntityCallback.EVENT.register(new AttackHandler());
        UseEntityCallback.EVENT.register(new UseHandler());
        ClientLifecycleEvents.CLIENT_STOPPING.register(new StoppingHandler());
    }

    /**
     * The nested classes below are thin adapters that forward each Fabric callback to the matching
     * static method of the outer class.
     */
    private static final class ClientTick implements ClientTickEvents.EndTick {
        @Override public void onEndTick(class_310 client) { VisualsByDaldebex.onClientTick(client); }
    }

    private static final class WorldOverlaysRenderer implements HudElement {
        @Override public void render(class_332 guiGraphics, class_9779 tickCounter) { VisualsByDaldebex.renderWorldOverlays(guiGraphics, tickCounter); }
    }

    private static final class HudRenderer implements HudElement {
        @Override public void render(class_332 guiGraphics, class_9779 tickCounter) { VisualsByDaldebex.renderHud(guiGraphics, tickCounter); }
    }

    private static final class AttackHandler implements AttackEntityCallback {
        @Override public class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) { return VisualsByDaldebex.onAttackEntity(player, world, hand, entity, hit); }
    }

    private static final class UseHandler implements UseEntityCallback {
        @Override public class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) { return VisualsByDaldebex.onUseEntity(player, world, hand, entity, hit); }
    }

    private static final class StoppingHandler implements ClientLifecycleEvents.ClientStopping {
        @Override public void onClientStopping(class_310 client) { VisualsByDaldebex.onClientStopping(); }
    }

    /**
     * Runs at the end of every client tick, in world and in menus. Because these calls run one
     * after another in the order listed, a feature ticked later sees state that earlier ones
     * already updated in this tick.
     */
    private static void onClientTick(class_310 client) {
        // Replaces the vanilla title screen whenever it appears with no world loaded, as long as
        // the menu module and its title flag are on, so returning to the menu later is also
        // caught.
        if (client.field_1687 == null && client.field_1755 != null && client.field_1755.getClass() == class_442.class
                && config().on("menu") && config().module("menu").flag("title")) {
            client.method_1507(new DaldebexTitleScreen());
        }
        ArmorFXResources.tick(client);
        CinematicSky.tick();
        AngelWings.tick();
        // Afterimages are dropped whenever no world is loaded, so none are left over when the next
        // world loads.
        if (client.field_1687 == null) SwingAfterimages.clear();
        QuickLookKeys.tick(client);
        SwordInspect.tick(client);
        // The loop drains every press queued since the last tick. For example, two presses of OPEN
        // with no screen and no world first open a StudioScreen and then close it in the same
        // tick. While any other screen is open, the press is used up and ignored.
        while (OPEN.method_1436()) {
            if (client.field_1755 instanceof StudioScreen studio) studio.method_25419();
            else if (client.field_1755 == null) {
                // Inside a world with the worldGui option on, the key toggles the in-world studio
                // instead of opening the full-screen one. With no world, or with worldGui off, the
                // key opens StudioScreen.
                if (client.field_1687 != null && config().worldGui) WorldStudio.toggle();
                else client.method_1507(new StudioScreen(null));
            }
        }
        // Opens the HUD editor only when no screen is showing; presses made while a screen is open
        // are drained and dropped.
        while (HUD.method_1436()) {
            if (client.field_1755 == null) client.method_1507(new HudEditorScreen(null));
        }
        Freelook.tick(client);
        WorldStudio.tick(client);
        CustomGuiSounds.tick();
        FakePlayer.tick(client);
        GhostEffects.tick(client);
        JumpCircles.tick(client);
        Shockwave.tick(client);
        Footsteps.tick(client);
        GlassMode.tick();
        Pets.tick(client);
        PlayerTrails.tick(client);
        PlayerAfterimages.tick(client);
        WeatherTransitions.tick(client);
        EnhancedWeather.tick(client);
        ShootingStars.tick(client);
        // Called with no null check, so this handler relies on activateMod having set STORE before
        // the first tick.
        STORE.tick();
        AnchorEffects.tick(client);
        ExplosionFX.tick(client);
        Quality.tick();
        WorldEffects.tick(client);
        EntityVisuals.tick(client);
        BlockHighlights.tick(client);
        ParticleEngine.tick(client);
        Fireflies.tick(client);
        HitEffects.tick(client);
        DamageFeedback.tick(client);
        MEDIA.tick();
        LocalAppearance.tick();
        DiscordPresence.INSTANCE.tick(client);
        HudManager.tick(client);
        Lyrics.tick(client);
    }

    /**
     * Draws the world overlays with the frame's partial tick; false is passed to the tick
     * counter's partial-tick getter.
     */
    private static void renderWorldOverlays(class_332 guiGraphics, class_9779 tickCounter) {
        OverlayRenderer.render(guiGraphics, tickCounter.method_60637(false));
    }

    /**
     * Each renderer gets the same partial tick value, and they draw in call order, so later ones
     * paint over earlier ones.
     */
    private static void renderHud(class_332 guiGraphics, class_9779 tickCounter) {
        DamageFeedback.render(guiGraphics, tickCounter.method_60637(false));
        AttackIndicator.render(guiGraphics, tickCounter.method_60637(false));
        Lyrics.render(guiGraphics, tickCounter.method_60637(false));
        // The normal HUD pass is skipped while the HUD editor screen is current, so this path does
        // not draw the HUD elements during editing.
        if (!(class_310.method_1551().field_1755 instanceof HudEditorScreen)) {
            HudManager.render(guiGraphics, false);
        }
    }

    /**
     * Fabric fires this callback on both the client and the server, so the work happens only when
     * the world is client-side.
     */
    private static class_1269 onAttackEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) {
        if (world.method_8608()) {
            // A hit on the fake player returns a non-pass result, which ends the callback chain
            // and cancels the attack. It also skips the hit effects below.
            if (FakePlayer.attack(entity)) return class_1269.field_5814;
            ParticleEngine.attacked(entity);
            LarpEffects.burst();
            HitEffects.attacked(entity);
            ArmorFXCombat.attacked(entity);
        }
        // Every other case passes, so the attack goes ahead as normal after the effects have been
        // triggered.
        return class_1269.field_5811;
    }

    /**
     * Only client-side use of the current fake player target is cancelled; every other entity, and
     * all server-side calls, pass through.
     */
    private static class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) {
        return world.method_8608() && entity == FakePlayer.target() ? class_1269.field_5814 : class_1269.field_5811;
    }

    /**
     * Runs once as the client shuts down. The media, lyrics and presence services are closed
     * first, and the configuration is written to disk last.
     */
    private static void onClientStopping() {
        WorldStudio.close();
        MEDIA.close();
        Lyrics.close();
        DiscordPresence.INSTANCE.close();
        STORE.save();
    }
}
