/*
 * Applies bulk look changes to a VisualConfig: recolouring modules within a chosen scope, scaling
 * strength numbers, and rebuilding the whole config from a named preset. Each operation walks
 * Modules.ALL, filters specs through includes and protectsHud, and writes values into
 * c.module(id).values keyed by the spec's setting keys. configurePreset first snapshots the config
 * through a JSON round trip, replaces every module state with a fresh disabled one, then enables
 * and tunes modules and calls colors over "All visuals". It finishes with ConfigStore.normalize
 * and then preserveHud, so HUD layout and the crosshair come from the snapshot while the new HUD
 * colours are kept.
 */
package dev.daldebex.visuals.config;

import dev.daldebex.visuals.config.VisualConfig.ModuleState;
import dev.daldebex.visuals.modules.ModuleSpec;
import dev.daldebex.visuals.modules.Modules;
import dev.daldebex.visuals.modules.Setting;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds only static helpers; the private constructor below blocks instances.
 */
public final class QuickLooks {
    /**
     * One selectable palette entry with a display name and two colours; normalize treats
     * lookPalette as an index into PALETTES.
     */
    public record Palette(String name, String primary, String secondary) {}
    /**
     * Names configurePreset accepts once its aliases are mapped; the same names select a line in
     * caption.
     */
    public static final List<String> PRESETS = List.of("Max Visuals","PvP Clean","PvP Plus","Cinematic","Autumn","Christmas","High FPS","Default");
    /**
     * includes matches the last four labels by name, and "All visuals" reaches its default branch;
     * colors rejects any label not listed here.
     */
    public static final List<String> SCOPES = List.of("All visuals","Enabled only","Combat","Player effects","World effects");
    /**
     * Index 0, Monochrome, carries the same white and black pair that normalize falls back to for
     * bad look colours.
     */
    public static final List<Palette> PALETTES = List.of(new Palette("Monochrome","#FFFFFF","#000000"), new Palette("Amethyst","#BB85FF","#73D9FF"), new Palette("Neon Mint","#9EFF54","#50EBCB"), new Palette("Sunset","#FF8066","#FFD166"), new Palette("Frost","#75CFFF","#E1F5FF"), new Palette("Rose","#FF74BD","#B794FF"), new Palette("Crimson","#FF4569","#FFAA7A"));
    /**
     * Module ids selected by the "Combat" scope in includes.
     */
    private static final Set<String> COMBAT = Set.of("crystals","anchorshader","nametags","hitfx","damagefeedback","afterimage","swing","totemparticles","totemtexture","totemsize","totemghost","deathghost","explosionfx");
    /**
     * Module ids that themeColors recolours and that followsTheme reports as theme-driven.
     */
    private static final Set<String> THEME_EFFECTS = Set.of("hitfx","swing","jumpcircles","afterimage","playerafterimage","enemyanimations");
    /**
     * Colour keys that receive the secondary colour when a gradient is requested; every other
     * colour key gets the primary.
     */
    private static final Set<String> ACCENTS = Set.of("secondary","end","outlineColor","background","highlight","tailColor","criticalColor","absorptionColor","lyricColor");

    private QuickLooks() {}
    /**
     * Number keys that intensity rescales; any other number setting is left alone.
     */
    private static final Set<String> STRENGTH = Set.of("opacity","glow","bloom","density","count","amount","fragments","intensity");

    public static boolean followsTheme(ModuleSpec spec) { return THEME_EFFECTS.contains(spec.id()); }
    /**
     * Writes theme colours into every theme-following module whether it is enabled or not, and
     * forces its gradient flag on when the spec has one; invalid colours throw before anything
     * changes.
     */
    public static void themeColors(VisualConfig c, String primary, String secondary) {
        if (!validColor(primary) || !validColor(secondary)) throw new IllegalArgumentException("Use #RRGGBB colours");
        for (ModuleSpec spec : Modules.ALL) {
            if (!followsTheme(spec)) continue;
            ModuleState state = c.module(spec.id());
            for (Setting setting : spec.settings()) {
                // Only the keys color and start take the primary and only secondary and end take
                // the secondary, so a theme module's other colour keys keep their values.
                if (setting.kind() == Setting.Kind.COLOR && Set.of("color","start").contains(setting.key())) state.values.put(setting.key(), primary);
                if (setting.kind() == Setting.Kind.COLOR && Set.of("secondary","end").contains(setting.key())) state.values.put(setting.key(), secondary);
                if (setting.kind() == Setting.Kind.BOOLEAN && setting.key().equals("gradient")) state.values.put(setting.key(), true);
            }
        }
    }

