/*
 * Declares every setting of the armorfx module and picks which ones a settings section shows.
 * spec() lists the keys, labels and defaults in display order. Many of these keys are the strings
 * ArmorFXResources reads when it packs shader data, so a renamed key there reads a missing
 * setting. visible() filters that list for a section name. It keeps the stream order, so the
 * filtered list follows the order in spec().
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.modules.ModuleSpec;
import dev.daldebex.visuals.modules.Setting;

import java.util.List;
import java.util.Set;

import static dev.daldebex.visuals.modules.Setting.choice;
import static dev.daldebex.visuals.modules.Setting.color;
import static dev.daldebex.visuals.modules.Setting.flag;
import static dev.daldebex.visuals.modules.Setting.number;
import static dev.daldebex.visuals.modules.Setting.text;

public final class ArmorFXSettings {
    /**
     * Supplies the options for both the self and the other-player material choices; the self
     * default is the first entry.
     */
    public static final List<String> PRESETS = List.of("Obsidian Angel","Vanilla+","Obsidian","Chrome","Frost","Inferno","Void","Angel","Cyber","Solaris","Deepsea","Crimson","Jade","Starlight");
    private ArmorFXSettings() {}
    public static ModuleSpec spec() {
        // Each choice lists its default before its options, as section does with General. The
        // materialMode and glintMode options follow the COLOR_MODES and GLINT_MODES order in
        // ArmorFXResources, which turns the chosen text into an index for the shader, so those
        // lists must change together. The glint default, Slow Luxury Shimmer, becomes index 8, and
        // the quality default, High, becomes 2. The overlay defaults repeat the overlay ids that
        // ArmorFXResources starts with. Keys such as applyTo, distance, durabilitySparks, combat,
        // aura, attachment and lod are not packed by ArmorFXResources.update.
        return new ModuleSpec("armorfx", "ArmorFX", "Player", "Materials, native trim lighting and animated details on the actual equipped armor models.", "A", false, List.of(
                choice("section", "Settings section", "General", "General", "Material", "Overlay", "Trim FX", "Emissive", "Glint", "Durability FX", "Combat FX", "Aura", "Attachments", "Advanced"),
                choice("applyTo", "Apply to", "Self", "Self", "Everyone", "Friends", "Others"), text("friends", "Friends (names or UUIDs, comma separated)", ""), flag("armorStands", "Armour stands", true), flag("firstPerson", "First-person armored arms", true), number("distance", "Render distance", 64, 8, 128, 8),
                choice("preset", "Self material", "Obsidian Angel", PRESETS.toArray(String[]::new)), choice("otherPreset", "Other player material", "Vanilla+", PRESETS.toArray(String[]::new)),
                flag("allArmor", "All armor materials", true), flag("leather", "Leather", true), flag("chainmail", "Chainmail", true), flag("iron", "Iron", true), flag("gold", "Gold", true), flag("diamond", "Diamond", true), flag("netherite", "Netherite", true), flag("turtle", "Turtle helmet", true), flag("otherArmor", "Other compatible equipment", false), flag("preserveDye", "Preserve leather dye", true), flag("shoulderFit", "Fit overlapping shoulder armor", true),
                flag("materialEnabled", "Material layer", true), flag("materialCustom", "Custom material colours", false), color("materialColor", "Base colour", "#FFFFFF"), color("materialSecondary", "Secondary colour", "#FFFFFF"), choice("materialMode", "Material colour mode", "Static", "Static", "Gradient", "Rainbow", "Pulse"), number("materialIntensity", "Material intensity", 0.7, 0, 1, 0.05), number("reflectivity", "Reflectivity", 0.45, 0, 1, 0.05),
                flag("overlayEnabled", "Texture overlay", false), text("overlayOuter", "Outer texture resource", "visualbyaxolbtc:textures/armorfx/outer.png"), text("overlayInner", "Leggings texture resource", "visualbyaxolbtc:textures/armorfx/inner.png"), color("overlayColor", "Overlay tint", "#FFFFFF"), number("overlayOpacity", "Overlay opacity", 0.4, 0, 1, 0.05), flag("overlayAnimation", "Animate overlay UVs", false), number("overlaySpeed", "UV movement speed", 0.1, 0, 1, 0.05), choice("overlayBlend", "Overlay blend", "Alpha", "Alpha", "Additive"),
                flag("trimEnabled", "Trim FX", true), flag("trimPreserve", "Preserve vanilla trim", true), color("trimColor", "Trim colour", "#FFFFFF"), flag("trimGlow", "Emissive trim", true), number("trimIntensity", "Trim glow intensity", 0.65, 0, 2, 0.05), flag("trimPulse", "Trim pulse", false), number("trimPulseSpeed", "Trim pulse speed", 0.35, 0.05, 3, 0.05), flag("trimFlow", "Flow through trim", true), number("trimFlowSpeed", "Trim flow speed", 0.08, 0, 2, 0.02), flag("trimRainbow", "Rainbow trim", false), number("trimRainbowSpeed", "Trim rainbow speed", 0.2, 0.05, 2, 0.05),
                flag("emissiveEnabled", "Emissive details", true), color("emissiveColor", "Emissive colour", "#FFFFFF"), number("emissiveIntensity", "Emissive intensity", 0.45, 0, 2, 0.05), number("emissiveOpacity", "Emissive opacity", 0.55, 0, 1, 0.05), flag("emissivePulse", "Pulse", true), number("emissivePulseSpeed", "Pulse speed", 0.3, 0.05, 3, 0.05),
                flag("animatedEnabled", "Animated material details", true), number("animationSpeed", "Detail animation speed", 0.35, 0, 3, 0.05),
                choice("glintMode", "Armor enchant glint", "Slow Luxury Shimmer", "Vanilla", "Disabled", "Custom Color", "White Shimmer", "RGB", "Flowing", "Pulse", "Lightning-inspired", "Slow Luxury Shimmer"), number("glintOpacity", "Glint opacity", 0.25, 0, 1, 0.05), number("glintSpeed", "Glint speed", 0.25, 0, 3, 0.05), number("glintScale", "Glint scale", 1, 0.25, 4, 0.05), number("glintIntensity", "Glint intensity", 0.65, 0, 2, 0.05), color("glintColor", "Primary glint colour", "#FFFFFF"), color("glintSecondary", "Secondary glint colour", "#FFFFFF"),
                flag("durabilityEnabled", "Durability FX", false), flag("durabilityCracks", "Wear and cracks", true), flag("durabilitySparks", "Low durability sparks", true), flag("durabilityGlow", "Low durability glow", true), number("durabilityIntensity", "Wear intensity", 0.5, 0, 1, 0.05),
                flag("combatHit", "Confirmed hit pulse", true), flag("combatKill", "Confirmed kill pulse", false), flag("combatCrit", "Critical spark", true), number("combatIntensity", "Combat intensity", 0.3, 0, 1, 0.05), number("combatDuration", "Pulse duration (seconds)", 0.32, 0.25, 0.8, 0.01),
                flag("auraEnabled", "Armor aura", false), choice("auraType", "Aura type", "Sparks", "Energy", "Smoke", "Sparks", "Frost", "Embers", "Void particles"), number("auraAmount", "Maximum motes per piece", 3, 1, 8, 1), number("auraSpeed", "Aura speed", 0.35, 0.1, 2, 0.05), number("auraSize", "Mote size", 0.025, 0.01, 0.1, 0.005), number("auraOpacity", "Aura opacity", 0.35, 0, 1, 0.05), color("auraColor", "Aura colour", "#FFFFFF"),
                choice("attachment", "Helmet attachment", "None", "None", "Crown", "Horns"), color("attachmentColor", "Attachment colour", "#FFFFFF"),
                choice("quality", "Quality", "High", "Low", "Medium", "High", "Ultra"), flag("lod", "Distance LOD", true), flag("compatibility", "Compatibility mode", false)));
    }
    /**
     * The section selector always passes, so the user can still switch sections. Most sections
     * match by key prefix: "Trim FX" returns the selector plus the eleven keys starting with trim.
     * Keys without that prefix, such as reflectivity, preserveDye, animatedEnabled and
     * animationSpeed, are listed by name. Any section text not handled by a case, including
     * General, falls to the default set. preset and otherPreset appear under both General and
     * Material. Every key declared in spec() is reachable from at least one section.
     */
    public static List<Setting> visible(ModuleSpec spec, String section, boolean debug) {
        return spec.settings().stream().filter(setting -> {
            if (setting.key().equals("section")) return true;
            return switch (section) {
                case "Material" -> setting.key().startsWith("material") || Set.of("preset", "otherPreset", "reflectivity", "preserveDye").contains(setting.key());
                case "Overlay" -> setting.key().startsWith("overlay");
                case "Trim FX" -> setting.key().startsWith("trim");
                case "Emissive" -> setting.key().startsWith("emissive") || setting.key().equals("animatedEnabled") || setting.key().equals("animationSpeed");
                case "Glint" -> setting.key().startsWith("glint");
                case "Durability FX" -> setting.key().startsWith("durability");
                case "Combat FX" -> setting.key().startsWith("combat");
                case "Aura" -> setting.key().startsWith("aura");
                case "Attachments" -> setting.key().startsWith("attachment");
                case "Advanced" -> Set.of("quality", "lod", "compatibility").contains(setting.key());
                default -> Set.of("armorStands", "applyTo", "friends", "firstPerson", "distance", "preset", "otherPreset", "shoulderFit", "allArmor", "leather", "chainmail", "iron", "gold", "diamond", "netherite", "turtle", "otherArmor").contains(setting.key());
            };
        }).toList();
    }
}
