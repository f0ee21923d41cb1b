/*
 * Builds one ordered registry of module specifications when the class is first initialized. Each
 * specification holds an id, display name, category, description, glyph, enabled-by-default flag
 * and a list of settings. The static block registers modules in source order through add and
 * entity, then patches some of them with extend and appendChoices. Each of those patch calls finds
 * the first module with a matching id and puts a rebuilt ModuleSpec at the same index. A patch
 * call searches ALL as it stands at that moment, so it only has an effect if it runs after the
 * module it names has been added. Afterwards, get looks modules up by id.
 */
package dev.daldebex.visuals.modules;

import dev.daldebex.visuals.gui.FontSelection;
import dev.daldebex.visuals.hud.ExperienceThemes;
import dev.daldebex.visuals.imported.ImportedCombatControls;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.imported.PurchasedItems;
import dev.daldebex.visuals.menu.MenuThemes;
import dev.daldebex.visuals.modules.armor.ArmorFXSettings;
import dev.daldebex.visuals.modules.combat.ImpactStyles;
import dev.daldebex.visuals.modules.combat.TotemDesigns;
import dev.daldebex.visuals.modules.cosmetics.CosmeticThemes;
import dev.daldebex.visuals.modules.cosmetics.HaloDesigns;
import dev.daldebex.visuals.modules.crosshair.CrosshairDesign;
import dev.daldebex.visuals.modules.entity.CrystalAnimationShape;
import dev.daldebex.visuals.modules.entity.CrystalSkins;
import dev.daldebex.visuals.modules.entity.PlayerAnimationShapes;
import dev.daldebex.visuals.modules.fire.FirePlus;
import dev.daldebex.visuals.modules.larp.LarpDesigns;
import dev.daldebex.visuals.modules.motion.FootstepDesigns;
import dev.daldebex.visuals.modules.motion.LandingDesigns;
import dev.daldebex.visuals.modules.pets.PurchasedPets;
import dev.daldebex.visuals.modules.pickaxes.CustomPickaxes;
import dev.daldebex.visuals.modules.swords.CustomSwords;
import dev.daldebex.visuals.modules.world.WorldEffectKind;
import dev.daldebex.visuals.rendering.DimensionSkyMath;
import dev.daldebex.visuals.rendering.particles.PvpStyle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Holds only static state and helpers. Its public surface is ALL, the two option arrays and get,
 * and the private constructor at the bottom stops instances being made.
 */
public final class Modules {

    /**
     * Registry in registration order. extend and appendChoices replace entries in place with set,
     * and nothing in this class removes one, so an index keeps pointing at the same id after
     * patching. The list is a public mutable ArrayList, but each ModuleSpec gets its settings
     * through List.of or List.copyOf, which are unmodifiable lists.
     */
    public static final List<ModuleSpec> ALL = new ArrayList<>();
    /**
     * Option list for the style choice in entity's generic branch. Only hostile and projectiles
     * reach that branch here. Glow Outline, the first entry, is also the default passed there, so
     * renaming it means changing that default too.
     */
    public static final String[] ESP_STYLES = {"Glow Outline", "Neon Outline", "Filled Glow", "Soft Aura", "Soft Outline", "Corner Boxes", "2D Box", "3D Box", "Skeleton", "Wireframe", "Pulse", "Chromatic", "Gradient", "Minimal"};
    /**
     * Option list for the particles module's preset choice. That module passes Cosmic, the first
     * entry, as its default, so the two strings have to stay equal.
     */
    public static final String[] PARTICLE_PRESETS = {"Cosmic", "Void", "Neon", "Purple Storm", "Angel", "Inferno", "Ice", "Minimal", "Chromatic", "Custom"};

