/*
 * Substitutes particle-free module state when the noparticles module is on with its custom flag
 * set: listed effect modules come back disabled, and mixed modules keep their state but with their
 * particle flags forced false. Each id's substitute is one cached ModuleState reused on every
 * call, so a caller keeping an earlier result sees it overwritten by later calls.
 */
package dev.daldebex.visuals.modules;

import dev.daldebex.visuals.config.VisualConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ParticleVisibility {
    private static final Set<String> EFFECTS = Set.of("footsteps", "particles", "playerfx", "playertrails",
            "fireflies", "hitfx", "totemparticles", "shootingstars", "explosionfx", "anchorfx", "meteorshower",
            "fallingleaves", "lavafallmist", "junglemist", "swampfog", "ashfall", "emberstorm", "endatmosphere",
            "pollendrift", "oceanspray", "mountainwinds", "dynamicmist", "constellations", "landingfx");
    private static final Map<String, List<String>> MIXED = Map.of(
            "windfx", List.of("leaves", "airborne"), "portaldistortion", List.of("particles"),
            "dimensionskies", List.of("particles"), "realisticrain", List.of("splashes"));
    private static final Map<String, VisualConfig.ModuleState> MUTED = new HashMap<>();

    public static VisualConfig.ModuleState settings(VisualConfig config, String id, VisualConfig.ModuleState original) {
        // Other ids, or the option being off, get the original object back unchanged.
        if (!(EFFECTS.contains(id) || MIXED.containsKey(id)) || !config.on("noparticles")
                || !config.module("noparticles").flag("custom")) return original;
        VisualConfig.ModuleState result = MUTED.computeIfAbsent(id, key -> new VisualConfig.ModuleState());
        result.favorite = original.favorite;
        if (MIXED.containsKey(id)) {
            // Copies the values so forcing flags false leaves the original's map untouched.
            result.enabled = original.enabled; result.values.clear(); result.values.putAll(original.values);
            for (String flag : MIXED.get(id)) result.values.put(flag, false);
        } else {
            result.enabled = false;
            // Shares the original's map, so edits through either object show in both.
            result.values = original.values;
        }
        return result;
    }

    private ParticleVisibility() {}
}
