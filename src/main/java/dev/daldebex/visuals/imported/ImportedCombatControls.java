/*
 * Builds the setting lists for the totem pop animation and the crystal model, and reads their
 * current values back with fixed defaults. Numeric and flag values are read through
 * AnimationControls under the "totemsize" and "crystals" module keys. popStyle reads the config
 * directly instead. customPop compares every pop setting against its default, so callers can tell
 * whether the vanilla pop can be left alone.
 */
package dev.daldebex.visuals.imported;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.Setting;
import dev.daldebex.visuals.modules.motion.AnimationControls;

import java.util.List;

public final class ImportedCombatControls {
    public static List<Setting> totemSettings() {
        // The "Vanilla" default here is the same value that popStyle falls back to and that
        // customPop treats as unchanged.
        return List.of(Setting.flag("popVisible", "Show pop animation", true),
            Setting.choice("popMotion", "Pop motion", "Vanilla", ImportedCombatMotion.POP_STYLES),
            Setting.number("popDuration", "Pop duration", 1.0, 0.25, 3.0, 0.05),
            Setting.number("popSpin", "Pop spin", 1.0, 0.0, 3.0, 0.05),
            Setting.number("popDrift", "Pop side drift", 1.0, 0.0, 2.0, 0.05),
            Setting.number("popHeight", "Pop height", 0.0, -1.0, 1.0, 0.01));
    }

    public static List<Setting> crystalSettings() {
        return List.of(Setting.number("modelScale","Crystal model size",1,.2,2.5,.05),
            Setting.number("modelSpin","Crystal spin speed",1,0,5,.05),
            Setting.number("modelBounce","Crystal bounce height",1,0,3,.05),
            Setting.number("modelBounceSpeed","Crystal bounce speed",1,0,4,.05),
            Setting.flag("modelBase","Show crystal base",true),
            Setting.flag("modelOuter","Show outer glass",true),
            Setting.flag("modelInner","Show inner glass",true),
            Setting.flag("modelCore","Show crystal core",true),
            Setting.flag("modelShadow","Crystal shadow",true));
    }

    /**
     * The caller supplies the fallback so it can match the default declared in totemSettings, for
     * example 0.0 for popHeight and 1.0 for the rest.
     */
    public static float pop(String key, float fallback) {
        return (float) AnimationControls.number("totemsize", key, fallback);
    }

    /**
     * A single default of 1.0 covers all four numeric crystal settings, because each one is
     * declared with a default of 1.
     */
    public static float crystal(String key) {
        return (float) AnimationControls.number("crystals", key, 1.0);
    }

    /**
     * Defaults to true, which matches all five crystal flags declared in crystalSettings.
     */
    public static boolean part(String key) {
        return AnimationControls.flag("crystals", key, true);
    }

    public static boolean popVisible() {
        return AnimationControls.flag("totemsize", "popVisible", true);
    }

    public static String popStyle() {
        // Falls back to "Vanilla" when the mod is not ready, the totemsize module is off, or no
        // popMotion value has been stored yet.
        return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("totemsize")
            && VisualsByDaldebex.config().module("totemsize").values.containsKey("popMotion")
            ? VisualsByDaldebex.config().module("totemsize").text("popMotion") : "Vanilla";
    }

    public static boolean customPop() {
        // Uses exact float comparisons, so only a value that is exactly the default counts as
        // unchanged. For example, popDuration at 1.05 makes this return true.
        return !popVisible() || !popStyle().equals("Vanilla")
            || pop("popDuration", 1.0f) != 1.0f || pop("popSpin", 1.0f) != 1.0f
            || pop("popDrift", 1.0f) != 1.0f || pop("popHeight", 0.0f) != 0.0f;
    }

    private ImportedCombatControls() {}
}