    static {
        // Registered first, so it sits at index 0 of ALL. The key setting's default is a
        // key-translation string of the form key.keyboard plus a key name; swordinspect and
        // freelook use the same form. Volume defaults to 0.8 inside a 0 to 1 range with 0.05
        // steps.
        add("cigaremote", "Cigar Emote", "Player", "Play the supplied lighter and smoking emote with H (rebind below). Local first- and third-person animation; attacking, using items or opening a menu stops it.", "C", false, Setting.key("key", "Play / Stop", "key.keyboard.h"), Setting.flag("smoke", "Smoke", true), Setting.flag("sounds", "Sounds", true), Setting.number("volume", "Volume", 0.8, 0.0, 1.0, 0.05));
        // Eleven settings. The color entry calls the full Setting constructor instead of a helper:
        // kind COLOR, the hex string as its initial value, zeros for min, max and step, and an
        // empty choice list. Chance is a 0 to 1 fraction, while frequency goes up to 6.
        add("meteorshower", "Meteor Shower", "Render",
                "Rare showers with fading sky-depth trails. Frequency is shower opportunities per minute; chance selects successful showers. Owns shooting stars while enabled.",
                "S", false,
                Setting.number("frequency", "Meteor Frequency", 1.0, 0.0, 6.0, 0.1),
                Setting.number("chance", "Shower Chance", 0.3, 0.0, 1.0, 0.05),
                Setting.number("count", "Meteor Count", 6.0, 1.0, 32.0, 1.0),
                Setting.number("speed", "Meteor Speed", 1.0, 0.2, 3.0, 0.1),
                Setting.number("trail", "Trail Length", 0.8, 0.1, 2.5, 0.1),
                Setting.flag("glow", "Trail Glow", true),
                new Setting("color", "Meteor Color", Setting.Kind.COLOR, "#DAE8FF", 0, 0, 0, List.of()),
                Setting.flag("shooting", "Shooting Stars", true),
                Setting.flag("large", "Large Meteors", true),
                Setting.flag("night", "Night Only", true),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // Ten settings, all keyed independently of windfx and realisticrain even where the labels
        // look alike, such as speed and weather. Like meteorshower, its color entry is built with
        // the raw constructor using zeros and an empty choice list.
        add("dynamicmist", "Dynamic Mist", "Render",
                "Rolling depth-softened mist follows loaded terrain, gathers in valleys and forests, and shares weather and wind. Active shader packs retain their fog.",
                "M", false,
                Setting.number("density", "Mist Density", 0.65, 0.0, 2.0, 0.05),
                Setting.number("height", "Mist Height", 3.0, 0.5, 8.0, 0.1),
                Setting.number("distance", "Mist Distance", 32.0, 8.0, 64.0, 1.0),
                Setting.number("speed", "Movement Speed", 0.7, 0.0, 3.0, 0.05),
                new Setting("color", "Mist Color", Setting.Kind.COLOR, "#B8C8CE", 0, 0, 0, List.of()),
                Setting.flag("ground", "Ground Fog", true),
                Setting.flag("valley", "Valley Fog", true),
                Setting.flag("forest", "Forest Mist", true),
                Setting.flag("weather", "Weather Integration", true),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // direction runs from 0 to 360 in whole steps and defaults to 35, the same default and
        // bounds realisticrain gives its own direction key. They are separate Setting objects in
        // separate modules, so a stored value for one does not move the other.
        add("windfx", "Wind FX", "Render",
                "Visible flowing wind streaks, gusts and tree-textured leaves. Airborne Particles controls the streaks. Vegetation sway uses native terrain; Sodium and shader packs keep their vegetation renderer.",
                "W", false,
                Setting.number("strength", "Wind Strength", 0.8, 0.0, 3.0, 0.05),
                Setting.number("speed", "Wind Speed", 1.0, 0.1, 3.0, 0.05),
                Setting.number("direction", "Wind Direction", 35.0, 0.0, 360.0, 1.0),
                Setting.flag("sway", "Vegetation Sway", true),
                Setting.flag("leaves", "Leaf Particles", true),
                Setting.flag("airborne", "Airborne Particles", true),
                Setting.flag("gusts", "Wind Gusts", true),
                Setting.number("frequency", "Gust Frequency", 1.0, 0.0, 3.0, 0.05),
                Setting.flag("weather", "Weather Integration", true));
        // The largest registration here, at 44 settings. From palette onward, each label carries a
        // group prefix before a middle dot (Rain, Splashes, Ripples, Glow, Atmosphere,
        // Performance), while the keys stay flat and distinct, such as opacity for rain and
        // splashOpacity for splashes. Several match flags sit directly before a colour entry. The
        // quality choice adds Custom to Low, Medium and High, and limit defaults to 768 within 64
        // to 2048.
        add("realisticrain", "Realistic Rain", "Render",
                "Individual rain streaks, luminous trails, surface splashes and ripples from Module Betas, plus wet puddles and lens droplets. Shader packs retain their rain.",
                "R", false,
                Setting.number("density", "Rain Density", 0.85, 0.0, 1.5, 0.05),
                Setting.flag("splashes", "Rain Splash Particles", true),
                Setting.number("splashIntensity", "Splash Intensity", 0.7, 0.0, 2.0, 0.05),
                Setting.flag("puddles", "Puddle Effects", true),
                Setting.flag("reflections", "Puddle Reflections", true),
                Setting.flag("droplets", "Screen Droplets", true),
                Setting.number("dropletIntensity", "Droplet Intensity", 0.65, 0.0, 2.0, 0.05),
                Setting.number("direction", "Wind Direction", 35.0, 0.0, 360.0, 1.0),
                Setting.number("opacity", "Rain Opacity", 0.7, 0.0, 1.0, 0.05),
                Setting.choice("palette", "Rain · Palette", "Default White", "Default White", "Cinematic Orange", "Ice Blue", "Crimson", "Soft Pink", "Violet", "Custom Rgb"),
                new Setting("color", "Rain · Custom RGB", Setting.Kind.COLOR, "#EAF1FF", 0, 0, 0, List.of()),
                Setting.number("length", "Rain · Length", 0.65, 0.1, 2.0, 0.05),
                Setting.number("width", "Rain · Width", 0.022, 0.005, 0.06, 0.005),
                Setting.number("speed", "Rain · Speed", 0.65, 0.1, 1.4, 0.05),
                Setting.number("wind", "Rain · Wind strength", 0.025, 0.0, 0.25, 0.005),
                Setting.flag("fade", "Rain · Distance fade", true),
                Setting.flag("trails", "Rain · Trails", true),
                Setting.number("size", "Splashes · Size", 0.16, 0.03, 0.35, 0.005),
                Setting.number("splashOpacity", "Splashes · Opacity", 0.85, 0.0, 1.0, 0.05),
                Setting.number("splashDroplets", "Splashes · Droplet count", 4.0, 1.0, 8.0, 1.0),
                Setting.number("duration", "Splashes · Duration ticks", 14.0, 4.0, 30.0, 1.0),
                Setting.flag("ripples", "Splashes · Ripples", true),
                Setting.flag("waterVariant", "Splashes · Water variant", true),
                Setting.flag("matchSplash", "Splashes · Match rain", true),
                new Setting("splashColor", "Splashes · RGB", Setting.Kind.COLOR, "#EAF1FF", 0, 0, 0, List.of()),
                Setting.flag("splashGlow", "Splashes · Glow", true),
                Setting.flag("matchRipple", "Ripples · Match rain", true),
                new Setting("rippleColor", "Ripples · RGB", Setting.Kind.COLOR, "#EAF1FF", 0, 0, 0, List.of()),
                Setting.flag("glow", "Glow · Enabled", true),
                Setting.number("glowStrength", "Glow · Strength", 0.3, 0.0, 1.0, 0.05),
                Setting.number("glowRadius", "Glow · Radius", 2.5, 1.0, 5.0, 0.05),
                Setting.number("brightness", "Glow · Core brightness", 0.95, 0.1, 1.0, 0.05),
                Setting.flag("matchCore", "Glow · Core matches rain", true),
                new Setting("coreColor", "Glow · Core RGB", Setting.Kind.COLOR, "#FFFFFF", 0, 0, 0, List.of()),
                Setting.flag("matchGlow", "Glow · Halo matches rain", true),
                new Setting("glowColor", "Glow · Halo RGB", Setting.Kind.COLOR, "#EAF1FF", 0, 0, 0, List.of()),
                Setting.flag("haze", "Atmosphere · Impact haze", false),
                Setting.flag("near", "Atmosphere · Near droplets", true),
                Setting.number("atmosphere", "Atmosphere · Intensity", 0.15, 0.0, 1.0, 0.05),
                Setting.flag("fog", "Atmosphere · Distance softening", true),
                Setting.choice("quality", "Performance · Quality", "Medium", "Low", "Medium", "High", "Custom"),
                Setting.number("distance", "Performance · Distance", 14.0, 4.0, 24.0, 1.0),
                Setting.number("limit", "Performance · Particle limit", 768.0, 64.0, 2048.0, 1.0),
                Setting.flag("adaptive", "Performance · Adaptive quality", true));
        // Unlike meteorshower, dynamicmist and realisticrain, the colour entry here uses the
        // Setting.color helper. Fade distance steps by 4 from 16 to 128, so the default of 64 is
        // reached as 16 plus twelve steps of 4.
        add("volumetriclight", "Volumetric Light", "Render",
                "Depth-aware shafts through visible openings. Sunlight Only off permits subtle moonlight. External shader packs keep their lighting; off-screen occluders are not inferred.",
                "L", false,
                Setting.number("intensity", "Light Intensity", 0.65, 0.0, 2.0, 0.05),
                Setting.number("density", "Ray Density", 0.45, 0.0, 1.0, 0.05),
                Setting.number("length", "Ray Length", 32.0, 8.0, 64.0, 1.0),
                Setting.color("color", "Light Color", "#FFFFFF"),
                Setting.flag("smooth", "Smooth Scattering", true),
                Setting.flag("sunOnly", "Sunlight Only", true),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"),
                Setting.number("distance", "Fade Distance", 64.0, 16.0, 128.0, 4.0));
        // First module in category Environment FX; every earlier one uses Render or Player. sound
        // is the only flag that defaults to false. cloudDensity moves in half steps from 0 to 12
        // and defaults to 3.
        add("mountainwinds", "Mountain Winds", "Environment FX",
                "Changing high-altitude gusts, cloud wisps and air particles in Jagged and Stony Peaks. Local ambient wind audio.",
                "W", false,
                Setting.number("wind", "Wind Strength", 1.5, 0.0, 4.0, 0.1),
                Setting.number("gust", "Gust Frequency", 0.8, 0.0, 3.0, 0.1),
                Setting.flag("clouds", "Cloud Wisps", true),
                Setting.number("cloudDensity", "Cloud Density", 3.0, 0.0, 12.0, 0.5),
                Setting.flag("particles", "Airborne Particles", true),
                Setting.number("speed", "Particle Speed", 1.5, 0.0, 4.0, 0.1),
                Setting.flag("altitude", "Altitude Influence", true),
                Setting.flag("sound", "Wind Sounds", false),
                Setting.number("distance", "Render Distance", 28.0, 8.0, 48.0, 1.0),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // Spray density uses a 0 to 60 scale in whole steps (default 20), while mistDensity uses 0
        // to 12 in halves (default 3). They are separate keys with separate ranges.
        add("oceanspray", "Ocean Spray", "Environment FX",
                "Sea mist and wind-driven spray above exposed ocean water. Shoreline splashes react to wind, rain and Storm.",
                "O", false,
                Setting.number("density", "Spray Density", 20.0, 0.0, 60.0, 1.0),
                Setting.flag("mist", "Sea Mist", true),
                Setting.number("mistDensity", "Mist Density", 3.0, 0.0, 12.0, 0.5),
                Setting.number("wind", "Wind Influence", 1.0, 0.0, 3.0, 0.1),
                Setting.number("height", "Spray Height", 1.5, 0.3, 5.0, 0.1),
                Setting.flag("splashes", "Wave Splash Particles", true),
                Setting.number("opacity", "Particle Opacity", 0.55, 0.0, 1.0, 0.05),
                Setting.number("distance", "Render Distance", 24.0, 8.0, 48.0, 1.0),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // Particle size is small: it defaults to 0.035 between 0.01 and 0.12 with steps of 0.005,
        // which is five steps above the minimum. There is no quality choice, and the colour entry
        // uses the raw constructor.
        add("pollendrift", "Pollen Drift", "Environment FX",
                "Golden-white pollen around flowers and meadow vegetation. Sunlight Visibility brightens pollen in daylight and softens it in shade.",
                "P", false,
                Setting.number("density", "Pollen Density", 12.0, 0.0, 40.0, 1.0),
                Setting.number("size", "Particle Size", 0.035, 0.01, 0.12, 0.005),
                Setting.number("speed", "Drift Speed", 0.7, 0.0, 3.0, 0.05),
                Setting.number("wind", "Wind Influence", 1.0, 0.0, 3.0, 0.1),
                new Setting("color", "Particle Color", Setting.Kind.COLOR, "#EBD899", 0, 0, 0, List.of()),
                Setting.flag("glow", "Soft Glow", true),
                Setting.flag("sun", "Sunlight Visibility", true),
                Setting.number("distance", "Render Distance", 24.0, 8.0, 40.0, 1.0));
        // Nine settings with no quality choice. hazeIntensity defaults to 0.5, the midpoint of its
        // 0 to 1 range. The colour entry is built through the raw constructor with zero bounds.
        add("endatmosphere", "End Atmosphere", "Environment FX",
                "Quiet void dust, violet energy trails and restrained haze in The End. Works above dimension skies, with terrain depth respected.",
                "E", false,
                Setting.number("density", "Particle Density", 12.0, 0.0, 60.0, 1.0),
                Setting.flag("dust", "Void Dust", true),
                Setting.flag("energy", "Purple Energy Particles", true),
                Setting.flag("glow", "Particle Glow", true),
                Setting.number("speed", "Particle Speed", 0.7, 0.0, 3.0, 0.05),
                Setting.flag("haze", "Atmospheric Haze", true),
                Setting.number("hazeIntensity", "Haze Intensity", 0.5, 0.0, 1.0, 0.05),
                new Setting("color", "Particle Color", Setting.Kind.COLOR, "#A785D6", 0, 0, 0, List.of()),
                Setting.number("distance", "Render Distance", 24.0, 8.0, 48.0, 1.0));
        // size here and ashfall's size share the default 0.055, the bounds 0.02 to 0.2 and the
        // 0.005 step. They are still separate settings in separate modules. density runs 0 to 80
        // with default 22.
        add("emberstorm", "Emberstorm", "Environment FX",
                "Wind-tossed glowing embers and warm haze in Nether Wastes. Visual glow only; shader packs retain their atmosphere.",
                "E", false,
                Setting.number("density", "Ember Density", 22.0, 0.0, 80.0, 1.0),
                Setting.number("size", "Ember Size", 0.055, 0.02, 0.2, 0.005),
                Setting.flag("glow", "Ember Glow", true),
                Setting.number("wind", "Wind Strength", 1.5, 0.0, 4.0, 0.1),
                Setting.number("gust", "Gust Frequency", 1.0, 0.0, 3.0, 0.1),
                Setting.number("speed", "Ember Speed", 1.0, 0.1, 3.0, 0.05),
                new Setting("color", "Ember Color", Setting.Kind.COLOR, "#FF9A38", 0, 0, 0, List.of()),
                Setting.flag("haze", "Atmospheric Haze", true),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // density sets ash on a 0 to 80 scale (default 24). The smoke flag and the smokeDensity
        // number are separate keys from density, and smokeDensity uses its own 0 to 12 half-step
        // range.
        add("ashfall", "Ashfall", "Environment FX",
                "Drifting volcanic ash and smoke in Basalt Deltas. Soft ground fade and biome transitions; shader packs retain their atmosphere.",
                "A", false,
                Setting.number("density", "Ash Density", 24.0, 0.0, 80.0, 1.0),
                Setting.number("size", "Ash Size", 0.055, 0.02, 0.2, 0.005),
                Setting.number("speed", "Fall Speed", 1.0, 0.1, 3.0, 0.05),
                Setting.flag("smoke", "Smoke Wisps", true),
                Setting.number("smokeDensity", "Smoke Density", 3.0, 0.0, 12.0, 0.5),
                Setting.number("wind", "Wind Influence", 1.0, 0.0, 3.0, 0.1),
                new Setting("color", "Ash Color", Setting.Kind.COLOR, "#A29C93", 0, 0, 0, List.of()),
                Setting.number("distance", "Render Distance", 24.0, 8.0, 48.0, 1.0));
        // density here runs 0 to 2 (default 0.8), unlike the 0 to 80 ranges of emberstorm and
        // ashfall. The same key therefore carries different scales in different modules.
        // sporesDensity is a separate 0 to 1 number.
        add("swampfog", "Swamp Fog", "Environment FX",
                "Low fog above swamp water and terrain, with drifting spores. Smooth biome transitions; shader packs retain their atmosphere.",
                "S", false,
                Setting.number("density", "Fog Density", 0.8, 0.0, 2.0, 0.05),
                Setting.number("height", "Fog Height", 2.0, 0.5, 6.0, 0.25),
                new Setting("color", "Fog Color", Setting.Kind.COLOR, "#A3B889", 0, 0, 0, List.of()),
                Setting.flag("spores", "Floating Spores", true),
                Setting.number("sporesDensity", "Spore Density", 0.7, 0.0, 1.0, 0.05),
                Setting.number("speed", "Fog Movement Speed", 0.65, 0.0, 3.0, 0.05),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // height moves in quarter steps, so its default of 3 sits ten steps above the 0.5 minimum
        // (0.5 + 10 × 0.25). Like volumetriclight, the colour uses the Setting.color helper with
        // #FFFFFF.
        add("junglemist", "Jungle Mist", "Environment FX",
                "Soft ground mist and humidity in Jungle, Bamboo Jungle and Sparse Jungle. Smooth biome transitions; shader packs retain their atmosphere.",
                "J", false,
                Setting.number("density", "Mist Density", 0.8, 0.0, 2.0, 0.05),
                Setting.number("height", "Mist Height", 3.0, 0.5, 8.0, 0.25),
                Setting.color("color", "Mist Color", "#FFFFFF"),
                Setting.number("speed", "Movement Speed", 1.0, 0.0, 3.0, 0.05),
                Setting.flag("haze", "Humidity Haze", true),
                Setting.number("distance", "Distance Fade", 24.0, 8.0, 48.0, 1.0),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // Twelve settings. wind is a flag here, but a number in emberstorm, ashfall and
        // oceanspray, so any reader of wind has to check which module it came from. speed has a
        // higher floor, 0.25, than most neighbouring speed settings.
        add("lavafallmist", "Lavafall Mist", "Environment FX",
                "Rising lava vapor and cooling embers. Smoke adds dark wisps; heat haze shares Heat Distortion's pass.",
                "L", false,
                Setting.number("density", "Mist Density", 8.0, 0.0, 30.0, 1.0),
                Setting.number("height", "Vapor Height", 3.0, 0.5, 8.0, 0.25),
                Setting.number("embers", "Ember Amount", 6.0, 0.0, 40.0, 1.0),
                Setting.number("size", "Ember Size", 0.06, 0.02, 0.2, 0.01),
                Setting.flag("glow", "Ember Glow", true),
                Setting.flag("smoke", "Smoke Particles", true),
                Setting.flag("haze", "Heat Haze", true),
                Setting.color("color", "Mist Color", "#FFFFFF"),
                Setting.number("speed", "Particle Speed", 1.0, 0.25, 3.0, 0.05),
                Setting.flag("wind", "Wind Influence", true),
                Setting.number("distance", "Render Distance", 24.0, 8.0, 48.0, 1.0),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // The four source flags lava, fire, magma and campfire all default to true. radius
        // defaults to 0.6 and moves in tenths up to 3. height moves in quarter steps from 0.5 to
        // 6.
        add("heatdistortion", "Heat Distortion", "Environment FX",
                "Localized rising heat refraction. Fire also includes lit furnaces and smokers; shader packs retain their own heat effects.",
                "H", false,
                Setting.number("intensity", "Distortion Intensity", 0.45, 0.0, 1.5, 0.05),
                Setting.number("radius", "Heat Radius", 0.6, 0.1, 3.0, 0.1),
                Setting.number("speed", "Shimmer Speed", 1.0, 0.0, 3.0, 0.1),
                Setting.number("height", "Heat Wave Height", 2.5, 0.5, 6.0, 0.25),
                Setting.flag("lava", "Lava Distortion", true),
                Setting.flag("fire", "Fire Distortion", true),
                Setting.flag("magma", "Magma Distortion", true),
                Setting.flag("campfire", "Campfire Distortion", true),
                Setting.flag("rising", "Rising Heat Waves", true),
                Setting.flag("fade", "Distance Fade", true),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // The two preset option lists come from DimensionSkyMath.NETHER and DimensionSkyMath.END,
        // so their contents are defined there, and the defaults Inferno and Cosmic Void refer into
        // them. Sky rotation is a whole-degree number from 0 to 360.
        add("dimensionskies", "Custom Dimension Skies", "Environment FX",
                "Animated Nether and End skies behind terrain. Shader packs keep their sky renderer; Vanilla restores the original End sky.",
                "S", false,
                Setting.choice("dimension", "Dimension", "Both", "Nether", "End", "Both"),
                Setting.choice("netherPreset", "Nether Sky Preset", "Inferno", DimensionSkyMath.NETHER),
                Setting.choice("endPreset", "End Sky Preset", "Cosmic Void", DimensionSkyMath.END),
                Setting.text("image", "Custom Sky Texture", ""),
                Setting.color("color", "Sky Color", "#FFFFFF"),
                Setting.number("speed", "Animation Speed", 1.0, 0.0, 3.0, 0.1),
                Setting.number("brightness", "Sky Brightness", 1.0, 0.1, 2.0, 0.05),
                Setting.flag("stars", "Stars", true),
                Setting.flag("nebula", "Nebula Effects", true),
                Setting.flag("particles", "Atmospheric Particles", true),
                Setting.flag("smooth", "Smooth Transitions", true),
                Setting.number("rotation", "Sky Rotation", 0.0, 0.0, 360.0, 1.0));
        // Ten settings at registration. An extend call near the end of the static block appends
        // mode, vanillaSpin and vanillaBob, so the final list has thirteen entries with those
        // three last.
        add("itemphysics", "Item Physics+", "Render",
                "Visual-only tumbling, landing bounce and grounded item models. Pickup and server physics stay unchanged.",
                "I", false,
                Setting.flag("rotation", "Realistic Rotation", true),
                Setting.number("speed", "Tumbling Speed", 1.0, 0.0, 3.0, 0.1),
                Setting.flag("bounce", "Bounce Physics", true),
                Setting.number("intensity", "Bounce Intensity", 0.65, 0.0, 2.0, 0.05),
                Setting.flag("align", "Ground Alignment", true),
                Setting.number("scale", "Item Scale", 1.0, 0.25, 2.0, 0.05),
                Setting.flag("random", "Rotation Randomization", true),
                Setting.flag("stacks", "Stack Rendering", true),
                Setting.flag("water", "Water Physics", true),
                Setting.flag("smooth", "Smooth Transitions", true));
        // Background opacity steps by 0.02 from 0.2, so its default of 0.94 is 37 steps up. The
        // key color is a flag here, whereas most modules use color for a COLOR setting.
        add("shulkerpreview", "Shulker Preview", "Render",
                "Read-only 27-slot preview of client-provided shulker contents. Move onto the preview to inspect items.",
                "S", false,
                Setting.choice("mode", "Preview Mode", "Shift + Hover", "Hover", "Shift + Hover"),
                Setting.flag("empty", "Show Empty Slots", true),
                Setting.flag("counts", "Show Item Counts", true),
                Setting.flag("tooltips", "Show Item Tooltips", true),
                Setting.flag("name", "Show Shulker Name", true),
                Setting.number("opacity", "Background Opacity", 0.94, 0.2, 1.0, 0.02),
                Setting.number("scale", "Preview Scale", 1.0, 0.5, 2.0, 0.1),
                Setting.flag("color", "Match Shulker Color", true));
        // The shooting and night flags default to true, while custom defaults to false.
        // lineOpacity tops out at 0.6, and its default of 0.18 is nine steps of 0.02.
        add("constellations", "Constellations", "Environment FX",
                "Soft drifting celestial patterns. Custom Patterns adds procedural designs; shooting-star spawning yields to Shooting Stars.",
                "C", false,
                Setting.number("density", "Constellation Density", 6.0, 1.0, 16.0, 1.0),
                Setting.number("brightness", "Star Brightness", 0.7, 0.1, 1.5, 0.1),
                Setting.number("size", "Star Size", 1.0, 0.3, 2.0, 0.1),
                Setting.flag("lines", "Connection Lines", true),
                Setting.number("lineOpacity", "Line Opacity", 0.18, 0.0, 0.6, 0.02),
                Setting.flag("twinkle", "Star Twinkle", true),
                Setting.number("speed", "Animation Speed", 1.0, 0.0, 3.0, 0.1),
                Setting.flag("shooting", "Shooting Stars", true),
                Setting.color("color", "Constellation Color", "#CADCFF"),
                Setting.flag("custom", "Custom Patterns", false),
                Setting.flag("night", "Night Only", true));
        // Render distance steps by 4 from 8 to 48, so its default of 24 is four steps up. ground
        // is off by default. lifetime runs 2 to 30 in whole steps.
        add("fallingleaves", "Falling Leaves", "Environment FX",
                "Tree-textured leaves with biome tint, gentle flutter and temporary ground litter. Storm strengthens drift.",
                "L", false,
                Setting.number("density", "Leaf Density", 8.0, 0.0, 40.0, 1.0),
                Setting.number("fall", "Fall Speed", 1.0, 0.2, 3.0, 0.1),
                Setting.number("size", "Leaf Size", 0.18, 0.06, 0.5, 0.02),
                Setting.number("wind", "Wind Influence", 1.0, 0.0, 3.0, 0.1),
                Setting.number("rotation", "Rotation Speed", 1.0, 0.0, 3.0, 0.1),
                Setting.number("opacity", "Leaf Opacity", 0.8, 0.0, 1.0, 0.05),
                Setting.flag("colors", "Tree-Specific Colors", true),
                Setting.flag("ground", "Ground Accumulation", false),
                Setting.number("lifetime", "Particle Lifetime", 12.0, 2.0, 30.0, 1.0),
                Setting.number("distance", "Render Distance", 24.0, 8.0, 48.0, 4.0),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // minimum is capped at 1 and maximum starts at 1, so any values inside the bounds keep
        // minimum at or below maximum. The defaults are 0.85 and 1.6.
        add("eyeadaptation", "Eye Adaptation", "Render",
                "Scene-luminance exposure with gradual dark/light adaptation. Brightness settings are exposure multipliers; gamma stays unchanged.",
                "E", false,
                Setting.number("speed", "Adaptation Speed", 2.0, 0.25, 8.0, 0.25),
                Setting.number("minimum", "Minimum Brightness", 0.85, 0.25, 1.0, 0.05),
                Setting.number("maximum", "Maximum Brightness", 1.6, 1.0, 4.0, 0.1),
                Setting.flag("darkness", "Darkness Adaptation", true),
                Setting.flag("light", "Light Adaptation", true),
                Setting.number("strength", "Exposure Strength", 0.4, 0.0, 1.0, 0.05),
                Setting.flag("smooth", "Smooth Transitions", true),
                Setting.flag("cinematic", "Cinematic Mode", false));
        // Two flags sit beside a number of their own: smooth with speed, and bokeh with
        // bokehIntensity. Focus distance spans 0.5 to 256 in half steps, with a default of 12, and
        // range spans 0.5 to 32.
        add("depthoffield", "Depth of Field", "Render",
                "Depth-aware world blur. Automatic searches along your view; Crosshair uses the current interaction target, falling back to Focus Distance.",
                "D", false,
                Setting.number("blur", "Blur Strength", 3.0, 0.0, 10.0, 0.25),
                Setting.choice("mode", "Focus Mode", "Automatic", "Automatic", "Crosshair", "Manual"),
                Setting.number("distance", "Focus Distance", 12.0, 0.5, 256.0, 0.5),
                Setting.number("range", "Focus Range", 4.0, 0.5, 32.0, 0.5),
                Setting.flag("background", "Background Blur", true),
                Setting.flag("foreground", "Foreground Blur", false),
                Setting.flag("smooth", "Smooth Focus Transitions", true),
                Setting.number("speed", "Focus Speed", 5.0, 0.5, 15.0, 0.5),
                Setting.flag("bokeh", "Bokeh Effects", true),
                Setting.number("bokehIntensity", "Bokeh Intensity", 0.25, 0.0, 1.0, 0.05),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // The labels give frequency per minute and duration in seconds. At the defaults, 4
        // glitches per minute and 0.3 seconds each, that comes to 1.2 labelled seconds per minute.
        // Duration cannot go below 0.15.
        add("realityglitch", "Reality Glitch", "Render",
                "Crisp, localized reality tears with restrained color fringes and soft recovery. World only; shader packs retain their post-processing.",
                "G", false,
                Setting.number("intensity", "Glitch Intensity", 0.2, 0.0, 1.0, 0.05),
                Setting.number("frequency", "Glitch Frequency (per minute)", 4.0, 1.0, 30.0, 1.0),
                Setting.flag("chromatic", "Chromatic Aberration", true),
                Setting.flag("rgb", "RGB Separation", true),
                Setting.flag("scanlines", "Scanlines", false),
                Setting.flag("flicker", "Digital Flicker", false),
                Setting.flag("distortion", "Screen Distortion", true),
                Setting.number("duration", "Glitch Duration (seconds)", 0.3, 0.15, 1.5, 0.05),
                Setting.color("color", "Glitch Color", "#A68CFF"),
                Setting.flag("random", "Random Glitches", true));
        // The quality choice adds Ultra after High. distance moves in steps of 2 from 4 to 48, so
        // its default of 20 is eight steps up. All eight material and feature flags default to
        // true.
        add("dynamicreflections", "Dynamic Reflections", "Render",
                "Bounded depth-aware reflections on selected materials. Off-screen detail fades out; active shader packs keep their own reflections.",
                "R", false,
                Setting.number("intensity", "Reflection Intensity", 0.35, 0.0, 1.0, 0.05),
                Setting.choice("quality", "Reflection Quality", "Medium", "Low", "Medium", "High", "Ultra"),
                Setting.number("distance", "Reflection Distance", 20.0, 4.0, 48.0, 2.0),
                Setting.number("roughness", "Surface Roughness", 0.25, 0.0, 1.0, 0.05),
                Setting.flag("water", "Water Reflections", true),
                Setting.flag("ice", "Ice Reflections", true),
                Setting.flag("glass", "Glass Reflections", true),
                Setting.flag("metal", "Metallic Reflections", true),
                Setting.flag("entities", "Entity Reflections", true),
                Setting.flag("sky", "Sky Reflections", true),
                Setting.flag("fresnel", "Fresnel Effects", true),
                Setting.flag("smooth", "Smooth Reflections", true));
        // Sixteen settings, with four surface-wave numbers at the end. Among the source flags
        // players, mobs, boats, items and rain, only items defaults to false. waves tops out at
        // 0.15 with a default of 0.065.
        add("waterripples", "Water Ripples", "Environment FX",
                "Animated source-water surfaces, waves and movement-driven wakes. Shorelines and flowing water stay intact. External shader packs keep their water.",
                "W", false,
                Setting.number("size", "Ripple Size", 1.2, 0.25, 3.0, 0.05),
                Setting.number("intensity", "Ripple Intensity", 0.7, 0.0, 2.0, 0.05),
                Setting.number("frequency", "Ripple Frequency", 2.0, 0.2, 6.0, 0.2),
                Setting.number("opacity", "Ripple Opacity", 0.35, 0.0, 0.8, 0.05),
                Setting.color("color", "Ripple Color", "#C4E8F2"),
                Setting.flag("players", "Players", true),
                Setting.flag("mobs", "Mobs", true),
                Setting.flag("boats", "Boats", true),
                Setting.flag("items", "Dropped Items", false),
                Setting.flag("rain", "Rain Ripples", true),
                Setting.number("distance", "Maximum Render Distance", 32.0, 8.0, 96.0, 4.0),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"),
                Setting.number("waves", "Surface Wave Height", 0.065, 0.0, 0.15, 0.005),
                Setting.number("speed", "Surface Wave Speed", 1.0, 0.2, 2.0, 0.05),
                Setting.number("highlights", "Surface Highlights", 0.45, 0.0, 1.0, 0.05),
                Setting.number("surfaceTint", "Ripple Tint Strength", 0.08, 0.0, 0.5, 0.01));
        // radius moves in half blocks from 2 to 12 with a default of 6. All six flags default to
        // true.
        add("portaldistortion", "Portal Distortion", "Render",
                "Subtle world-only portal ripples. Shader packs retain their own post-processing; local particles remain available.",
                "P", false,
                Setting.number("intensity", "Distortion Intensity", 0.45, 0.0, 1.0, 0.05),
                Setting.number("radius", "Effect Radius", 6.0, 2.0, 12.0, 0.5),
                Setting.flag("ripples", "Screen Ripples", true),
                Setting.flag("chromatic", "Chromatic Aberration", true),
                Setting.flag("glow", "Purple Glow", true),
                Setting.flag("edges", "Edge Distortion", true),
                Setting.flag("particles", "Portal Particles", true),
                Setting.flag("smooth", "Smooth Transitions", true),
                Setting.choice("quality", "Quality", "Medium", "Low", "Medium", "High"));
        // mode, dust and rings are stored as three separate settings, so they are kept
        // independently. minimum fall defaults to 0.5 and moves in tenths up to 12.
        add("landingfx", "Landing FX", "Render",
                "Surface-matched dust and terrain-fitted impact rings on local player landings.",
                "L", false,
                Setting.choice("mode", "Effect Mode", "Both", "Dust", "Shockwave", "Both"),
                Setting.flag("dust", "Dust Particles", true),
                Setting.flag("rings", "Shockwave Rings", true),
                Setting.number("amount", "Particle Amount", 24.0, 0.0, 80.0, 1.0),
                Setting.number("size", "Effect Size", 1.5, 0.25, 3.0, 0.05),
                Setting.color("color", "Effect Color", "#DCC9A5"),
                Setting.number("impact", "Impact Intensity", 1.0, 0.0, 2.0, 0.05),
                Setting.number("minimum", "Minimum Fall Distance", 0.5, 0.0, 12.0, 0.1),
                Setting.flag("surface", "Surface-Based Particles", true),
                Setting.flag("sounds", "Landing Sounds", false));
        // opacity and tint use a 0 to 100 scale in steps of 5 rather than the 0 to 1 fractions
        // used elsewhere. Their defaults are 65 and 100. borderWidth is a whole number from 1 to
        // 4.
        add("glassierglass", "Glassier Glass", "Render",
                "Seamless glass walls and panes, with independent item styling. Clear glass is invisible with streaks off. Items keep their original appearance by default.",
                "G", false,
                Setting.flag("blocks", "Placed Glass Blocks & Panes", true),
                Setting.flag("items", "Glass Items", false),
                Setting.flag("clear", "Clear Glass", true),
                Setting.flag("stained", "Stained Glass", true),
                Setting.flag("borders", "Remove Borders", true),
                Setting.number("borderWidth", "Border Width", 1.0, 1.0, 4.0, 1.0),
                Setting.flag("details", "Surface Streaks", false),
                Setting.flag("paneEdges", "Keep Pane Edges", false),
                Setting.number("opacity", "Stained Glass Opacity", 65.0, 0.0, 100.0, 5.0),
                Setting.number("tint", "Tint Strength", 100.0, 0.0, 100.0, 5.0));
        // distance allows 32 to 4096 in steps of 16, so its default of 512 is 30 steps above the
        // minimum. Among the flags, only tracers, through and shareDimensions default off.
        add("smartwaypoints", "Smart Waypoints", "Render",
                "Save, search and navigate to locations in Manage waypoints. Locations stay separate by world and dimension. Beam Color tints individual colours; white preserves them.",
                "W", false,
                Setting.flag("beams", "Beacon Beams", true),
                Setting.color("beamColor", "Beam Color", "#FFFFFF"),
                Setting.flag("labels", "Distance Labels", true),
                Setting.flag("arrows", "Navigation Arrows", true),
                Setting.flag("tracers", "Tracers", false),
                Setting.number("distance", "Maximum Render Distance", 512.0, 32.0, 4096.0, 16.0),
                Setting.flag("through", "Show Through Walls", false),
                Setting.number("labelScale", "Label Scale", 0.9, 0.5, 1.8, 0.05),
                Setting.flag("shareDimensions", "Share Between Dimensions", false));
        // Category Misc. delay is in whole seconds from 1 to 120, with a default of 5.
        add("autoreconnect", "Auto Reconnect", "Misc",
                "Reconnect to the last multiplayer server after disconnecting. Cancel or return to a menu to stop retries.",
                "R", false,
                Setting.number("delay", "Reconnect Delay (seconds)", 5.0, 1.0, 120.0, 1.0),
                Setting.flag("countdown", "Reconnect Countdown", true),
                Setting.flag("indefinite", "Retry Indefinitely", true));
        // strength defaults to its own maximum, 16, and can come down in half steps to 1.
        add("fullbright", "Fullbright", "World", "Brighten caves and nighttime lighting without changing your saved brightness or adding potion effects.", "F", false, Setting.number("strength", "Strength", 16.0, 1.0, 16.0, 0.5), Setting.flag("suppressDarkness", "Suppress darkness pulse", true));

        // The first registration that is enabled by default; every module before it passes false.
        // theme ends with Custom, and a separate colour entry follows. fontSize is bounded to 0.65
        // to 1.3.
        add("menubuttons", "Menu Buttons", "Settings", "Customize home button colors, transparency, roundness, fonts and glass themes.", "B", true,
            Setting.choice("theme", "Button theme", "Clear glass", "Clear glass", "Frosted", "Midnight", "Rose", "Ocean", "Custom"),
            Setting.number("opacity", "Opacity", 0.12, 0.0, 1.0, 0.01),
            Setting.number("roundness", "Roundness", 1.0, 0.0, 1.0, 0.05),
            Setting.choice("font", "Button font", "Smooth", "Smooth", "Minecraft", "Classic"),
            Setting.number("fontSize", "Font size", 1.0, 0.65, 1.3, 0.05),
            Setting.color("color", "Custom button color", "#FFFFFF"),
            Setting.color("textColor", "Text color", "#FFFFFF"),
            Setting.flag("rim", "Glass edge highlight", true),
            Setting.flag("shadow", "Soft shadow", true));

        // The style choice lists thirteen designs, with Battery as the default. rotation is
        // symmetric around 0 from -180 to 180. offsetY's range of ±150 is narrower than offsetX's
        // range of ±200.
        add("attackindicator", "Attack Indicator", "Player", "Thirteen cooldown designs with live previews, custom colours, rotation and fill direction. Synced to your weapon speed.", "A", false,
                Setting.choice("style", "Indicator style", "Battery", "Battery", "Lightning bolt", "Ring", "Sword", "Bar", "Hairline", "Split Bar", "Segments", "Arc", "Twin Arcs", "Diamond", "Brackets", "Chevron"),
                Setting.choice("position", "Position", "Crosshair", "Crosshair", "Hotbar"),
                Setting.number("rotation", "Rotation (degrees)", 0.0, -180.0, 180.0, 1.0),
                Setting.flag("flipX", "Flip horizontally", false),
                Setting.flag("flipY", "Flip vertically", false),
                Setting.flag("reverseFill", "Reverse fill direction", false),
                Setting.number("scale", "Size", 1.0, 0.5, 3.0, 0.1),
                Setting.number("offsetX", "Horizontal offset", 0.0, -200.0, 200.0, 1.0),
                Setting.number("offsetY", "Vertical offset", 0.0, -150.0, 150.0, 1.0),
                Setting.color("color", "Charging color", "#FFFFFF"),
                Setting.color("readyColor", "Ready color", "#FFFFFF"),
                Setting.color("background", "Empty color", "#000000"),
                Setting.number("opacity", "Opacity", 1.0, 0.1, 1.0, 0.05),
                Setting.flag("hideReady", "Hide when fully charged", false));
        // amount is capped at 0.65, the same cap lowaxe uses for its own setting.
        add("lowshield", "Low Shield", "Player", "Lower shields in first person, including while blocking. Cosmetic only.", "S", false, Setting.number("amount", "Lowering", 0.3, 0.0, 0.65, 0.05));
        // The option array is produced from FontSelection.NAMES by toArray when the class
        // initializes, so it is a snapshot, and later changes to that collection do not reach this
        // array.
        add("fontchanger", "Font Changer", "Player", "Choose the in-game and GUI font. Classic keeps the original appearance.", "F", false, Setting.choice("font", "Font", "Classic", FontSelection.NAMES.toArray(String[]::new)));
        // Same key, default and range as lowshield, but held in a separate module.
        add("lowaxe", "Low Axe", "Player", "Lower axes in either hand for a clearer first-person view.", "A", false, Setting.number("amount", "Lowering", 0.3, 0.0, 0.65, 0.05));
        // scale runs 0.3 to 1 with a default of 0.65, so this setting can only shrink the sword,
        // never enlarge it.
        add("smallsword", "Small Sword", "Player", "Smaller first-person swords, including custom sword models. Does not change attack reach.", "S", false, Setting.number("scale", "Sword size", 0.65, 0.3, 1.0, 0.05));
        // Specs built by other classes are added to ALL directly, bypassing add. Their place in
        // the registry is fixed here, after smallsword.
        ALL.add(ArmorFXSettings.spec());
        // Appended right after the armour spec, so FirePlus keeps the index that follows it.
        ALL.add(FirePlus.spec());
        // style offers fourteen named animations followed by Random. duration is limited to 1.5 to
        // 5 seconds, in tenths.
        add("swordinspect", "Sword Inspect", "Player", "Key-triggered 3D sword inspection. Attacking, using an item or switching swords cancels it. Works with vanilla and custom swords.", "S", false,
                Setting.key("key", "Inspect key", "key.keyboard.g"),
                Setting.choice("style", "Animation", "Showcase", "Showcase", "Flourish", "Reverse Grip", "Wrist Spin", "Double Spin", "Backspin", "Figure Eight", "Blade Salute", "Edge Check", "Cross Sweep", "Guard Roll", "Orbit", "Draw and Return", "Ground Plunge", "Random"),
                Setting.number("duration", "Duration (seconds)", 3.0, 1.5, 5.0, 0.1));
        // Design options come from HaloDesigns.STYLES. thickness steps by 0.005 from 0.01, so its
        // default of 0.025 is three steps up. The rainbow flag sits next to the two colour
        // entries.
        add("halo", "Halo", "Player", "Six sculpted, animated halos with live previews and adjustable colours, size and height.", "O", false,
                Setting.choice("style", "Halo design", "Classic", HaloDesigns.STYLES),
                Setting.number("opacity", "Opacity", 1.0, 0.1, 1.0, 0.05),
                Setting.flag("others", "Other players", false),
                Setting.color("color", "Colour", "#FFD879"),
                Setting.color("secondary", "Second colour", "#FFF5CF"),
                Setting.flag("rainbow", "Rainbow", false),
                Setting.number("radius", "Radius", 0.34, 0.2, 0.8, 0.02),
                Setting.number("thickness", "Thickness", 0.025, 0.01, 0.08, 0.005),
                Setting.number("offset", "Height above head", 0.15, 0.05, 0.6, 0.025),
                Setting.number("speed", "Animation speed", 0.3, 0.0, 2.0, 0.1));
        // depth moves in quarter steps from 0.25 to 3, with a default of 1. others defaults to
        // true here.
        add("skinlayers", "3D Skin Layers", "Player", "Raised hat, jacket, sleeves and trouser layers. Local cosmetic only.", "P", false,
                Setting.flag("others", "Other players", true),
                Setting.number("depth", "Layer depth", 1.0, 0.25, 3.0, 0.25));
        // source selects between Local PNG and Minecraft username. The username and image texts
        // are stored independently, and model is labelled as applying to the PNG arm model.
        add("skinchanger", "Skin Changer", "Player", "Use a Minecraft username or import a PNG skin. Only you see the change.", "P", false,
            Setting.choice("source", "Skin source", "Local PNG", "Local PNG", "Minecraft username"),
            Setting.text("username", "Minecraft username", ""),
            Setting.text("image", "Skin PNG path", ""),
            Setting.choice("model", "PNG arm model", "Classic", "Classic", "Slim"));
        // Its one setting is the text name, which defaults to Player.
        add("namechanger", "Name Changer", "Player", "Hide your name in nametags, Tab, scoreboard text and the Username HUD. Your account and server/chat identity stay the same.", "P", false, Setting.text("name", "Local display name", "Player"));
        // Two colour pairs: color and secondary sit beside customColors, and otherColor and
        // otherSecondary sit beside otherCustomColors. Both of those flags default off. size
        // allows up to 8, while density stops at 2.
        add("playertrails", "Player Trails", "Player", "Continuous colourful ribbons, smoke, soul mist, embers, stardust and hearts. Adjustable size and length, with separate player colours.", "T", false,
                Setting.choice("style", "Trail style", "Smoke", "Smoke", "Soul Mist", "Embers", "Stardust", "Hearts", "Ribbon"),
                Setting.flag("rainbow", "Rainbow ribbon", true),
                Setting.flag("local", "My trail", true),
                Setting.flag("others", "Other players", false),
                Setting.flag("firstPerson", "Show my trail in first person", true),
                Setting.number("density", "Trail density", 1.0, 0.3, 2.0, 0.1),
                Setting.number("lifetime", "Lifetime (seconds)", 1.8, 0.4, 10.0, 0.1),
                Setting.number("size", "Trail size", 1.0, 0.3, 8.0, 0.1),
                Setting.number("rise", "Upward drift", 0.7, 0.0, 2.0, 0.1),
                Setting.number("speed", "Swirl speed", 1.0, 0.2, 3.0, 0.1),
                Setting.number("opacity", "Opacity", 0.65, 0.1, 0.9, 0.05),
                Setting.flag("customColors", "Use custom trail colours", false),
                Setting.color("color", "My trail colour", "#B8A6E8"),
                Setting.color("secondary", "My trail fade colour", "#E5EEFF"),
                Setting.flag("otherCustomColors", "Separate colours for other players", false),
                Setting.color("otherColor", "Other players trail colour", "#63DFFF"),
                Setting.color("otherSecondary", "Other players fade colour", "#E5EEFF"));
        // Style options come from LarpDesigns.ALL. amount steps by 2 from 8 to 96, so its default
        // of 42 is 17 steps up.
        add("larp", "Larp", "Player", "Folding pixel banknotes, solid spinning coins, punchy cash bursts and a 3D cash-stack totem. Your saved cosmetics return when disabled.", "$", false,
                Setting.choice("style", "Money effect", "Money Rain", LarpDesigns.ALL.toArray(String[]::new)),
                Setting.number("size", "Cash size", 1.0, 0.5, 2.0, 0.1),
                Setting.number("amount", "Cash amount", 42.0, 8.0, 96.0, 2.0),
                Setting.number("radius", "Rain radius", 2.5, 1.0, 5.0, 0.25),
                Setting.number("speed", "Rain speed", 1.0, 0.25, 3.0, 0.25),
                Setting.flag("coins", "Orbiting gold coins", true),
                Setting.flag("bursts", "Cash bursts on hits and totems", true),
                Setting.flag("cape", "Money cape and elytra", true),
                Setting.flag("totem", "Cash-stack totem", true));
        // brightness defaults to 1.2 within 0 to 1.5. speed and colourSpeed are separate keys with
        // separate ranges: 0 to 4 for speed, and 0 to 2 for colourSpeed.
        add("enchantglint", "Enchant Glint+", "Player", "Seamless enchantment materials for held items, inventory and worn armour. Live preview below. Uses Minecraft Glint Strength.", "G", false,
                Setting.choice("pattern", "Pattern", "Silk", "Silk", "Crosshatch", "Prism", "Rings", "Stardust", "Circuit"),
                Setting.choice("mode", "Colour mode", "Two colour", "Solid", "Two colour", "Rainbow"),
                Setting.color("color", "Primary colour", "#AC73FF"),
                Setting.color("secondary", "Secondary colour", "#63DFFF"),
                Setting.number("brightness", "Brightness", 1.2, 0.0, 1.5, 0.05),
                Setting.number("contrast", "Pattern contrast", 1.2, 0.5, 3.0, 0.1),
                Setting.number("scale", "Pattern scale", 1.0, 0.25, 3.0, 0.05),
                Setting.number("speed", "Flow speed", 1.0, 0.0, 4.0, 0.1),
                Setting.number("angle", "Direction", 15.0, 0.0, 360.0, 5.0),
                Setting.number("colourSpeed", "Rainbow speed", 0.25, 0.0, 2.0, 0.05),
                Setting.number("pulse", "Pulse amount", 0.0, 0.0, 1.0, 0.05));
        // style starts from CustomPickaxes.STYLES and replace from CustomPickaxes.MATERIALS. Later
        // appendChoices calls add purchased pickaxe names and an All tools option, and an extend
        // call adds ImportedItems.settings(true).
        add("custompickaxes", "Tools", "Player", "Custom tool shapes, material palettes and animated textures. Appearance only.", "P", false,
                Setting.choice("style", "Pickaxe shape", "Void Rift", CustomPickaxes.STYLES),
                Setting.choice("replace", "Affected tool materials", "All tools", CustomPickaxes.MATERIALS),
                Setting.number("handScale", "Held size", 1.0, 0.2, 2.5, 0.05),
                Setting.number("handX", "Held horizontal offset", 0.0, -1.0, 1.0, 0.01),
                Setting.number("handY", "Held vertical offset", 0.0, -1.0, 1.0, 0.01),
                Setting.number("handZ", "Held depth", 0.0, -1.0, 1.0, 0.01),
                Setting.number("handTilt", "Held roll", 0.0, -180.0, 180.0, 1.0),
                Setting.flag("animated", "Animate model effects", true),
                Setting.number("speed", "Animation speed", 1.0, 0.1, 3.0, 0.1));
        // Same nine-setting layout as custompickaxes, with sword option lists. Later in the static
        // block, purchased sword names are merged into style and the ImportedItems.settings(false)
        // entries are appended.
        add("customswords", "3D Swords", "Player", "Custom blade shapes with independent materials, texture styles and animations.", "S", false,
                Setting.choice("style", "Sword shape", "Aether Fang", CustomSwords.STYLES),
                Setting.choice("replace", "Replace material", "All swords", CustomSwords.MATERIALS),
                Setting.number("handScale", "Held size", 1.0, 0.2, 2.5, 0.05),
                Setting.number("handX", "Held horizontal offset", 0.0, -1.0, 1.0, 0.01),
                Setting.number("handY", "Held vertical offset", 0.0, -1.0, 1.0, 0.01),
                Setting.number("handZ", "Held depth", 0.0, -1.0, 1.0, 0.01),
                Setting.number("handTilt", "Held roll", 0.0, -180.0, 180.0, 1.0),
                Setting.flag("animated", "Animate blade components", true),
                Setting.number("speed", "Animation speed", 1.0, 0.1, 3.0, 0.1));
        // Registers one module per WorldEffectKind constant, in the order values() returns them,
        // which is declaration order.
        for (WorldEffectKind effect : WorldEffectKind.values()) {
            // Each of these modules takes its id, label, description, colours and default count
            // from its constant, and all share category Environment FX and glyph W. The count
            // maximum is 160 for LEAVES and 32 for every other constant.
            add(effect.id, effect.label, "Environment FX", effect.description, "W", false,
                    Setting.flag("customColors", "Use custom colours", false),
                    Setting.color("color", "Primary colour", effect.primary),
                    Setting.color("secondary", "Highlight colour", effect.secondary),
                    Setting.number("count", "Effect count", effect.count, 1.0, effect == WorldEffectKind.LEAVES ? 160.0 : 32.0, 1.0),
                    Setting.number("radius", "Spawn radius", 14.0, 5.0, 28.0, 1.0),
                    Setting.number("size", "Size", 1.0, 0.3, 2.5, 0.1),
                    Setting.number("speed", "Animation speed", 1.0, 0.2, 2.0, 0.1),
                    Setting.number("opacity", "Opacity", 0.8, 0.1, 1.0, 0.05),
                    Setting.flag("night", "Night only", false));
        }
        // scope defaults to My player. distance steps by 4 from 4 to 64, so its default of 32 is
        // seven steps up. An extend call further down appends the auraDesignColors flag.
        add("enemyanimations", "Player Animations", "Player", "Wearable animations and twenty animated auras.", "A", false,
                Setting.choice("style", "Animation", "Contour", PlayerAnimationShapes.STYLES),
                Setting.choice("scope", "Apply to", "My player", "My player", "Other players", "Everyone"),
                Setting.color("color", "Primary colour", "#91C9DB"),
                Setting.color("secondary", "Accent colour", "#E5EBF2"),
                Setting.number("speed", "Animation speed", 1.0, 0.1, 3.0, 0.1),
                Setting.number("size", "Size", 1.0, 0.5, 1.5, 0.05),
                Setting.number("opacity", "Opacity", 0.75, 0.1, 1.0, 0.05),
                Setting.number("distance", "Visible range", 32.0, 4.0, 64.0, 4.0));
        // The drawing default is CrosshairDesign's 31 × 31 grid stored as one string of 961 "0"
        // characters.
        add("crosshair", "Custom Crosshair", "Player", "Replace the vanilla crosshair. Presets, shape controls and a pixel drawing editor.", "+", false,
                Setting.choice("preset", "Design", "Classic", CrosshairDesign.PRESETS),
                Setting.number("length", "Arm length / radius", 5.0, 1.0, 12.0, 1.0),
                Setting.number("gap", "Centre gap", 2.0, 0.0, 10.0, 1.0),
                Setting.number("thickness", "Thickness", 1.0, 1.0, 5.0, 1.0),
                Setting.flag("dot", "Centre dot", true),
                Setting.number("scale", "Scale", 1.0, 0.5, 3.0, 0.25),
                Setting.number("rotation", "Rotation", 0.0, 0.0, 360.0, 15.0),
                Setting.number("opacity", "Opacity", 1.0, 0.1, 1.0, 0.05),
                Setting.color("color", "Primary ink", "#FFFFFF"),
                Setting.color("secondary", "Secondary ink", "#B88CFF"),
                Setting.flag("outline", "Outline", true),
                Setting.color("outlineColor", "Outline colour", "#15101F"),
                Setting.flag("mirrorX", "Mirror drawing horizontally", false),
                Setting.flag("mirrorY", "Mirror drawing vertically", false),
                Setting.text("pixels", "Drawing", "0".repeat(CrosshairDesign.CELLS)));
        // Two flag-and-style pairs: charge with chargeStyle, which has three options, and explode
        // with explodeStyle, which has four. distance steps by 8 from 16 to 128.
        add("anchorfx", "Anchor FX", "World", "Three charge animations and four detonation effects for respawn anchors. Triggered by charge changes and confirmed explosions.", "A", false,
                Setting.flag("charge", "Charge animation", true),
                Setting.choice("chargeStyle", "Charge style", "Soul Spiral", "Orbit Rings", "Soul Spiral", "Rune Crown"),
                Setting.flag("explode", "Explosion animation", true),
                Setting.choice("explodeStyle", "Explosion style", "Void Bloom", "Void Bloom", "Shockwave", "Soul Nova", "Rift Collapse"),
                Setting.color("color", "Primary colour", "#BB85FF"),
                Setting.color("secondary", "Accent colour", "#73EFFF"),
                Setting.number("size", "Effect size", 1.0, 0.5, 2.0, 0.1),
                Setting.number("intensity", "Particle intensity", 1.0, 0.3, 2.0, 0.1),
                Setting.number("distance", "Visible range", 64.0, 16.0, 128.0, 8.0));
        // The six per-type flags (tnt, crystal, creeper, bed, anchor, other) match the six
        // per-type colour entries at the end. sound, shake, roll and fov default off, while the
        // other flags default on. delay is in milliseconds from 100 to 250. A later extend call
        // appends seven vanilla-prefixed settings.
        add("explosionfx", "ExplosionFX", "World",
                "Choreographed 3D explosion pressure waves, terrain energy, physical debris and smooth camera impact.",
                "E", false,
                Setting.choice("preset", "Preset", "Cinematic", "Clean", "Cinematic", "Cyber", "Anime", "NUCLEAR"),
                Setting.choice("style", "Explosion style", "AUTO", "AUTO", "UNIVERSAL", "PER-TYPE"),
                Setting.flag("replaceVanilla", "Replace vanilla explosion particles", true),
                Setting.flag("tnt", "TNT explosions", true),
                Setting.flag("crystal", "End crystals", true),
                Setting.flag("creeper", "Creepers", true),
                Setting.flag("bed", "Beds", true),
                Setting.flag("anchor", "Respawn anchors", true),
                Setting.flag("other", "Other explosions", true),
                Setting.flag("flash", "Spatial impact flash", true),
                Setting.flag("primary", "Primary shockwave", true),
                Setting.flag("ground", "Terrain shockwave", true),
                Setting.flag("pressure", "Air shockwave", true),
                Setting.flag("secondaryWave", "Delayed secondary wave", true),
                Setting.number("delay", "Secondary delay (ms)", 170.0, 100.0, 250.0, 10.0),
                Setting.flag("column", "Vertical pressure column", true),
                Setting.flag("debris", "Physical debris", true),
                Setting.flag("sparks", "Spark trails and splits", true),
                Setting.flag("arcs", "Rare energy arcs", true),
                Setting.flag("smoke", "Atmospheric residue", true),
                Setting.flag("interference", "Wave intersection glints", true),
                Setting.flag("heat", "Heat wisps", true),
                Setting.number("heatStrength", "Heat strength", 0.35, 0.0, 1.0, 0.05),
                Setting.flag("sound", "Shockwave sound", false),
                Setting.number("soundVolume", "Shockwave sound volume", 0.7, 0.0, 1.0, 0.05),
                Setting.flag("shake", "Camera shake and directional kick", false),
                Setting.flag("roll", "Camera roll", false),
                Setting.flag("fov", "FOV impulse", false),
                Setting.number("cameraStrength", "Camera strength", 0.55, 0.0, 2.0, 0.05),
                Setting.flag("distanceDelay", "Distance-delayed camera impact", true),
                Setting.number("travelSpeed", "Camera impulse travel speed", 100.0, 40.0, 340.0, 10.0),
                Setting.number("size", "Local blast detail size", 1.0, 0.3, 3.0, 0.05),
                Setting.number("thickness", "Shockwave thickness", 0.32, 0.08, 1.5, 0.02),
                Setting.number("speed", "Shockwave speed", 1.0, 0.4, 3.0, 0.05),
                Setting.number("lifetime", "Shockwave lifetime (seconds)", 1.15, 0.4, 3.0, 0.05),
                Setting.number("glow", "Glow strength", 0.8, 0.0, 2.0, 0.05),
                Setting.number("debrisAmount", "Debris amount", 36.0, 0.0, 100.0, 1.0),
                Setting.number("sparkAmount", "Spark amount", 54.0, 0.0, 140.0, 1.0),
                Setting.number("distance", "Effect distance", 128.0, 16.0, 256.0, 8.0),
                Setting.choice("quality", "Quality", "High", "Low", "Medium", "High", "Ultra"),
                Setting.number("budget", "Shared fragment budget", 600.0, 64.0, 1200.0, 16.0),
                Setting.number("majorBudget", "Major shockwave budget", 12.0, 2.0, 20.0, 1.0),
                Setting.choice("colorMode", "Color mode", "Explosion", "Explosion", "Static", "Gradient", "Rainbow", "Theme", "Per-type"),
                Setting.color("color", "Primary color", "#FFBB69"),
                Setting.color("secondary", "Secondary color", "#FFF4DB"),
                Setting.color("tntColor", "TNT color", "#FFAE55"),
                Setting.color("crystalColor", "Crystal color", "#DD72FF"),
                Setting.color("creeperColor", "Creeper color", "#AFF09A"),
                Setting.color("bedColor", "Bed color", "#FF839B"),
                Setting.color("anchorColor", "Anchor color", "#A889FF"),
                Setting.color("otherColor", "Other explosion color", "#9BDDFF"));
        // Category Particles. count steps by 10 from 10 to 240, with a default of 80. The night
        // flag defaults to true.
        add("fireflies", "Fireflies", "Particles", "Warm living lights with drifting flight and soft, independent pulses.", "*", false,
                Setting.color("color", "Glow colour", "#DFFF80"),
                Setting.color("secondary", "Warm colour", "#FFD16A"),
                Setting.number("count", "Firefly cap", 80.0, 10.0, 240.0, 10.0),
                Setting.number("radius", "Flight radius", 12.0, 4.0, 24.0, 1.0),
                Setting.number("spread", "Flight height", 4.0, 1.0, 10.0, 0.5),
                Setting.number("size", "Light size", 1.0, 0.5, 2.0, 0.1),
                Setting.number("speed", "Flight speed", 1.0, 0.2, 2.0, 0.1),
                Setting.number("opacity", "Brightness", 0.85, 0.1, 1.0, 0.05),
                Setting.number("bloom", "Soft glow", 0.7, 0.0, 1.0, 0.05),
                Setting.flag("night", "Night only", true));
        // opacity is confined to 0.8 to 0.98, a much narrower band than the other opacity ranges
        // here. scope picks You, Others or Everyone.
        add("glass", "Glass", "Player", "You and your gear, made of glass. Overrides skin, armour and item materials for the selected players.", "G", false,
                Setting.choice("scope", "Apply to", "You", "You", "Others", "Everyone"),
                Setting.color("tint", "Glass tint", "#D7CEFF"),
                Setting.number("opacity", "Glass body", 0.9, 0.8, 0.98, 0.01),
                Setting.number("shine", "Surface shine", 0.85, 0.0, 1.0, 0.05),
                Setting.number("edge", "Edge brightness", 0.85, 0.0, 1.0, 0.05),
                Setting.flag("worldItems", "Dropped items and frames (Everyone)", true));
        // Variant options come from PurchasedPets.NAMES. side ranges from -2 to 2. A later extend
        // call appends an importedVariant number running from 0 to 10.
        add("pets", "Pets", "Player", "Your original slime companions plus cats, wolves, foxes, dragons and more. Local cosmetic companions.", "P", false,
                Setting.choice("variant", "Pet", "Classic Blue", PurchasedPets.NAMES), Setting.number("size", "Pet size", 0.8, 0.4, 4.0, 0.05),
                Setting.choice("position", "Follow position", "Smart", "Smart", "Beside", "Behind"), Setting.number("distance", "Follow distance", 1.8, 1.0, 4.0, 0.1),
                Setting.number("side", "Side offset", 1.0, -2.0, 2.0, 0.1), Setting.flag("animated", "Pet motion", true), Setting.flag("sleep", "Sleep when idle", true),
                Setting.flag("deathAnimation", "Death animation", true));
        // The Aurora default is fourth in the theme list, after Black, White and Silver. radius
        // steps by 0.02 from 0.40 to 1.20, so its default of 0.90 is 25 steps up.
        add("chinahat", "China Hat", "Player", "An oversized neon cone with custom artwork, rotating spokes and a glowing rim. Follows your head and crouching pose.", "H", false,
                Setting.choice("theme", "Design", "Aurora", "Black", "White", "Silver", "Aurora", "Sunset", "Rainbow", "Custom"),
                Setting.number("radius", "Hat size", 0.90, 0.40, 1.20, 0.02), Setting.number("height", "Cone height", 0.42, 0.15, 0.65, 0.02),
                Setting.color("color", "Primary colour", "#AF79FF"), Setting.color("secondary", "Secondary colour", "#65F4D1"),
                Setting.number("offset", "Head clearance", 0.04, 0.0, 0.30, 0.01), Setting.number("opacity", "Canopy opacity", 0.88, 0.25, 1.0, 0.05),
                Setting.flag("rim", "Neon rim", true), Setting.flag("animated", "Animated artwork", true), Setting.number("speed", "Rotation speed", 1.0, 0.1, 3.0, 0.1),
                Setting.flag("others", "Apply to other players locally", false));
        // customColors defaults off, ahead of three colour entries. spread is capped at 1.3, and
        // foldSpeed runs from 0.3 to 3.
        add("angelwings", "Angel Wings", "Player", "Layered sculpted angel feathers. Sneak (Shift) to fold both wings together behind your back. No elytra required.", "W", false,
                Setting.flag("customColors", "Use custom feather colours", false), Setting.color("color", "Feather colour", "#FFF4DF"),
                Setting.color("highlight", "Highlight colour", "#FFFFFF"), Setting.color("shadow", "Shadow colour", "#807DAB"),
                Setting.number("shade", "Shading strength", 0.65, 0.0, 1.0, 0.05), Setting.number("length", "Wing length", 1.0, 0.4, 2.0, 0.05),
                Setting.number("spread", "Open spread", 1.0, 0.4, 1.3, 0.05), Setting.number("motion", "Feather motion", 1.0, 0.0, 2.0, 0.05),
                Setting.flag("fold", "Fold together when sneaking", true), Setting.number("foldSpeed", "Fold speed", 1.0, 0.3, 3.0, 0.1),
                Setting.flag("others", "Apply to other players locally", false));
        // The list holds the single id capes, so the loop body runs once.
        for (String id : List.of("capes")) {
            // For that single id, cape is true, so the glyph expression below picks C.
            boolean cape = id.equals("capes");
                    // Fifteen settings. Style options come from CosmeticThemes.ALL, and the silky
                    // flag is followed by five silk-prefixed settings.
                    add(id, "Capes & Elytra", "Player",
                    "One animated design for your cape and elytra. Switches automatically when you equip wings.",
                    cape ? "C" : "W", false,
                    Setting.choice("style", "Design", "Astral", CosmeticThemes.ALL.toArray(String[]::new)),
                    Setting.choice("palette", "Color palette", "Theme", "Theme", "Custom"),
                    Setting.color("color", "Custom primary color", "#AD71FF"),
                    Setting.color("secondary", "Custom accent color", "#70EDFF"),
                    Setting.number("speed", "Animation speed", 1.0, 0.0, 3.0, 0.05),
                    Setting.number("motion", "Cloth & wing motion", 1.0, 0.0, 2.0, 0.05),
                    Setting.flag("silky", "Silky cape", false),
                    Setting.choice("silkFinish", "Silk finish", "Satin", "Satin", "Ombre", "Ribbon", "Original artwork"),
                    Setting.number("silkSheen", "Silk sheen", 0.80, 0.0, 1.0, 0.05),
                    Setting.number("silkFlow", "Silk flow speed", 1.0, 0.0, 2.5, 0.05),
                    Setting.number("silkRipple", "Silk ripple strength", 1.0, 0.0, 2.0, 0.05),
                    Setting.number("silkSmooth", "Movement smoothing", 0.65, 0.0, 1.0, 0.05),
                    Setting.flag("armorStands", "Elytra on armour stands", true),
                    Setting.flag("bright", "Luminous colors", true),
                    Setting.flag("others", "Apply to other players locally", false));
        }
        // sample offers Mixed followed by nine numbered samples. The softness label marks 0 as the
        // unaltered sound.
        add("creamykeys", "Creamy Keys", "Settings", "Soft keyboard sounds as you press keys. Local playback only; prepared sample candidates for testing.", "K", false,
                Setting.number("volume", "Volume", 0.35, 0.0, 1.0, 0.05), Setting.number("softness", "Softness (0 = original sound)", 0.35, 0.0, 1.0, 0.05),
                Setting.choice("sample", "Sound", "Mixed", "Mixed", "Sample 1", "Sample 2", "Sample 3", "Sample 4", "Sample 5", "Sample 6", "Sample 7", "Sample 8", "Sample 9"),
                Setting.flag("menus", "Play in menus (keys and clicks)", false), Setting.flag("mouseClicks", "Play on mouse clicks", false), Setting.flag("movementOnly", "Movement keys only", false));
        // Every event choice includes Off. open and close offer three sounds, enable and disable
        // offer two, and hover and page offer one.
        add("sounds", "Custom Sounds", "Settings", "GUI feedback sounds. Pick a variant or Off for each event. Page swaps use arrow buttons only.", "S", false,
                Setting.number("volume", "Volume", 0.55, 0.0, 1.0, 0.05),
                Setting.choice("open", "GUI open", "Sound 1", "Sound 1", "Sound 2", "Sound 3", "Off"),
                Setting.choice("close", "GUI close", "Sound 1", "Sound 1", "Sound 2", "Sound 3", "Off"),
                Setting.choice("enable", "Module enable", "Sound 1", "Sound 1", "Sound 2", "Off"),
                Setting.choice("disable", "Module disable", "Sound 1", "Sound 1", "Sound 2", "Off"),
                Setting.choice("hover", "Hover", "Sound 1", "Sound 1", "Off"),
                Setting.choice("page", "Page arrows", "Sound 1", "Sound 1", "Off"));
        // Each armour and hand choice includes None. Only chestplate offers Elytra, and offHand
        // defaults to Auto totem. totems starts at 0, so zero totems per life is an allowed value.
        add("fakeplayer", "Fake Player", "Player", "A local practice target for hits, totems and death effects.", "F", false,
                Setting.number("health", "Starting health", 20.0, 1.0, 100.0, 1.0), Setting.number("damage", "Damage per hit", 4.0, 1.0, 40.0, 1.0),
                Setting.number("totems", "Totems per life", 3.0, 0.0, 20.0, 1.0), Setting.flag("autoRespawn", "Auto respawn", true),
                Setting.number("respawnDelay", "Respawn delay", 2.0, 0.5, 10.0, 0.5), Setting.flag("copySkin", "Use my skin", true), Setting.text("name", "Target name", "Practice Bot"),
                Setting.choice("helmet", "Helmet", "None", "None", "Copy mine", "Leather", "Chainmail", "Iron", "Gold", "Diamond", "Netherite", "Turtle"),
                Setting.choice("chestplate", "Chest armor", "None", "None", "Copy mine", "Leather", "Chainmail", "Iron", "Gold", "Diamond", "Netherite", "Elytra"),
                Setting.choice("leggings", "Leggings", "None", "None", "Copy mine", "Leather", "Chainmail", "Iron", "Gold", "Diamond", "Netherite"),
                Setting.choice("boots", "Boots", "None", "None", "Copy mine", "Leather", "Chainmail", "Iron", "Gold", "Diamond", "Netherite"),
                Setting.choice("mainHand", "Main hand", "None", "None", "Copy mine", "Diamond sword", "Netherite sword", "Diamond axe", "Netherite axe", "Bow", "Crossbow", "Trident", "Mace", "Shield", "Totem", "Golden apple"),
                Setting.choice("offHand", "Off hand", "Auto totem", "Auto totem", "None", "Copy mine", "Shield", "Totem", "Golden apple", "Bow"));
        // Enabled by default. style and critStyle take their options from ImpactStyles.HITS and
        // ImpactStyles.CRITS. A later extend call appends four vanilla-prefixed settings,
        // including a COLOR setting built with the raw constructor.
        add("hitfx", "Hit Effects", "Player", "Twelve original animated impact skins, with matching critical bursts.", "H", true,
                Setting.choice("style", "Hit animation", "Ember Bloom", ImpactStyles.HITS.toArray(String[]::new)),
                Setting.choice("critStyle", "Critical animation", "Glacier Break", ImpactStyles.CRITS.toArray(String[]::new)),
                Setting.flag("players", "Players", true),
                Setting.flag("mobs", "Mobs", false),
                Setting.flag("customColors", "Tint artwork", false),
                Setting.flag("hearts", "Impact particles", true),
                Setting.flag("critical", "Critical burst", true),
                Setting.flag("replaceCrit", "Replace vanilla crit particles", true),
                Setting.color("color", "Impact color", "#C9A3FF"),
                Setting.color("criticalColor", "Critical color", "#FF62CF"),
                Setting.color("secondary", "Secondary color", "#73D9FF"),
                Setting.flag("gradient", "Gradient colors", true),
                Setting.number("opacity", "Opacity", 0.90, 0.0, 1.0, 0.05),
                Setting.number("glow", "Impact glow", 0.25, 0.0, 1.0, 0.05),
                Setting.flag("damageNumbers", "Observed damage numbers", true),
                Setting.flag("hitMarker", "Confirmed hit marker", true),
                Setting.number("numberScale", "Damage number size", 1.0, 0.6, 1.8, 0.05),
                Setting.number("count", "Burst density", 7.0, 2.0, 16.0, 1.0),
                Setting.number("size", "Burst size", 0.16, 0.08, 0.35, 0.01),
                Setting.number("duration", "Lifetime", 0.55, 0.3, 1.8, 0.05),
                Setting.number("intensity", "Critical intensity", 1.0, 0.3, 1.5, 0.10));
        // radius steps by 2 from 20 to 90, so its default of 32 is six steps up.
        add("damagefeedback", "Damage Feedback", "Player", "A short, clean pulse when you lose health or absorption.", "D", false,
                Setting.color("color", "Health damage color", "#FF788E"),
                Setting.color("absorptionColor", "Absorption damage color", "#FFD58A"),
                Setting.flag("amount", "Show health lost", true),
                Setting.number("opacity", "Opacity", 0.7, 0.0, 1.0, 0.05),
                Setting.number("duration", "Pulse duration", 0.65, 0.2, 1.5, 0.05),
                Setting.number("radius", "Distance from crosshair", 32.0, 20.0, 90.0, 2.0));

        // Goes through entity's generic branch, so it gets the fourteen shared ESP settings with
        // #FF667E as the primary colour, and it is enabled by default.
        entity("hostile", "Hostile mobs", "Highlights hostile mobs with colored outlines or markers.", "#FF667E", true);
        // Goes through entity's items branch, which builds its own ten-setting list and returns
        // early. The colour argument becomes that list's color entry.
        entity("items", "Dropped items", "Highlights dropped items in the world.", "#F198DB", true);
        // Disabled by default. Like hostile, it receives the generic ESP list.
        entity("projectiles", "Projectiles", "Arrows, pearls and thrown objects.", "#FFD08A", false);
        // Registered with add instead of entity, so it starts without the ESP list. Later extend
        // calls append ImportedCombatControls.crystalSettings, then a lookSection choice, then
        // PurchasedCombat.crystalSettings, in that order.
        add("crystals", "End crystals", "Entities", "Crystal skins, obsidian, anchor and glowstone styles.", "C", false,
                Setting.choice("skin", "Crystal skin", "Custom", CrystalSkins.NAMES), Setting.flag("customColors", "Override skin colours", false), Setting.flag("animated", "Animate crystal skin", true),
                Setting.color("color", "Primary colour", "#B46CFF"), Setting.color("secondary", "Energy colour", "#64E9FF"), Setting.number("speed", "Flow speed", 1.0, 0.1, 3.0, 0.1));
        // customColors is off by default. brightness steps by 0.05 from 0.3 to 2.
        add("anchorshader", "Anchor Shader", "World", "Experimental anchor materials. Visual quality is still being refined. Energy grows with anchor charge; obsidian borders stay visible.", "A", false,
                Setting.choice("style", "Shader style", "Void Well", "Void Well", "Solar Forge", "Glacial Prism", "Crimson Eclipse", "Aurora Glass", "Chrono Circuit"),
                Setting.number("speed", "Animation speed", 1.0, 0.1, 3.0, 0.1), Setting.number("brightness", "Glow strength", 1.0, 0.3, 2.0, 0.05),
                Setting.flag("customColors", "Use custom colours", false), Setting.color("color", "Primary colour", "#59406E"), Setting.color("secondary", "Secondary colour", "#B780FF"));
        // Category HUD. width runs from 80 to 300 with a default of 182, and offsetY is limited to
        // -150 to 100.
        add("xp", "Experience", "HUD", "Six animated XP bars with custom colours, width, thickness and position.", "X", false,
                Setting.choice("theme", "Bar theme", "Void Stream", ExperienceThemes.NAMES.toArray(String[]::new)),
                Setting.number("width", "Bar width", 182.0, 80.0, 300.0, 1.0),
                Setting.number("height", "Bar thickness", 5.0, 3.0, 16.0, 1.0),
                Setting.number("offsetX", "Horizontal offset", 0.0, -200.0, 200.0, 1.0),
                Setting.number("offsetY", "Vertical offset", 0.0, -150.0, 100.0, 1.0),
                Setting.flag("animated", "Animate theme", true),
                Setting.number("speed", "Animation speed", 1.0, 0.2, 3.0, 0.1),
                Setting.flag("custom", "Custom theme colors", false),
                Setting.color("color", "Primary color", "#65F5CF"),
                Setting.color("secondary", "Secondary color", "#AA7CFF"));
        // Enabled by default. distance steps by 4 from 8 to 256, with a default of 96.
        add("nametags", "Nametags", "Entities", "Names and useful details, without the clutter.", "N", true,
                Setting.flag("health", "Health", true), Setting.flag("showDistance", "Show distance", true), Setting.flag("ping", "Player ping", false), Setting.flag("armor", "Armor", false),
                Setting.flag("held", "Held item", false), Setting.flag("status", "Status effects", false), Setting.number("scale", "Scale", 1.0, 0.5, 2.0, 0.05),
                Setting.number("opacity", "Background opacity", 0.72, 0.1, 1.0, 0.05), Setting.number("distance", "Max distance", 96.0, 8.0, 256.0, 4.0), Setting.flag("depth", "Visible only", false));
        // Combines crosshair-target settings (targetStyle and the break-prefixed keys) with
        // nearby-scan settings (style, category flags, ids, colours, distance and budget). budget
        // moves in steps of 250, so its default of 1500 is five steps above 250.
        add("blocks", "Block highlights", "World", "Accurate world-space selection outlines, plus nearby storage and ore highlights.", "B", false,
                Setting.choice("mode", "Target", "Crosshair", "Crosshair", "Nearby blocks"),
                Setting.choice("targetStyle", "Crosshair style", "Outline", "Outline", "Glowing", "Corners"),
                Setting.choice("breakStyle", "Breaking cracks", "Vanilla", "Vanilla", "Tinted", "Glow", "Pulse", "Scan", "Hidden"), Setting.color("breakColor", "Crack colour", "#FFFFFF"), Setting.flag("breakGradient", "Colour changes with mining progress", false), Setting.color("breakEndColor", "Finished crack colour", "#FFFFFF"), Setting.number("breakOpacity", "Crack opacity", 0.85, 0.0, 1.0, 0.05), Setting.number("breakSpeed", "Crack animation speed", 1.0, 0.2, 3.0, 0.1),
                Setting.choice("style", "Style", "Corner Box", "Outline", "Filled", "Glowing", "Beam", "Box", "Corner Box", "Distance Label"),
                Setting.flag("storage", "Storage", true), Setting.flag("spawners", "Spawners", true),
                Setting.flag("ores", "Ores", false), Setting.flag("portals", "Portals", false), Setting.flag("beds", "Beds", false), Setting.text("ids", "Custom block IDs", "minecraft:beacon"),
                Setting.color("color", "Primary color", "#B88CFF"), Setting.color("storageColor", "Storage color", "#E5B779"),
                Setting.color("oreColor", "Ore color", "#73E7E2"), Setting.color("spawnerColor", "Spawner color", "#FF6688"),
                Setting.number("distance", "Scan radius", 24.0, 8.0, 64.0, 4.0), Setting.number("opacity", "Opacity", 0.7, 0.1, 1.0, 0.05),
                Setting.number("width", "Line width", 1.0, 0.5, 4.0, 0.25), Setting.flag("depth", "Visible only", false), Setting.number("budget", "Blocks scanned / tick", 1500.0, 250.0, 6000.0, 250.0));
        // Preset options are the PARTICLE_PRESETS array. gravity ranges from -0.2 to 0.2 around a
        // default of 0.
        add("particles", "Ambient particles", "Particles", "Crisp stars, shards and drifting symbols with subtle trails.", "*", false,
                Setting.choice("preset", "Preset", "Cosmic", PARTICLE_PRESETS), Setting.choice("shape", "Shape", "Preset", "Preset", "Stars", "Diamonds", "Hearts", "Snowflakes", "Feathers", "Mixed", "Dots", "Cubes", "Sparks", "Wisps", "Crescents", "Orbits", "Geometric"),
                Setting.color("color", "Primary color", "#C591FF"), Setting.color("secondary", "Secondary color", "#79D8FF"), Setting.number("count", "Particle cap", 100.0, 10.0, 400.0, 10.0),
                Setting.number("size", "Size", 0.065, 0.02, 0.25, 0.005), Setting.number("lifetime", "Lifetime / seconds", 5.0, 1.0, 15.0, 0.5), Setting.number("speed", "Speed", 0.35, 0.05, 2.0, 0.05),
                Setting.number("gravity", "Gravity", 0.0, -0.2, 0.2, 0.01), Setting.number("radius", "Spawn radius", 9.0, 2.0, 24.0, 1.0), Setting.number("spread", "Spread", 5.0, 1.0, 15.0, 0.5),
                Setting.number("opacity", "Opacity", 0.80, 0.10, 1.0, 0.05), Setting.number("bloom", "Glow", 0.15, 0.0, 1.0, 0.05), Setting.flag("trails", "Trails", false), Setting.flag("depth", "Visible only", true));

        // Style options come from PvpStyle.STYLES. Of the ten effect flags, outline, footsteps and
        // velocity default off.
        add("playerfx", "Player effects", "Player", "Fifteen custom animated sprite effects with original artwork, wingbeats, drifting petals and living formations.", "A", false,
                Setting.choice("style", "Effect design", "Phoenix Feathers", PvpStyle.STYLES), Setting.flag("customColors", "Tint artwork", false), Setting.color("color", "Color", "#B88CFF"),
                Setting.flag("aura", "Aura", true), Setting.flag("outline", "Glowing outline", false), Setting.flag("orbit", "Signature formation", true),
                Setting.flag("footsteps", "Footsteps", false), Setting.flag("trail", "Movement trail", true), Setting.flag("jump", "Jump burst", true),
                Setting.flag("landing", "Landing burst", true), Setting.flag("damage", "Damage burst", true), Setting.flag("kill", "Kill burst", true),
                Setting.flag("velocity", "Velocity streaks", false), Setting.number("intensity", "Intensity", 1.0, 0.2, 3.0, 0.1));
        // time uses a 0 to 23999 scale in steps of 100, with a default of 18000. A later extend
        // call appends six more sky and underwater settings.
        add("atmosphere", "Atmosphere", "Environment FX", "Sky, fog and light, composed locally.", "O", false,
                Setting.color("sky", "Sky color", "#596CA8"), Setting.color("fog", "Fog color", "#6E638F"),
                Setting.flag("skyOverride", "Custom sky color", true), Setting.flag("fogOverride", "Custom fog", true),
                Setting.number("fogStart", "Fog start", 32.0, 0.0, 256.0, 4.0), Setting.number("fogEnd", "Fog end", 192.0, 16.0, 1024.0, 8.0),
                Setting.flag("timeOverride", "Lock visual time", true), Setting.number("time", "Time of day", 18000.0, 0.0, 23999.0, 100.0),
                Setting.choice("weather", "Weather", "Server", "Server", "Clear", "Rain", "Storm"), Setting.number("stars", "Star brightness", 0.6, 0.0, 1.0, 0.05),
                Setting.number("moon", "Moon angle offset", 0.0, -180.0, 180.0, 5.0), Setting.number("sun", "Sun angle offset", 0.0, -180.0, 180.0, 5.0),
                Setting.number("cloudHeight", "Cloud height", 192.0, 64.0, 384.0, 8.0), Setting.color("cloudColor", "Cloud color", "#B9ACDB"),
                Setting.number("light", "Ambient light", 0.35, 0.0, 1.0, 0.05));
        // Three flags, two colours and two numbers. speed runs from 0.05 to 2.
        add("celestial", "Celestial effects", "Environment FX", "A quiet aurora above the horizon.", "C", false,
                Setting.flag("aurora", "Aurora", true), Setting.flag("nebula", "Nebula", false), Setting.flag("stars", "Extra stars", true),
                Setting.color("color", "Primary color", "#79DDCB"), Setting.color("secondary", "Secondary color", "#B88CFF"),
                Setting.number("intensity", "Intensity", 0.45, 0.05, 1.0, 0.05), Setting.number("speed", "Animation speed", 0.3, 0.05, 2.0, 0.05));
        // Three settings at registration. A later extend call appends seven post-processing
        // numbers, and it only reaches this module because it runs after this line.
        add("grading", "Color grading", "World", "A gentle tint and a brighter view.", "G", false,
                Setting.color("tint", "World tint", "#B1A2E6"), Setting.number("strength", "Tint strength", 0.04, 0.0, 0.3, 0.01),
                Setting.number("gamma", "Gamma", 0.85, 0.0, 1.0, 0.05));
        // Enabled by default. The gradient default, Diagonal, is last among its four options.
        // radius runs 0 to 12 in whole steps.
        add("hud", "HUD", "HUD", "Your information, exactly where it belongs.", "H", true,
                Setting.choice("style", "Panel style", "Soft Panels", "Soft Panels", "Glass"), Setting.number("opacity", "Background opacity", 0.46, 0.05, 1.0, 0.05),
                Setting.flag("accent", "Accent edge", true), Setting.choice("palette", "HUD colors", "Theme", "Theme", "Custom"),
                Setting.flag("readable", "Protect text contrast", true), Setting.color("start", "Gradient start", "#302044"), Setting.color("end", "Gradient end", "#142D3C"),
                        Setting.color("text", "Text color", "#F3F5FF"), Setting.color("highlight", "Icon and accent color", "#B88CFF"),
                Setting.choice("gradient", "Gradient direction", "Diagonal", "Solid", "Horizontal", "Vertical", "Diagonal"), Setting.number("radius", "Corner roundness", 5.0, 0.0, 12.0, 1.0),
                Setting.flag("border", "Fine gradient border", true), Setting.number("grid", "Grid size", 8.0, 2.0, 24.0, 1.0));
        // Twenty-one settings, and every key except idle starts with lyric. lyricHistory steps by
        // 1 from 0 to 3 with a default of 2. lyricOffset spans -10 to 10 seconds.
        add("music", "Now playing", "HUD", "Spotify desktop on Windows. Open chat to use playback controls. Automatic lyrics via LRCLIB. Embedded word timestamps are used when available; line-only words use estimated timing. No extra login or setup.", "M", false,
                Setting.flag("idle", "Show idle media card", true),
                Setting.choice("lyrics", "Lyrics display", "In player", "Off", "In player", "Sing-along HUD", "In world", "Both"),
                Setting.choice("lyricAnimation", "Word animation", "Lift", "Lift", "Bounce", "Soft zoom", "Float", "Pop", "Slide", "Still"),
                Setting.choice("lyricFont", "Lyric font", "Inter", "Inter", "Rajdhani", "Chakra Petch", "Russo One", "Titan One", "Classic"),
                Setting.flag("lyricGradient", "Gradient lyrics", true), Setting.color("lyricColorEnd", "Gradient end colour", "#83DDFF"),
                Setting.flag("lyricGlow", "Active word glow", true), Setting.number("lyricMotion", "Word motion", 0.75, 0.0, 1.0, 0.05),
                Setting.color("lyricColor", "Lyric highlight", "#B88CFF"), Setting.number("lyricScale", "Lyric size", 1.50, 0.60, 3.0, 0.10),
                Setting.number("lyricY", "Sing-along HUD height", 0.65, 0.10, 0.9, 0.01), Setting.number("lyricDistance", "World distance (blocks)", 18.0, 12.0, 40.0, 1.0),
                Setting.number("lyricSide", "World side offset", 0.55, 0.25, 0.9, 0.05), Setting.choice("lyricSideMode", "World placement", "Alternate", "Alternate", "Left", "Right"),
                Setting.choice("lyricStyle", "Word display style", "Word reveal", "Word reveal", "Karaoke", "Spotlight", "Typewriter", "Full line"),
                Setting.choice("lyricExit", "Old lyric effect", "Disintegrate", "Disintegrate", "Ash", "Glitch", "Drift", "Fade"),
                Setting.number("lyricDecay", "Old lyric lifetime (seconds)", 2.40, 0.50, 5.0, 0.10), Setting.number("lyricHistory", "Old phrases retained", 2.0, 0.0, 3.0, 1.0),
                Setting.number("lyricEffects", "Fragment intensity", 0.65, 0.0, 1.0, 0.05), Setting.number("lyricOffset", "Lyric timing offset (seconds)", 0.0, -10.0, 10.0, 0.1),
                Setting.flag("lyricNext", "Show upcoming words", true));
        // Enabled by default. homeTheme takes its options from MenuThemes.names(), and a later
        // extend call appends the loading flag.
        add("menu", "Cinematic menus", "Misc", "Original branding over a living panorama.", "V", true,
                Setting.flag("title", "Custom title screen", true), Setting.flag("pause", "Custom pause screen", true), Setting.flag("glassPages", "Menu theme", true),
                Setting.flag("inventoryTextures", "Custom inventory textures", true), Setting.choice("homeTheme", "Home atmosphere", "Alpine", MenuThemes.names()), Setting.text("background", "Background PNG path", ""));
        // The quality options here are upper case, LOW through ULTRA, while other modules use
        // mixed-case strings such as Medium, so the two sets of strings are not equal. targetFps
        // spans 30 to 10000 in steps of 10.
        add("performance", "Performance", "Settings", "Give the effects a sensible budget.", "P", true,
                Setting.choice("quality", "Quality", "HIGH", "LOW", "MEDIUM", "HIGH", "ULTRA"), Setting.flag("adaptive", "FPS-sensitive effects", true), Setting.number("targetFps", "Target FPS", 60.0, 30.0, 10000.0, 10.0),
                Setting.flag("reducedBloom", "Reduced bloom", false), Setting.number("entityCap", "Entity cap", 128.0, 16.0, 512.0, 16.0),
                Setting.choice("animation", "Animation quality", "Full", "Off", "Reduced", "Full"), Setting.flag("performanceMode", "Performance mode", false));
        // Enabled by default. Its single flag, server, defaults off.
        add("discord", "Discord Rich Presence", "Settings", "Your session, beautifully presented on Discord.", "D", true, Setting.flag("server", "Show current server", false));
        // Appends seven numbers to grading after its three originals. aberration uses the finest
        // step in the block, 0.0005, up to 0.008.
        extend("grading", Setting.number("saturation", "Saturation", 1.0, 0.0, 5.0, 0.05), Setting.number("contrast", "Contrast", 1.0, 0.5, 1.8, 0.05),
                Setting.number("exposure", "Exposure", 0.0, -1.5, 1.5, 0.05), Setting.number("vignette", "Vignette", 0.12, 0.0, 0.8, 0.02),
                Setting.number("aberration", "Chromatic aberration", 0.0, 0.0, 0.008, 0.0005), Setting.number("sharpen", "Sharpen", 0.0, 0.0, 1.0, 0.05),
                Setting.number("grain", "Film grain", 0.0, 0.0, 0.1, 0.005));
        // Appends six settings to atmosphere, in this order, after its fifteen originals.
        // waterDistance steps by 4 from 4 to 192.
        extend("atmosphere", Setting.choice("preset", "Sky palette", "Custom", "Custom", "Lavender Dusk", "Deep Space", "Arctic", "Golden Hour", "Rose Dawn", "Emerald Night"),
                Setting.flag("clouds", "Render clouds", true), Setting.flag("waterOverride", "Custom underwater fog", false),
                Setting.color("waterFog", "Underwater fog", "#334C79"), Setting.number("waterDistance", "Underwater visibility", 48.0, 4.0, 192.0, 4.0),
                Setting.color("sunset", "Sunset glow", "#D399B5"));
        // Adds loading as the last setting of menu.
        extend("menu", Setting.flag("loading", "Custom launch screen", true));
        // Registered with no settings. The empty varargs become an empty List.of() inside add.
        add("noclouds", "No Clouds", "Environment FX", "Hide Minecraft clouds. Keeps the clouds in custom skies.", "S", false);
        // frequency is in strikes per minute from 1 to 60. By that unit, the default of 12 is one
        // strike every five seconds.
        add("lightning", "Lightning", "Environment FX", "Varied jagged lightning channels with long forks, fine branches, hot cores and colored halos. Independent of Storm; client-side only.", "L", false,
                Setting.number("frequency", "Strike Frequency (strikes/minute)", 12.0, 1.0, 60.0, 1.0),
                Setting.number("distance", "Strike Distance (blocks)", 48.0, 16.0, 96.0, 1.0),
                Setting.flag("thunder", "Thunder Sounds", true),
                Setting.number("flash", "Flash Intensity", 0.4, 0.0, 1.0, 0.05),
                Setting.color("color", "Lightning Color", "#B8D7FF"));
        // Five settings. intensity and darkness are 0 to 1 fractions, and lightning is a flag here
        // rather than a separate module.
        add("storm", "Storm", "Environment FX", "A local Overworld thunderstorm: heavy rain, dark skies, flashes and distant thunder. No server weather changes.", "S", false,
                Setting.number("intensity", "Rain Intensity", 0.85, 0.0, 1.0, 0.05),
                Setting.flag("lightning", "Lightning", true),
                Setting.flag("thunder", "Thunder Sounds", true),
                Setting.number("darkness", "Sky Darkness", 0.75, 0.0, 1.0, 0.05),
                Setting.flag("wind", "Wind Effects", true));
        // start and thickness are both labelled in blocks, with ranges 0 to 512 and 8 to 1024. The
        // tint label marks 0 as natural.
        add("realisticfog", "Realistic Fog", "Environment FX", "Soft atmospheric haze at your chosen distance, or all around you. Overrides Atmosphere fog while enabled.", "F", false,
                Setting.choice("mode", "Coverage", "Distance", "Distance", "Everywhere"),
                Setting.number("start", "Distance mode: start (blocks)", 16.0, 0.0, 512.0, 1.0),
                Setting.number("thickness", "Fade thickness (blocks)", 96.0, 8.0, 1024.0, 4.0),
                Setting.number("density", "Density", 1.0, 0.1, 4.0, 0.05),
                Setting.number("nearbyHaze", "Everywhere: nearby haze", 0.12, 0.0, 0.6, 0.01),
                Setting.color("color", "Fog colour", "#C5D3DC"),
                Setting.number("tint", "Colour strength (0 = natural)", 0.65, 0.0, 1.0, 0.05),
                Setting.flag("fogSky", "Blend sky and clouds", true));
        // Category Environment, which is distinct from Environment FX. Registered without
        // settings.
        add("clearwater", "Clear Water", "Environment", "Remove underwater fog for clear visibility while submerged.", "W", false);
        // Single COLOR setting built with the raw constructor: zero bounds and an empty choice
        // list.
        add("visiblepowdersnow", "Visible Powder Snow", "Environment", "Give powder snow a distinct coloured pattern so it stands out from normal snow.", "S", false,
                new Setting("color", "Snow colour", Setting.Kind.COLOR, "#65CFFF", 0, 0, 0, List.of()));
        // style picks Solid or Rainbow. speed is labelled for the rainbow style, and the colour is
        // built with the raw constructor.
        add("clearancientdebris", "Clear Ancient Debris", "Environment", "Recolour exposed ancient debris with a standout colour or an animated rainbow.", "D", false,
                Setting.choice("style", "Style", "Solid", "Solid", "Rainbow"),
                new Setting("color", "Debris colour", Setting.Kind.COLOR, "#00FFBB", 0, 0, 0, List.of()),
                Setting.number("speed", "Rainbow speed", 1.0, 0.2, 3.0, 0.1));
        // Category Environment, with no settings.
        add("clearlava", "Clear Lava", "Environment", "Remove lava fog for clear visibility while submerged.", "F", false);
        // The custom flag defaults to true.
        add("noparticles", "No Particles", "Environment", "Hide Minecraft particles, including particles from mods using Minecraft's particle renderer. Optionally hide Visuals particle effects and trails too.", "P", false, Setting.flag("custom", "Hide Visuals particles and trails", true));
        // Enabled by default. Preset options come from SkyScenes.ALL. detail runs 1 to 3 in whole
        // steps and defaults to its maximum, and resolution also defaults to its maximum of 1.
        add("cinematicsky", "Skyboxes", "Environment FX", "Custom animated skies with layered space, chrome and nebula artwork. 3D depth adds drifting foreground layers and movement parallax. You can also import a 2:1 panorama.", "S", true,
                Setting.choice("preset", "Sky scene", "Blue Hour", SkyScenes.ALL.toArray(String[]::new)),
                Setting.text("image", "Imported image (local file)", ""),
                Setting.flag("depth3d", "3D sky depth", true),
                Setting.number("depth", "Depth strength", 0.70, 0.0, 2.0, 0.05),
                Setting.number("veil", "Silky cloud layers", 0.45, 0.0, 1.0, 0.05),
                Setting.number("brightness", "Brightness", 1.35, 0.4, 2.5, 0.05),
                Setting.number("rotation", "Sky rotation", 0.0, -180.0, 180.0, 5.0),
                Setting.number("speed", "Animation speed", 0.6, 0.0, 2.0, 0.05),
                Setting.choice("quality", "Sky quality", "Balanced", "Performance", "Balanced", "Cinematic", "Native Ultra", "4K Ultra", "Custom"),
                Setting.flag("adaptive", "Adaptive sky resolution", true),
                Setting.number("targetFps", "Sky FPS target", 90.0, 30.0, 240.0, 10.0),
                Setting.number("detail", "Custom volume detail", 3.0, 1.0, 3.0, 1.0),
                Setting.number("resolution", "Custom render scale", 1.0, 0.35, 1.0, 0.05),
                Setting.number("haze", "Horizon haze", 0.40, 0.0, 1.0, 0.05),
                Setting.number("starSize", "Layered star size", 1.0, 0.5, 2.0, 0.1),
                Setting.number("starBrightness", "Layered star brightness", 1.0, 0.0, 2.0, 0.1),
                Setting.number("starDensity", "Layered star density", 1.0, 0.2, 2.0, 0.1),
                Setting.number("starTwinkle", "Layered star twinkle", 1.0, 0.0, 2.0, 0.1),
                Setting.flag("stars", "Stars", true),
                Setting.flag("clouds", "Vanilla clouds", false));
        // frequency is labelled per second and runs from 0.2 to 12. limit runs 4 to 64 with a
        // default of 32. stars goes up to 192 with a default of 140.
        add("shootingstars", "Shooting Stars", "Environment FX", "Custom animated shooting stars and rocky meteors, with textured plasma wakes and drifting fragments.", "S", false,
                Setting.number("frequency", "Meteors per second", 4.0, 0.2, 12.0, 0.2),
                Setting.number("limit", "Maximum meteors", 32.0, 4.0, 64.0, 1.0),
                Setting.number("speed", "Flight speed", 1.0, 0.25, 3.0, 0.05),
                Setting.number("size", "Meteor size", 1.20, 0.3, 3.0, 0.1),
                Setting.number("turbulence", "Trail movement", 0.60, 0.0, 1.0, 0.05),
                Setting.flag("fireballs", "Occasional fireballs", true),
                Setting.number("trail", "Trail length", 0.90, 0.15, 2.0, 0.05),
                Setting.number("opacity", "Brightness", 0.90, 0.1, 1.0, 0.05),
                Setting.number("glow", "Soft glow", 0.70, 0.0, 1.0, 0.05),
                Setting.color("color", "Head color", "#FFF7E8"),
                Setting.color("tailColor", "Trail color", "#B88CFF"),
                Setting.flag("sparkles", "Drifting fragments", true),
                Setting.flag("twinkle", "Extra twinkling stars", true),
                Setting.number("stars", "Twinkling star count", 140.0, 0.0, 192.0, 1.0),
                Setting.flag("night", "Night only", true),
                Setting.flag("weather", "Dim during rain", true));
        // The weather choice has six options, starting with Server. freezeTime and thawTime are
        // separate second counts with different ranges.
        add("weatherfx", "Weather", "Environment FX", "Soft snowfall, natural rain and controlled storms with optional subtle frost.", "W", false,
                Setting.choice("weather", "Weather (Server follows world; others always on)", "Server", "Server", "Clear", "Rain", "Snow", "Storm", "Blizzard"),
                Setting.flag("transitions", "Cinematic weather transitions", true),
                Setting.number("transitionTime", "Transition seconds", 12.0, 2.0, 60.0, 1.0),
                Setting.flag("enhanced", "Replace vanilla precipitation", true),
                Setting.flag("snowBlizzard", "Stronger server snowstorms", false),
                Setting.number("intensity", "Intensity", 0.70, 0.05, 1.0, 0.05),
                Setting.number("radius", "Weather radius", 18.0, 8.0, 28.0, 1.0),
                Setting.number("wind", "Wind strength", 0.70, 0.0, 2.0, 0.05),
                Setting.flag("mist", "Snow haze", true),
                Setting.flag("splashes", "Rain splashes", true),
                Setting.flag("freeze", "Subtle ground frost", false),
                Setting.number("density", "Particle density", 0.70, 0.1, 1.0, 0.05),
                Setting.number("haze", "Haze strength", 0.50, 0.0, 1.0, 0.05),
                Setting.number("frostOpacity", "Frost opacity", 0.18, 0.0, 0.4, 0.02),
                Setting.number("freezeTime", "Seconds to freeze", 12.0, 2.0, 60.0, 1.0),
                Setting.number("thawTime", "Seconds to thaw", 8.0, 2.0, 40.0, 1.0));
        // The six hand offsets share bounds of -1.5 to 1.5 in 0.025 steps, which is 120 steps
        // across the range. A later extend call appends two tilts and two hide flags.
        add("viewmodel", "Viewmodel", "Player", "Position your first-person hands and held items.", "V", false,
                Setting.flag("linked", "Link both hands", false),
                Setting.number("mainX", "Main hand left / right", 0.0, -1.5, 1.5, 0.025),
                Setting.number("mainY", "Main hand down / up", 0.0, -1.5, 1.5, 0.025),
                Setting.number("mainZ", "Main hand back / forward", 0.0, -1.5, 1.5, 0.025),
                Setting.number("offX", "Offhand left / right", 0.0, -1.5, 1.5, 0.025),
                Setting.number("offY", "Offhand down / up", 0.0, -1.5, 1.5, 0.025),
                Setting.number("offZ", "Offhand back / forward", 0.0, -1.5, 1.5, 0.025),
                Setting.number("mainScale", "Main hand size", 1.0, 0.25, 2.0, 0.05),
                Setting.number("offScale", "Offhand size", 1.0, 0.25, 2.0, 0.05));
        // speed is a multiplier from 0.2 to 5. A later extend call appends an others flag.
        add("swingspeed", "Swing Speed", "Player", "Adjust first-person attack animation speed. Works with vanilla swings and Swing Customizer.", "S", false,
                Setting.number("speed", "Speed multiplier", 1.0, 0.2, 5.0, 0.05),
                Setting.flag("finish", "Finish swings smoothly", true));
        // preset defaults to Smooth. A later appendChoices call adds nine more presets, and an
        // extend call adds the offhand and onUse flags.
        add("swing", "Swing Customizer", "Player", "A smooth, independent hand animation.", "S", false,
                Setting.choice("preset", "Preset", "Smooth", "Vanilla", "Smooth", "Snappy", "Slow", "Cinematic", "Thrust", "Crosscut", "Heavy Chop", "Flourish", "Recoil", "Sweep"),
                Setting.number("followThrough", "Follow-through", 0.35, 0.0, 1.0, 0.05),
                Setting.number("duration", "Duration (seconds)", 0.42, 0.1, 1.5, 0.01),
                Setting.number("strength", "Strength", 1.0, 0.0, 2.0, 0.05),
                Setting.number("distance", "Travel distance", 1.0, 0.0, 2.0, 0.05),
                Setting.choice("easing", "Easing", "Preset", "Preset", "Linear", "Sine", "Smoothstep", "Cubic", "Quintic", "Ease Out"),
                Setting.number("smoothness", "Smoothness", 0.35, 0.0, 1.0, 0.05),
                Setting.flag("custom", "Custom interpolation", false),
                Setting.number("control1", "Curve control A", 0.15, 0.0, 1.0, 0.05),
                Setting.number("control2", "Curve control B", 0.85, 0.0, 1.0, 0.05));
        // The four FOV states share bounds of 30 to 150, with defaults 80, 90, 95 and 65. easing
        // defaults to Sine.
        add("customfov", "Custom FOV", "Player", "Independent lens states with eased transitions.", "F", false,
                Setting.number("static", "Static FOV", 80.0, 30.0, 150.0, 1.0),
                Setting.number("sprint", "Sprint FOV", 90.0, 30.0, 150.0, 1.0),
                Setting.number("speed", "Speed-effect FOV", 95.0, 30.0, 150.0, 1.0),
                Setting.number("use", "Bow / item-use FOV", 65.0, 30.0, 150.0, 1.0),
                Setting.flag("smooth", "Smooth transitions", true),
                Setting.number("transitionSpeed", "Transition speed", 4.0, 0.5, 20.0, 0.5),
                Setting.choice("easing", "Transition easing", "Sine", "Linear", "Sine", "Smoothstep", "Cubic", "Quintic", "Ease Out"),
                Setting.flag("disableDynamic", "Replace vanilla dynamic FOV", true));
        // The fade default, Quintic, is the last of its five options. spacing is in milliseconds
        // from 8 to 100, and count runs from 1 to 12.
        add("afterimage", "Swing Afterimage", "Player", "Silky interpolated sword and hand trails with a slow fade and luminous edges.", "A", false,
                Setting.flag("silky", "Silky motion", true),
                Setting.number("linger", "Trail linger", 2.0, 0.5, 3.0, 0.1),
                Setting.number("count", "Afterimages", 5.0, 1.0, 12.0, 1.0),
                Setting.number("lifetime", "Lifetime (seconds)", 0.22, 0.06, 0.8, 0.01),
                Setting.number("opacity", "Opacity", 0.30, 0.02, 0.8, 0.02),
                Setting.number("spacing", "Spacing (milliseconds)", 25.0, 8.0, 100.0, 1.0),
                Setting.choice("fade", "Fade curve", "Quintic", "Linear", "Sine", "Smoothstep", "Cubic", "Quintic"),
                Setting.number("strength", "Trail strength", 1.0, 0.1, 2.0, 0.05),
                Setting.number("scale", "Scale", 1.0, 0.7, 1.3, 0.01),
                Setting.number("glow", "Emissive glow", 0.30, 0.0, 1.0, 0.05),
                Setting.choice("mode", "Color mode", "Original", "Original", "Custom", "Gradient", "Rainbow"),
                Setting.color("color", "Primary tint", "#BB85FF"),
                Setting.color("secondary", "Secondary tint", "#73D9FF"));
        // interval moves in quarter steps from 0.5 to 8 with a default of 1.5. duration defaults
        // to 0.65.
        add("playerafterimage", "Player Afterimages", "Player", "Occasional frozen pose snapshots at your exact location, fading away or breaking into dust.", "A", false,
                Setting.choice("style", "Style", "Fade", "Fade", "Dust", "Skin", "Neon", "Dissolve"),
                Setting.number("count", "Echoes per player", 4.0, 1.0, 8.0, 1.0),
                Setting.number("duration", "Lifetime (seconds)", 0.65, 0.2, 1.5, 0.05),
                Setting.number("interval", "Seconds between snapshots", 1.5, 0.5, 8.0, 0.25),
                Setting.number("opacity", "Opacity", 0.45, 0.1, 0.8, 0.05),
                Setting.number("glow", "Glow", 0.25, 0.0, 0.8, 0.05),
                Setting.color("color", "Primary color", "#9EFF54"),
                Setting.color("secondary", "Fade color", "#50EBCB"),
                Setting.flag("gradient", "Gradient", true),
                Setting.flag("local", "Local player", true),
                Setting.flag("others", "Other players", false));
        // The key binding defaults to key.keyboard.left.alt. The radius label marks 0 as walking.
        // smoothing runs 2 to 40 with a default of 18.
        add("freelook", "Freelook", "Player", "Orbit your player without changing their aim.", "F", false,
                Setting.key("key", "Freelook key", "key.keyboard.left.alt"),
                Setting.choice("mode", "Activation", "Hold", "Hold", "Toggle"),
                Setting.flag("selfNametag", "Show own nametag / ranks", false),
                Setting.flag("clip", "Camera passes through blocks", true),
                Setting.number("distance", "Orbit distance", 4.0, 0.0, 12.0, 0.25),
                Setting.flag("cameraOnly", "WASD moves camera instead of player", false),
                Setting.number("radius", "Detached movement radius (0 = walk)", 0.0, 0.0, 6.0, 0.25),
                Setting.number("moveSpeed", "Movement speed", 3.0, 0.5, 10.0, 0.25),
                Setting.number("sensitivity", "Look sensitivity", 1.0, 0.1, 3.0, 0.05),
                Setting.number("smoothing", "Camera response", 18.0, 2.0, 40.0, 1.0));
        // Footprint limit steps by 8 from 8 to 128, so its default of 64 is seven steps up. others
        // defaults off.
        add("footsteps", "Footsteps", "Player", "Seven custom animated footprint themes that follow your steps across the ground.", "F", false,
                Setting.choice("style", "Footprint theme", "Frostprint", FootstepDesigns.ALL.toArray(String[]::new)),
                Setting.number("size", "Footprint size", 0.65, 0.3, 1.2, 0.05),
                Setting.number("duration", "Fade time (seconds)", 3.0, 0.5, 8.0, 0.25),
                Setting.number("spacing", "Step spacing (blocks)", 0.55, 0.25, 1.2, 0.05),
                Setting.number("speed", "Animation speed", 1.0, 0.25, 3.0, 0.05),
                Setting.number("opacity", "Opacity", 0.9, 0.1, 1.0, 0.05),
                Setting.flag("designColors", "Signature theme colours", true),
                Setting.color("color", "Custom tint", "#FFFFFF"),
                Setting.number("limit", "Maximum footprints", 64.0, 8.0, 128.0, 8.0),
                Setting.flag("local", "My footsteps", true),
                Setting.flag("others", "Other players", false));
        // radius moves in quarter blocks from 2 to 6. minimum fall starts at 0.3 and defaults to
        // 0.6.
        add("shockwave", "Shockwave", "Player", "Landing impacts lift a wave of ground tiles with luminous seams and a damped camera kick.", "O", false,
                Setting.number("radius", "Radius (blocks)", 4.0, 2.0, 6.0, 0.25),
                Setting.number("height", "Tile lift", 0.22, 0.05, 0.7, 0.01),
                Setting.number("duration", "Duration (seconds)", 1.2, 0.6, 2.0, 0.05),
                Setting.number("minimum", "Minimum fall (blocks)", 0.6, 0.3, 5.0, 0.1),
                Setting.number("shake", "Impact shake", 0.45, 0.0, 1.0, 0.05),
                Setting.flag("outlines", "Outlines", false),
                Setting.color("color", "Seam colour", "#E9AAFF"),
                Setting.flag("local", "My landings", true),
                Setting.flag("others", "Other players", false));
        // layers is a whole number from 1 to 3 with a default of 2. Both local and others default
        // to true here.
        add("jumpcircles", "Jump Circles", "Player", "Eighteen original animated landing textures, with layered depth and terrain-aware placement.", "O", false,
                Setting.choice("style", "Landing design", "Reactor", LandingDesigns.ALL.toArray(String[]::new)),
                Setting.flag("designColors", "Signature design colors", true),
                Setting.number("size", "Size (blocks)", 1.4, 0.3, 3.0, 0.1),
                Setting.number("duration", "Duration (seconds)", 1.6, 0.4, 4.0, 0.05),
                Setting.number("opacity", "Opacity", 0.8, 0.05, 1.0, 0.05),
                Setting.number("layers", "Artwork layers", 2.0, 1.0, 3.0, 1.0),
                Setting.number("depth", "Layer depth (blocks)", 0.22, 0.0, 0.8, 0.02),
                Setting.number("speed", "Animation speed", 1.0, 0.25, 3.0, 0.05),
                Setting.number("glow", "Glow", 0.35, 0.0, 1.0, 0.05),
                Setting.color("color", "Primary color", "#BB85FF"),
                Setting.flag("gradient", "Gradient", true),
                Setting.color("secondary", "Secondary color", "#73D9FF"),
                Setting.flag("rainbow", "Rainbow mode", false),
                Setting.flag("local", "Local player", true),
                Setting.flag("others", "Other players", true));

        // gravity ranges from -0.3 to 0.6 with a default of 0.08. amount starts at 0.
        add("totemparticles", "Totem Particles", "Player", "A custom burst when you or another player pops a totem.", "T", false,
                Setting.choice("style", "Particle style", "Sparks", "Sparks", "Hearts", "Dust", "Classic"),
                Setting.choice("pattern", "Burst pattern", "Burst", "Burst", "Bloom", "Helix", "Halo", "Fountain", "Nova", "Vortex", "Wings"),
                Setting.flag("local", "My totem pops", true),
                Setting.flag("others", "Other players' pops", true),
                Setting.color("color", "Primary color", "#BB85FF"),
                Setting.color("secondary", "Secondary color", "#73D9FF"),
                Setting.flag("rainbow", "Rainbow colors", false),
                Setting.flag("bright", "Bright particles", true),
                Setting.number("spread", "Pattern spread", 1.0, 0.3, 2.0, 0.05),
                Setting.number("opacity", "Opacity", 0.9, 0.0, 1.0, 0.05),
                Setting.flag("twinkle", "Subtle twinkle", true),
                Setting.number("amount", "Particle amount", 64.0, 0.0, 160.0, 1.0),
                Setting.number("size", "Particle size", 1.0, 0.25, 3.0, 0.05),
                Setting.number("duration", "Lifetime (seconds)", 1.4, 0.25, 4.0, 0.05),
                Setting.number("speed", "Burst speed", 1.0, 0.1, 3.0, 0.05),
        Setting.number("gravity", "Gravity", 0.08, -0.3, 0.6, 0.01));
        // Three size numbers. A later extend call appends ImportedCombatControls.totemSettings.
        add("totemsize", "Totem Size", "Player", "Resize vanilla and custom totems in your hands and during a pop.", "T", false,
                Setting.number("hand", "First-person size", 1.0, 0.25, 2.0, 0.05),
                Setting.number("thirdPerson", "Third-person size", 1.0, 0.25, 2.0, 0.05),
                Setting.number("pop", "Pop animation size", 1.0, 0.2, 2.5, 0.05));
        // style lists 33 designs after the Void Monarch default. TotemDesigns.IMPORTED is merged
        // into it later, and PurchasedCombat.totemSettings is appended by extend.
        add("totemtexture", "Totem Skins", "Player",
                "Custom Vanilla with eye-only colours, plus 32 collectible designs including six detailed 3D idols and nine animated designs. Original palettes by default; optional colour tint.",
                "T", false,
                Setting.choice("style", "Totem design", "Void Monarch",
                        "Void Monarch", "Solar Seraph", "Inferno Blade", "Cyber Samurai", "Smug Cat", "Frog King",
                        "Sus", "Stonks", "Rubber Duck", "Banana", "Screaming Toast", "Tiny UFO", "Pixel Heart", "Lucky Star",
                        "Classic Gold", "Astral Sovereign", "Frost Wyrm", "Eclipse Relic", "Storm Sentinel", "Phoenix Ascendant",
                        "Living Singularity", "Flame Revenant", "Rainbow Cat", "Disco Duck", "Spirit Lantern", "Pulse Heart",
                        "Custom Vanilla", "Astral Oracle", "Ember Phoenix", "Tidal Guardian", "Moonlit Kitsune", "Moss Golem", "Royal Capybara"),
                Setting.flag("animatedModels", "Animate 3D designs", true),
                Setting.number("modelSpeed", "3D animation speed", 1.0, 0.1, 3.0, 0.1),
                Setting.choice("eyeMode", "Vanilla eyes: colour mode", "Solid", "Solid", "Gradient", "Animated gradient", "Rainbow"),
                Setting.color("eyeColor", "Vanilla eyes: primary colour", "#41E67F"),
                Setting.color("eyeSecondary", "Vanilla eyes: secondary colour", "#A77AFF"),
                Setting.number("eyeSpeed", "Vanilla eyes: animation speed", 1.0, 0.1, 4.0, 0.1),
                Setting.flag("customTint", "Custom colour tint", false),
                Setting.color("color", "Primary color", "#BB85FF"),
                Setting.color("secondary", "Accent color", "#E5F4FF"));
        // Builds three modules from one settings template. The two booleans below choose each
        // module's name, description, defaults and option list.
        for (String id : List.of("totemghost", "deathghost", "killanimations")) {
            // True only for killanimations.
            boolean kill = id.equals("killanimations");
            // True for every id except totemghost, which makes it true for deathghost as well as
            // killanimations.
            boolean death = !id.equals("totemghost");
            // The three cases work out as follows. totemghost gets Totem Ghosts, style Soul,
            // duration 2.5, opacity 0.65 and tint #BEA2FF. deathghost gets Death Ghosts, style
            // Disintegrate, duration 4.0 and the same opacity and tint. killanimations gets Kill
            // Animations, style Rift Collapse, duration 4.0, opacity 1.0 and tint #FFFFFF, and it
            // is the only one of the three with the four-name style list.
            add(id, kill ? "Kill Animations" : death ? "Death Ghosts" : "Totem Ghosts", "Player",
                    kill ? "Animated nearby player deaths: luminous Afterglow, cracked rifts, binding chains and prismatic bursts."
                        : "Animated skin models with a dissolving silhouette.", "G", false,
                    Setting.choice("style", "Animation style", kill ? "Rift Collapse" : death ? "Disintegrate" : "Soul",
                        kill ? new String[]{"Afterglow", "Rift Collapse", "Chain Burial", "Prismatic Burst"}
                             : new String[]{"Disintegrate", "Clean Ascension", "Ash", "Soul", "Collapse", "Glitch", "Freeze / Shatter"}),
                    Setting.number("duration", "Effect duration", death ? 4.0 : 2.5, 0.5, 10.0, 0.1),
                    Setting.number("rise", "Rise speed", 0.45, 0.0, 2.0, 0.05),
                    Setting.number("opacity", "Model opacity", kill ? 1.0 : 0.65, 0.05, 1.0, 0.05),
                    Setting.number("scale", "Model scale", 1.0, 0.5, 2.0, 0.05),
                    Setting.number("glow", "Emissive glow", 0.4, 0.0, 1.0, 0.05),
                    Setting.number("dissolve", "Dissolve amount", 0.8, 0.0, 1.0, 0.05),
                    Setting.number("dissolveSpeed", "Dissolve speed", 1.0, 0.2, 3.0, 0.1),
                    Setting.number("animation", "Animation speed", 1.0, 0.2, 3.0, 0.1),
                    Setting.number("fragments", "Fragment amount", 32.0, 0.0, 64.0, 1.0),
                    Setting.number("density", "Particle density", 0.65, 0.0, 1.0, 0.05),
                    Setting.number("gravity", "Fragment gravity", 0.5, 0.0, 2.0, 0.05),
                    Setting.number("fade", "Fade speed", 1.0, 0.3, 3.0, 0.1),
                    Setting.number("rotation", "Rotation", 12.0, -90.0, 90.0, 1.0),
                    Setting.number("fall", "Falling speed", 0.35, 0.0, 2.0, 0.05),
                    Setting.number("skin", "Skin visibility", 0.85, 0.0, 1.0, 0.05),
                    Setting.color("color", "Ghost tint", kill ? "#FFFFFF" : "#BEA2FF"),
                    Setting.number("limit", "Simultaneous ghosts", 6.0, 1.0, 12.0, 1.0));
        }
        // Only totemghost gets the local flag, and this call has to come after the loop that
        // creates that module.
        extend("totemghost", Setting.flag("local", "My totem pops", true));
        // Merges purchased sword names into style. The LinkedHashSet keeps the existing options
        // first, adds new names at the end and drops names already present.
        appendChoices("customswords", "style", PurchasedItems.append(new String[0], "sword"));
        // Merges purchased pickaxe names into style in the same way.
        appendChoices("custompickaxes", "style", PurchasedItems.append(new String[0], "pickaxe"));
        // Merges All tools into replace. If MATERIALS already holds it, the set drops the repeat;
        // otherwise it is added at the end, and the All tools default stays as it was.
        appendChoices("custompickaxes", "replace", new String[]{"All tools"});
        // Appends TotemDesigns.IMPORTED to the style options, while keeping the Void Monarch
        // default.
        appendChoices("totemtexture", "style", TotemDesigns.IMPORTED);
        // The false argument is the one passed for swords; the next call passes true for pickaxes.
        extend("customswords", ImportedItems.settings(false).toArray(Setting[]::new));
        extend("custompickaxes", ImportedItems.settings(true).toArray(Setting[]::new));
        // Appends totem settings after totemsize's three size numbers.
        extend("totemsize", ImportedCombatControls.totemSettings().toArray(Setting[]::new));
        // The first of three extend calls on crystals. The order of these three calls sets the
        // order of the appended settings.
        extend("crystals", ImportedCombatControls.crystalSettings().toArray(Setting[]::new));
        extend("totemtexture", PurchasedCombat.totemSettings().toArray(Setting[]::new));
        // Placed between the two imported crystal groups, so lookSection follows
        // ImportedCombatControls.crystalSettings.
        extend("crystals", Setting.choice("lookSection", "Customize", "Crystal", "Crystal", "Obsidian", "Respawn anchor", "Glowstone"));
        extend("crystals", PurchasedCombat.crystalSettings().toArray(Setting[]::new));
        // Passed as int literals, with 0 as both the default and the minimum.
        extend("pets", Setting.number("importedVariant", "Breed / colour", 0, 0, 10, 1));
        // Appended after the eight registered settings.
        extend("enemyanimations", Setting.flag("auraDesignColors", "Original aura colours", true));
        // None of the nine names equals a registered preset; Smooth (Imported) is a different
        // string from Smooth. If choices() holds the eleven registered presets, the merge leaves
        // twenty.
        appendChoices("swing", "preset", new String[]{"Smooth (Imported)", "Spin", "Stab", "Slide", "Chop", "Punch", "Wave", "Swipe", "Classic"});
        // Appends two flags after swing's ten settings.
        extend("swing", Setting.flag("offhand", "Animate offhand", true), Setting.flag("onUse", "Animate while using items", false));
        extend("swingspeed", Setting.flag("others", "Other players", false));
        // Appends four settings after the nine offsets and scales.
        extend("viewmodel", Setting.number("mainTilt", "Main hand tilt", 0.0, -90.0, 90.0, 1.0), Setting.number("offTilt", "Offhand tilt", 0.0, -90.0, 90.0, 1.0), Setting.flag("hideEmpty", "Hide empty hand", false), Setting.flag("hideOffhand", "Hide offhand", false));
        // Registered after the patch calls, so no extend or appendChoices call above can reach it.
        // Eight settings.
        add("handanimations", "Hand Animations", "Player", "Fine-tune equip, eating, bow and hand-sway motion.", "S", false,
                Setting.flag("equip", "Equip animation", true), Setting.number("depth", "Equip dip", 1.0, 0.0, 2.0, 0.05),
                Setting.flag("cooldown", "Attack cooldown dip", true), Setting.number("sway", "Hand sway", 1.0, 0.0, 3.0, 0.05),
                Setting.number("eatJiggle", "Eating jiggle", 1.0, 0.0, 3.0, 0.05), Setting.number("eatLift", "Eating lift", 1.0, 0.0, 2.0, 0.05),
                Setting.flag("oldBlock", "Classic sword block pose", false), Setting.number("bowShake", "Bow shake", 1.0, 0.0, 3.0, 0.05));
        // Adds the three vanilla-motion settings to itemphysics, using int literals for most
        // numbers.
        extend("itemphysics", Setting.choice("mode","Motion mode","Physics","Physics","Vanilla"),Setting.number("vanillaSpin","Vanilla spin speed",1,0,5,0.05),Setting.number("vanillaBob","Vanilla bob height",1,0,3,0.05));
        // jumpDip, landBounce, jumpTilt and jumpFov all default to 0, while bob, hurtTilt and
        // spring default to 1.
        add("cameraanimations", "Camera Motion", "Player", "Smooth walking, landing and take-off motion with adjustable impact tilt.", "C", false,
                Setting.number("bob", "View bobbing", 1.0, 0.0, 2.0, 0.05), Setting.number("hurtTilt", "Hurt tilt", 1.0, 0.0, 2.0, 0.05),
                Setting.number("jumpDip", "Jump dip", 0.0, 0.0, 2.0, 0.05), Setting.number("landBounce", "Landing bounce", 0.0, 0.0, 2.0, 0.05),
                Setting.number("jumpTilt", "Jump tilt", 0.0, 0.0, 2.0, 0.05), Setting.number("jumpFov", "Jump FOV kick", 0.0, 0.0, 15.0, 0.5),
                Setting.number("spring", "Springiness", 1.0, 0.2, 3.0, 0.05));
        // The COLOR setting uses the fully qualified java.util.List, which is the same type as the
        // imported List.
        extend("hitfx", Setting.flag("vanillaHitTint","Custom hurt tint",false), new Setting("vanillaHitColor","Hurt tint",Setting.Kind.COLOR,"#FF7A1A",0,0,0,java.util.List.of()), Setting.number("vanillaCritCount","Vanilla crit particles",1,0,5,0.1), Setting.number("vanillaMagicCount","Vanilla magic particles",1,0,5,0.1));
        // Appends seven vanilla-prefixed settings, including a raw-constructor COLOR setting,
        // after explosionfx's existing list.
        extend("explosionfx", Setting.flag("vanillaTweaks","Customize vanilla explosions",false), Setting.choice("vanillaStyle","Vanilla explosion style","Vanilla","Vanilla","Compact","Huge","Flash","None"), Setting.number("vanillaSize","Vanilla puff size",1,0.1,3,0.05), Setting.number("vanillaLife","Vanilla puff lifetime",1,0.25,3,0.05), Setting.number("vanillaCount","Vanilla puff count",1,0,3,0.05), Setting.flag("vanillaTint","Tint vanilla explosions",false), new Setting("vanillaTintColor","Vanilla explosion colour",Setting.Kind.COLOR,"#FF8A2A",0,0,0,java.util.List.of()));
        // Last registration, so it sits at the end of ALL. Three settings.
        add("lens", "Camera", "World", "Frame the world.", "L", false,
                Setting.number("fov", "FOV offset", 0.0, -30.0, 40.0, 1.0),
                Setting.flag("steady", "Steady camera", true),
                Setting.number("letterbox", "Letterbox", 0.0, 0.0, 0.18, 0.01));
    }

    /**
     * Finds the first module with the given id and merges additions into the options of the
     * setting whose key matches. A missing id leaves ALL unchanged.
     */
    private static void appendChoices(String id, String key, String[] additions) {
        // Walks ALL by index so that set can later put the rebuilt spec back in the same slot.
        for (int i = 0; i < ALL.size(); i++) {
            ModuleSpec spec = ALL.get(i);
            // Skips modules with other ids. A later duplicate id is never reached, because of the
            // return below.
            if (!spec.id().equals(id)) continue;
            // Copies the settings into a mutable list, because the stored list was built with
            // List.of or List.copyOf and is unmodifiable.
            List<Setting> settings = new ArrayList<>(spec.settings());
            // Has no break, so every setting with a matching key is rebuilt, not just the first.
            for (int j = 0; j < settings.size(); j++) {
                Setting old = settings.get(j);
                if (old.key().equals(key)) {
                    // Insertion order is kept, and any addition already present is dropped. For
                    // example, existing [A, B] plus [B, C] gives [A, B, C].
                    LinkedHashSet<String> choices = new LinkedHashSet<>(old.choices());
                    choices.addAll(List.of(additions));
                    // Copies key, label, kind, initial value and bounds unchanged, so the default
                    // stays what it was at registration.
                    settings.set(j, new Setting(old.key(), old.label(), old.kind(), old.initial(), old.min(), old.max(), old.step(), List.copyOf(choices)));
                }
            }
            // Rebuilds the spec even when no key matched, using an unmodifiable copy of the same
            // settings.
            ALL.set(i, new ModuleSpec(spec.id(), spec.name(), spec.category(), spec.description(), spec.glyph(), spec.enabled(), List.copyOf(settings)));
            // Stops after the first matching module.
            return;
        }
    }

    /**
     * Appends settings to the first module with the given id. It does not check keys, so a key
     * already present would end up in the list twice. A missing id leaves ALL unchanged.
     */
    private static void extend(String id, Setting... extra) {
        for (int i = 0; i < ALL.size(); i++) {
            ModuleSpec s = ALL.get(i);
            if (!s.id().equals(id)) continue;
            // Copies into a mutable list, because the stored settings list is unmodifiable.
            List<Setting> list = new ArrayList<>(s.settings());
            // List.of places the extra settings after the existing ones, in argument order.
            list.addAll(List.of(extra));
            // Keeps every other field, including enabled, and stores an unmodifiable copy at the
            // same index.
            ALL.set(i, new ModuleSpec(s.id(), s.name(), s.category(), s.description(), s.glyph(), s.enabled(), List.copyOf(list)));
            return;
        }
    }

    /**
     * Registers a module in category Entities with glyph E. The id items gets its own ten-setting
     * list; every other id gets the fourteen shared ESP settings, with c as the primary colour.
     */
    private static void entity(String id, String name, String desc, String c, boolean enabled) {
        // Handled first, and returns before the shared list is built.
        if (id.equals("items")) {
            // The description is a fixed string here. Its depth choice defaults to Visible Only,
            // unlike the generic branch.
            add(id, name, "Entities", "Small dropped-item markers and compact, spaced labels with stack counts.", "E", enabled,
                    Setting.choice("style","Marker","Corners","Corners","Underline","Dot"), Setting.color("color", "Color", c), Setting.flag("labels", "Item names", true), Setting.flag("count", "Stack counts", true), Setting.flag("showDistance", "Distance", false), Setting.number("labelScale", "Label size", 0.65, 0.4, 0.85, 0.05),
                    Setting.number("opacity", "Opacity", 0.85, 0.1, 1.0, 0.05), Setting.flag("fade", "Distance fade", true),
                    Setting.number("distance", "Range (blocks)", 48.0, 8.0, 128.0, 4.0),
                    Setting.choice("depth","Visibility","Visible Only","Visible Only","Through Walls"));
            return;
        }
        // Wrapped in an ArrayList so the crystals branch can add to it before it is copied.
        List<Setting> s = new ArrayList<>(List.of(
                Setting.choice("style", "Style", "Glow Outline", ESP_STYLES),
                Setting.color("color", "Primary color", c),
                Setting.color("secondary", "Secondary color", "#73D9FF"),
                Setting.choice("gradient","Gradient direction","Vertical","Vertical","Horizontal","Animated"), Setting.number("opacity", "Opacity", 0.85, 0.05, 1.0, 0.05),
                Setting.number("width", "Line width", 1.0, 0.5, 5.0, 0.25), Setting.number("bloom", "Bloom amount", 0.5, 0.0, 1.0, 0.05),
                Setting.number("radius", "Glow radius", 3.0, 1.0, 8.0, 0.5), Setting.number("pulse", "Pulse speed", 1.0, 0.1, 5.0, 0.1),
                Setting.number("speed","Animation speed",1,0.1,5,0.1),
                Setting.flag("fade", "Distance fade", true), Setting.number("distance", "Max distance", 96.0, 8.0, 256.0, 4.0),
                Setting.number("fill", "Fill opacity", 0.14, 0.0, 0.6, 0.02),
                Setting.choice("depth","Depth behavior","Through Walls","Through Walls","Visible Only")
        ));
        // For the crystals id, four animation settings are appended after the shared list, and the
        // animation choice takes its options from CrystalAnimationShape.STYLES.
        if (id.equals("crystals")) {
            s.add(Setting.choice("animation","Crystal animation","Off",CrystalAnimationShape.STYLES));
            s.add(Setting.number("animationSize","Animation size",1,0.4,2,0.1));
            s.add(Setting.number("animationSpeed","Aura speed",1,0.1,3,0.1));
            s.add(Setting.number("animationCount","Animated crystals",8,1,16,1));
        }
        // List.copyOf stores an unmodifiable snapshot, so later changes to s would not reach the
        // spec.
        ALL.add(new ModuleSpec(id, name, "Entities", desc, "E", enabled, List.copyOf(s)));
    }

    /**
     * Shared registration helper: it appends one spec at the end of ALL, so call order decides
     * each module's position.
     */
    private static void add(String id, String name, String category, String desc, String glyph, boolean enabled, Setting... s) {
        // List.of rejects null elements with a NullPointerException and returns an unmodifiable
        // list, so a spec's settings cannot be changed through it.
        ALL.add(new ModuleSpec(id, name, category, desc, glyph, enabled, List.of(s)));
    }

    /**
     * Scans ALL in order and returns the first spec whose id matches. An unknown id makes
     * orElseThrow throw NoSuchElementException rather than return null.
     */
    public static ModuleSpec get(String id) { return ALL.stream().filter(m -> m.id().equals(id)).findFirst().orElseThrow(); }

    /**
     * Private so the class cannot be instantiated.
     */
    private Modules() {}
}