    /**
     * Repairs the look fields in place so later code can rely on them; any value already valid is
     * left untouched.
     */
    public static void normalize(VisualConfig c) {
        if (!validColor(c.lookPrimary)) c.lookPrimary = "#FFFFFF";
        if (!validColor(c.lookSecondary)) c.lookSecondary = "#000000";
        if (c.lookScope == null || !SCOPES.contains(c.lookScope)) c.lookScope = "All visuals";
        if (c.lookMode == null || !List.of("Solid","Gradient").contains(c.lookMode)) c.lookMode = "Gradient";
        // Valid indices run from 0 to PALETTES.size() - 1, which is 0 to 6 for the seven entries.
        if (c.lookPalette < 0 || c.lookPalette >= PALETTES.size()) c.lookPalette = 0;
    }
    /**
     * String.matches must cover the whole string, so "#A1B2C3" passes while "#FFF", "A1B2C3" and
     * "#A1B2C3FF" fail; null returns false.
     */
    public static boolean validColor(String value) { return value != null && value.matches("#[0-9a-fA-F]{6}"); }
    /**
     * Settings-category specs and the crosshair are excluded from every scope, including "All
     * visuals".
     */
    public static boolean includes(ModuleSpec spec, VisualConfig c, String scope) { if (spec.category().equals("Settings") || spec.id().equals("crosshair")) return false;
        return switch (scope) { case "Enabled only" -> c.on(spec.id()); case "Combat" -> COMBAT.contains(spec.id()); case "Player effects" -> spec.category().equals("Player"); case "World effects" -> Set.of("World","Environment","Particles").contains(spec.category()); default -> true; };
    }
    /**
     * Returns how many modules had at least one colour setting written; a bad colour or scope
     * throws before any module changes.
     */
    public static int colors(VisualConfig c, String primary, String secondary, boolean gradient, String scope) {
        if (!validColor(primary) || !validColor(secondary)) throw new IllegalArgumentException("Use #RRGGBB colours");
        if (!SCOPES.contains(scope)) throw new IllegalArgumentException("Choose an effect group");
        int changed = 0;
        for (ModuleSpec spec : Modules.ALL) {
            if (!includes(spec,c,scope)) continue;
            ModuleState m = c.module(spec.id());
            // HUD modules only get their colour values replaced, with accent keys taking the
            // secondary in gradient mode; no custom toggles, preset switches or mode choices are
            // touched, and they count once when they have any colour setting.
            if (protectsHud(spec)) { boolean changedColor=false; for (Setting setting : spec.settings()) if (setting.kind()==Setting.Kind.COLOR) { m.values.put(setting.key(),gradient && ACCENTS.contains(setting.key())?secondary:primary); changedColor=true; } if (changedColor) changed++; continue; }
            // Custom toggles and a "Custom" preset or theme choice are written before the colour
            // check, so a module with no colour settings still receives them but is not counted.
            // The shadow key always takes darken(primary) even in gradient mode.
            boolean colored=false; for (Setting setting:spec.settings()) { if (setting.kind()==Setting.Kind.BOOLEAN && Set.of("custom","customTint","customColors").contains(setting.key())) m.values.put(setting.key(),true); if (Set.of("preset","theme").contains(setting.key()) && setting.kind()==Setting.Kind.CHOICE && setting.choices().contains("Custom")) m.values.put(setting.key(),"Custom"); if (setting.kind()!=Setting.Kind.COLOR)continue; String color = gradient && ACCENTS.contains(setting.key())?secondary:primary; if (setting.key().equals("shadow")) color=darken(primary); m.values.put(setting.key(),color); colored=true; }
            if (!colored) continue; changed++;
            // put only accepts a listed choice, so this replaces the "Custom" preset from the loop
            // above only when "Cosmic" is one of the particle presets.
            if (spec.id().equals("particles")) put(c,"particles","preset","Cosmic");
            // Rainbow and chromatic flags are switched off so the fixed colours show. For a
            // mode-like choice the first available of Gradient (gradient requests only), Custom,
            // Static and Solid is picked; with gradient false and choices Static and Solid, Static
            // wins.
            for (Setting setting:spec.settings()) { if (setting.kind()==Setting.Kind.BOOLEAN && Set.of("rainbow","chromatic").contains(setting.key()))m.values.put(setting.key(),false); if (setting.key().equals("gradient") && setting.kind()==Setting.Kind.BOOLEAN) m.values.put(setting.key(),gradient); if (setting.kind()==Setting.Kind.CHOICE && Set.of("mode","colorMode","palette").contains(setting.key())) { if(gradient && setting.choices().contains("Gradient")) m.values.put(setting.key(),"Gradient"); else if(setting.choices().contains("Custom"))m.values.put(setting.key(),"Custom"); else if(setting.choices().contains("Static"))m.values.put(setting.key(),"Static"); else if(setting.choices().contains("Solid"))m.values.put(setting.key(),"Solid");} }
            // Only Entities modules whose stored values already contain a style key are switched,
            // and put still requires the chosen style to be a listed choice.
            if (spec.category().equals("Entities") && m.values.containsKey("style")) put(c,spec.id(),"style",gradient?"Gradient":"Glow Outline");
        }
        // Global accent and theme change only for the two broad scopes; solid mode stores the
        // primary as the secondary too, so both accents match.
        if (scope.equals("All visuals") || scope.equals("Enabled only")) { c.accent=primary; c.secondary=gradient?secondary:primary; c.theme="Custom"; }
        return changed;
    }
    // Scales each RGB channel of a #RRGGBB colour down to 42%.
    private static String darken(String color){int rgb=Integer.parseInt(color.substring(1),16); return String.format(Locale.ROOT,"#%02X%02X%02X",(int)(((rgb>>16)&255)*.42),(int)(((rgb>>8)&255)*.42),(int)((rgb&255)*.42));}
    /**
     * Scales each strength number from its spec's initial value, not the stored one, so repeated
     * calls do not compound. The result is rounded to the setting's step and clamped to its range:
     * initial 8, Subtle 0.6 gives 4.8, step 1 rounds to 5, then it is kept within min and max. An
     * unknown level throws before anything changes; HUD and crosshair modules are skipped and the
     * return is the count of modules touched.
     */
    public static int intensity(VisualConfig c, String level, String scope) { double factor=switch(level){case "Subtle"->.6; case "Balanced"->1d; case "Vivid"->1.35; default->throw new IllegalArgumentException("Unknown intensity");}; int changed=0; for (ModuleSpec spec:Modules.ALL){ if(!includes(spec,c,scope)||protectsHud(spec)) continue; boolean touched=false; for(Setting s:spec.settings()) if(s.kind()==Setting.Kind.NUMBER&&STRENGTH.contains(s.key())){double value=((Number)s.initial()).doubleValue()*factor; value=Math.max(s.min(),Math.min(s.max(),Math.round(value/s.step())*s.step())); c.module(spec.id()).values.put(s.key(),value); touched=true;} if(touched)changed++;} return changed; }
    /**
     * The crosshair is protected even though its category is not HUD.
     */
    public static boolean protectsHud(ModuleSpec spec) { return spec.category().equals("HUD") || spec.id().equals("crosshair"); }
    // Restores widgets and HUD module states from the previous config, keeping only the new HUD colours.
    public static void preserveHud(VisualConfig previous, VisualConfig next) {
        // The round trip gives a separate copy of previous, so states moved into next share no
        // objects with the caller's previous config.
        VisualConfig saved=ConfigStore.JSON.fromJson(ConfigStore.JSON.toJson(previous),VisualConfig.class); next.widgets=saved.widgets;
        // The saved HUD state replaces next's entry entirely, except that colour keys are copied
        // over from next's state; the crosshair takes no colours and keeps its previous state
        // whole.
        for(ModuleSpec spec:Modules.ALL) if(protectsHud(spec)){ModuleState state=saved.module(spec.id()); ModuleState incoming=next.module(spec.id()); for(Setting setting:spec.settings()) if(!spec.id().equals("crosshair")&&setting.kind()==Setting.Kind.COLOR) state.values.put(setting.key(),incoming.values.get(setting.key())); next.modules.put(spec.id(),state);}        
    }
    /**
     * "Default" and any unrecognised name share the last caption.
     */
    public static String caption(String name){return switch(name){case "Max Visuals"->"Aurora, water, wings and layered violet effects"; case "PvP Clean"->"Small frost hits and totem rings; clear sightlines"; case "PvP Plus"->"Rose criticals, short trails and controlled shockwaves"; case "Cinematic"->"Chrome sky, silver water and restrained motion"; case "Autumn"->"Golden leaves, warm mist and low amber sunlight"; case "Christmas"->"Snowfall, fairy lights and frost in red and green"; case "High FPS"->"Minimal hit feedback; no extra sky or world passes"; default->"Balanced everyday effects in violet and blue";};}
    /**
     * Rebuilds the config in place for one preset; an unknown name returns at once and leaves the
     * config untouched.
     */
    public static void configurePreset(VisualConfig c, String name) {
        // "PvP" and "Performance" are mapped to their listed names before the membership check.
        name=switch(name){case "PvP"->"PvP Clean"; case "Performance"->"High FPS"; default->name;}; if(!PRESETS.contains(name))return;
        // The snapshot has to be taken before the reset below, because preserveHud reads HUD
        // layout and states from it at the end.
        VisualConfig previous=ConfigStore.JSON.fromJson(ConfigStore.JSON.toJson(c),VisualConfig.class);
        // Every module is replaced with a fresh state and disabled, so no earlier value outlives a
        // preset except what preserveHud restores.
        for(ModuleSpec spec:Modules.ALL)c.modules.put(spec.id(),new ModuleState(spec)); c.modules.values().forEach(m->m.enabled=false);
        boolean max=name.equals("Max Visuals"),clean=name.equals("PvP Clean"),plus=name.equals("PvP Plus"),cinema=name.equals("Cinematic"),fast=name.equals("High FPS");
        boolean autumn=name.equals("Autumn"),xmas=name.equals("Christmas");
        // These four modules are on in every preset; High FPS alone leaves swing and jump circles
        // off.
        enable(c,"menu","performance","hitfx","totemparticles"); if(!fast)enable(c,"swing","jumpcircles");
        // The first true flag in the chain wins; the Default preset matches none and takes the
        // last colour.
        String primary=max?"#BB85FF":clean?"#98DCFF":plus?"#FF82BE":cinema?"#DCE4ED":autumn?"#F2A03D":xmas?"#E4354B":fast?"#D5EBF5":"#B5A0FF";
        String secondary=max?"#73D9FF":clean?"#EAF8FF":plus?"#A69BFF":cinema?"#76899D":autumn?"#C2542B":xmas?"#2FA36B":fast?"#8DBDCE":"#80D5EC";
        // colors also sets the global accent and theme because the scope is "All visuals". The HUD
        // gradient then uses darkened colours, for example #BB85FF becomes #4E376B since 187, 133
        // and 255 times 0.42 truncate to 78, 55 and 107. These HUD colours survive because
        // preserveHud keeps next's colour keys.
        colors(c,primary,secondary,true,"All visuals"); put(c,"hud","start",darken(primary)); put(c,"hud","end",darken(secondary)); put(c,"hud","text","#F3F5FF");
        // The Autumn and Christmas block runs after the general writes, so it overrides targetFps
        // to 120 and turns reducedBloom off for those presets.
        put(c,"performance","quality",fast?"LOW":clean?"MEDIUM":"HIGH"); put(c,"performance","adaptive",true); put(c,"performance","targetFps",fast?240.0:(clean||plus)?144.0:90.0); put(c,"performance","entityCap",fast?32.0:max?128.0:64.0); put(c,"performance","performanceMode",fast); put(c,"performance","reducedBloom",!max); if(autumn||xmas){put(c,"performance","targetFps",120.0); put(c,"performance","reducedBloom",false);} c.blur=max||cinema;
        put(c,"hitfx","style",(clean||fast)?"Sparks":plus?"Stars":"Shards"); put(c,"hitfx","count",fast?2.0:clean?4.0:max?8.0:6.0); put(c,"hitfx","glow",fast?0.0:clean?.1:.25); put(c,"hitfx","duration",clean||fast?.45:.7); put(c,"hitfx","damageNumbers",!cinema);
        put(c,"totemparticles","amount",fast?16.0:clean?28.0:max?72.0:48.0); put(c,"totemparticles","pattern",max?"Helix":plus?"Bloom":"Halo"); put(c,"totemparticles","style","Sparks"); put(c,"totemparticles","opacity",clean?.65:.8);
        put(c,"jumpcircles","style",max?"Supernova":plus?"Arcane Bloom":"Reactor"); put(c,"jumpcircles","glow",clean?.1:.3);
        // High FPS only: these three modules get the Minimal style and a 64 distance, and since
        // they are not enabled here they keep the disabled state set by the reset.
        if(fast)for(String id:List.of("hostile","items","projectiles")){put(c,id,"style","Minimal");put(c,id,"distance",64.0);} 
        // Both PvP presets turn on the combat aids and give nametags depth, armour and held item
        // info.
        if(clean||plus){enable(c,"crystals","nametags","damagefeedback","totemsize");put(c,"nametags","depth",true);put(c,"nametags","armor",true);put(c,"nametags","held",true);put(c,"totemsize","hand",.75);put(c,"totemsize","pop",.65);}
        // Explosion camera effects such as shake, roll and fov are turned off for every preset
        // that enables explosion effects; heat stays on only for Max Visuals.
        if(max||plus||cinema){enable(c,"afterimage","totemghost","deathghost","explosionfx");put(c,"afterimage","count",max?6.0:3.0);put(c,"afterimage","opacity",max?.3:.2);put(c,"totemghost","duration",1.0);put(c,"deathghost","duration",1.4);put(c,"deathghost","limit",3.0);put(c,"explosionfx","preset",plus?"Clean":"Cinematic");put(c,"explosionfx","quality",max?"High":"Medium");put(c,"explosionfx","debrisAmount",max?28.0:12.0);put(c,"explosionfx","sparkAmount",max?40.0:20.0);put(c,"explosionfx","budget",max?448.0:256.0);put(c,"explosionfx","majorBudget",max?8.0:4.0);put(c,"explosionfx","shake",false);put(c,"explosionfx","roll",false);put(c,"explosionfx","fov",false);put(c,"explosionfx","heat",max);} 
        if(max||cinema){enable(c,"cinematicsky","shootingstars","capes");put(c,"cinematicsky","preset",cinema?"Silver Storm":"Aurora Veil");put(c,"cinematicsky","quality","Balanced");put(c,"cinematicsky","adaptive",true);put(c,"cinematicsky","speed",cinema?.45:.6);put(c,"cinematicsky","brightness",cinema?1.15:1.3);}        
        if(max){enable(c,"fireflies","angelwings","playerafterimage","damagefeedback");put(c,"fireflies","count",48.0);put(c,"fireflies","radius",10.0);put(c,"playerafterimage","opacity",.2);} if(plus)enable(c,"playerafterimage");
        // Autumn enables cinematicsky on its own and overwrites the hit and jump-circle styles
        // written earlier, so these values win because they are written last. put drops any key or
        // choice the spec does not offer.
        if(autumn){enable(c,"fallingleaves","pollendrift","windfx","dynamicmist","realisticfog","volumetriclight","particles","playertrails","angelwings","cinematicsky");put(c,"fallingleaves","density",14.0);put(c,"fallingleaves","fall",.9);put(c,"fallingleaves","size",.22);put(c,"fallingleaves","wind",1.2);put(c,"fallingleaves","rotation",1.2);put(c,"fallingleaves","opacity",.9);put(c,"fallingleaves","colors",true);put(c,"fallingleaves","ground",true);put(c,"fallingleaves","lifetime",14.0);put(c,"fallingleaves","distance",28.0);put(c,"fallingleaves","quality","High");put(c,"pollendrift","density",18.0);put(c,"pollendrift","size",.04);put(c,"pollendrift","speed",.6);put(c,"pollendrift","wind",1.1);put(c,"pollendrift","color","#F2C46B");put(c,"pollendrift","glow",true);put(c,"pollendrift","sun",true);put(c,"pollendrift","distance",28.0);put(c,"windfx","strength",1.1);put(c,"windfx","speed",1.05);put(c,"windfx","direction",40.0);put(c,"windfx","sway",true);put(c,"windfx","leaves",true);put(c,"windfx","airborne",true);put(c,"windfx","gusts",true);put(c,"windfx","frequency",1.2);put(c,"dynamicmist","density",.55);put(c,"dynamicmist","height",3.0);put(c,"dynamicmist","distance",34.0);put(c,"dynamicmist","speed",.6);put(c,"dynamicmist","color","#D8AE7C");put(c,"dynamicmist","ground",true);put(c,"dynamicmist","valley",true);put(c,"dynamicmist","forest",true);put(c,"dynamicmist","quality","High");put(c,"realisticfog","mode","Distance");put(c,"realisticfog","start",20.0);put(c,"realisticfog","thickness",110.0);put(c,"realisticfog","density",.9);put(c,"realisticfog","nearbyHaze",.1);put(c,"realisticfog","color","#D8A96E");put(c,"realisticfog","tint",.5);put(c,"realisticfog","fogSky",true);put(c,"volumetriclight","intensity",.85);put(c,"volumetriclight","density",.45);put(c,"volumetriclight","length",36.0);put(c,"volumetriclight","color","#FFD79A");put(c,"volumetriclight","quality","High");put(c,"volumetriclight","distance",72.0);put(c,"particles","preset","Custom");put(c,"particles","shape","Feathers");put(c,"particles","color","#F2A03D");put(c,"particles","secondary","#C2542B");put(c,"particles","count",70.0);put(c,"particles","size",.06);put(c,"particles","lifetime",7.0);put(c,"particles","speed",.3);put(c,"particles","gravity",.01);put(c,"particles","radius",10.0);put(c,"particles","spread",5.0);put(c,"particles","opacity",.8);put(c,"particles","bloom",.2);put(c,"particles","trails",false);put(c,"particles","depth",true);put(c,"playertrails","style","Embers");put(c,"playertrails","rainbow",false);put(c,"playertrails","customColors",true);put(c,"playertrails","color","#F6B25C");put(c,"playertrails","secondary","#C2542B");put(c,"playertrails","density",1.0);put(c,"playertrails","lifetime",2.2);put(c,"playertrails","size",1.1);put(c,"playertrails","rise",.8);put(c,"playertrails","opacity",.6);put(c,"angelwings","customColors",true);put(c,"angelwings","color","#F5C377");put(c,"angelwings","highlight","#FFE9C0");put(c,"angelwings","shadow",darken("#F2A03D"));put(c,"angelwings","shade",.6);put(c,"angelwings","length",1.0);put(c,"angelwings","spread",1.0);put(c,"angelwings","motion",.9);put(c,"cinematicsky","preset","Golden Hour");put(c,"cinematicsky","quality","Balanced");put(c,"cinematicsky","adaptive",true);put(c,"cinematicsky","speed",.4);put(c,"cinematicsky","brightness",1.15);put(c,"cinematicsky","haze",.45);put(c,"cinematicsky","clouds",false);put(c,"hitfx","style","Ember Bloom");put(c,"hitfx","critStyle","Golden Comet");put(c,"jumpcircles","style","Solar Eclipse");put(c,"jumpcircles","glow",.3);}
        // Christmas likewise overwrites the earlier hitfx and jumpcircles styles and sets its own
        // particles preset to Custom after colors may have set Cosmic.
        if(xmas){enable(c,"weatherfx","particles","fireflies","angelwings","halo","playertrails","realisticfog","dynamicmist","visiblepowdersnow","cinematicsky");put(c,"weatherfx","weather","Snow");put(c,"weatherfx","transitions",true);put(c,"weatherfx","transitionTime",10.0);put(c,"weatherfx","enhanced",true);put(c,"weatherfx","snowBlizzard",false);put(c,"weatherfx","intensity",.7);put(c,"weatherfx","radius",20.0);put(c,"weatherfx","wind",.6);put(c,"weatherfx","mist",true);put(c,"weatherfx","splashes",false);put(c,"weatherfx","freeze",true);put(c,"weatherfx","density",.75);put(c,"weatherfx","haze",.5);put(c,"weatherfx","frostOpacity",.22);put(c,"weatherfx","freezeTime",10.0);put(c,"weatherfx","thawTime",10.0);put(c,"particles","preset","Custom");put(c,"particles","shape","Snowflakes");put(c,"particles","color","#EAF6FF");put(c,"particles","secondary","#BFE6FF");put(c,"particles","count",90.0);put(c,"particles","size",.07);put(c,"particles","lifetime",8.0);put(c,"particles","speed",.25);put(c,"particles","gravity",.03);put(c,"particles","radius",11.0);put(c,"particles","spread",6.0);put(c,"particles","opacity",.85);put(c,"particles","bloom",.15);put(c,"particles","trails",false);put(c,"particles","depth",true);put(c,"fireflies","count",64.0);put(c,"fireflies","radius",10.0);put(c,"fireflies","spread",4.5);put(c,"fireflies","size",1.1);put(c,"fireflies","speed",.8);put(c,"fireflies","color","#FFF6C9");put(c,"fireflies","secondary","#FFD16A");put(c,"fireflies","opacity",.9);put(c,"fireflies","bloom",1.0);put(c,"fireflies","night",false);put(c,"angelwings","customColors",true);put(c,"angelwings","color","#FFFDF7");put(c,"angelwings","highlight","#FFFFFF");put(c,"angelwings","shadow","#C9D8E8");put(c,"angelwings","shade",.55);put(c,"angelwings","length",1.05);put(c,"angelwings","spread",1.05);put(c,"angelwings","motion",.9);put(c,"halo","style","Crown");put(c,"halo","color","#FFE6A3");put(c,"halo","secondary","#FFF7D6");put(c,"halo","opacity",.9);put(c,"halo","rainbow",false);put(c,"halo","speed",.3);put(c,"playertrails","style","Stardust");put(c,"playertrails","rainbow",false);put(c,"playertrails","customColors",true);put(c,"playertrails","color","#FFFFFF");put(c,"playertrails","secondary","#BFE6FF");put(c,"playertrails","density",1.1);put(c,"playertrails","lifetime",2.4);put(c,"playertrails","size",1.2);put(c,"playertrails","rise",.6);put(c,"playertrails","opacity",.65);put(c,"realisticfog","mode","Distance");put(c,"realisticfog","start",24.0);put(c,"realisticfog","thickness",120.0);put(c,"realisticfog","density",.8);put(c,"realisticfog","nearbyHaze",.1);put(c,"realisticfog","color","#DCEBF5");put(c,"realisticfog","tint",.45);put(c,"realisticfog","fogSky",true);put(c,"dynamicmist","density",.5);put(c,"dynamicmist","height",2.5);put(c,"dynamicmist","distance",32.0);put(c,"dynamicmist","speed",.5);put(c,"dynamicmist","color","#E8F3FA");put(c,"dynamicmist","ground",true);put(c,"dynamicmist","valley",true);put(c,"dynamicmist","forest",true);put(c,"dynamicmist","quality","High");put(c,"visiblepowdersnow","color","#EAF7FF");put(c,"cinematicsky","preset","Polar Silk");put(c,"cinematicsky","quality","Balanced");put(c,"cinematicsky","adaptive",true);put(c,"cinematicsky","speed",.35);put(c,"cinematicsky","brightness",1.2);put(c,"cinematicsky","haze",.5);put(c,"cinematicsky","clouds",false);put(c,"hitfx","style","Glacier Break");put(c,"hitfx","critStyle","Moonfall");put(c,"jumpcircles","style","Frost Shatter");put(c,"jumpcircles","glow",.4);}
        // preserveHud runs after normalization, so the restored HUD and crosshair entries are what
        // the config finally holds.
        ConfigStore.normalize(c); preserveHud(previous,c);
    }
    /**
     * Ids with no module state are skipped without error.
     */
    private static void enable(VisualConfig c,String...ids){for(String id:ids)if(c.module(id)!=null)c.module(id).enabled=true;}
    // Writes the value only if the module has that setting; choice settings only accept one of their choices.
    private static void put(VisualConfig c,String id,String key,Object value){if(c.module(id)==null)return; ModuleSpec spec=Modules.get(id); if(spec==null||c.module(id)==null)return; for(Setting s:spec.settings()) if(s.key().equals(key)){ if(s.kind()!=Setting.Kind.CHOICE||s.choices().contains(value)) c.module(id).values.put(key,value); break;}}
}
