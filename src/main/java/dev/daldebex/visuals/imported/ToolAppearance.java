/*
 * Gives each tool kind in KINDS its own copy of the texture settings by prefixing those keys with
 * the kind and a dot. migrate seeds the scoped keys from shared values, scoped renames a Setting
 * the same way, visible decides which keys a kind shows, and view reads the scoped value with the
 * shared one as fallback.
 */
package dev.daldebex.visuals.imported;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.Setting;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ToolAppearance {
    /**
     * Swords and pickaxes are absent, so they keep the shared, unprefixed texture keys.
     */
    public static final List<String> KINDS = List.of("axe", "shovel", "hoe", "mace", "bow", "crossbow",
            "shears", "flint_and_steel", "fishing_rod", "brush", "spyglass");

    public static boolean textureKey(String key) {
        return key.startsWith("texture") || key.equals("skin");
    }

    public static String key(String kind, String key) {
        // key("axe", "textureStyle") gives "axe.textureStyle", while key("pickaxe",
        // "textureStyle") and key("axe", "speed") stay unchanged.
        return KINDS.contains(kind) && textureKey(key) ? kind + "." + key : key;
    }

    public static String baseKey(String key) {
        int dot = key.indexOf('.');
        // Strips everything up to the first dot, so "axe.skin" gives "skin".
        return dot < 0 ? key : key.substring(dot + 1);
    }

    public static boolean visible(String key, String kind) {
        if (Set.of("animated", "speed").contains(key)) {
            // Animation settings show only for the pickaxe.
            return kind.equals("pickaxe");
        }
        // Scoped keys show only for their own kind, and shared texture keys are hidden for KINDS
        // members, which use the scoped copies.
        return key.contains(".") ? key.startsWith(kind + ".")
                : !textureKey(key) || !KINDS.contains(kind);
    }

    public static Setting scoped(Setting source, String kind) {
        // Every field is copied; only the key is scoped.
        return new Setting(key(kind, source.key()), source.label(), source.kind(), source.initial(),
                source.min(), source.max(), source.step(), source.choices());
    }

    public static void migrate(VisualConfig.ModuleState state) {
        for (String kind : KINDS) {
            // Iterating a snapshot avoids modifying the map while walking it; only dot-free keys
            // are copied, so newly added scoped keys never feed others.
            for (var entry : new ArrayList<>(state.values.entrySet())) {
                if (!entry.getKey().contains(".") && textureKey(entry.getKey())) {
                    // putIfAbsent keeps existing scoped values, so running migrate again changes
                    // nothing.
                    state.values.putIfAbsent(key(kind, entry.getKey()), entry.getValue());
                }
            }
        }
    }

    public static VisualConfig.ModuleState view(VisualConfig.ModuleState source, String kind) {
        if (!KINDS.contains(kind)) {
            // Other kinds get the source state itself, not a view.
            return source;
        }
        VisualConfig.ModuleState view = new VisualConfig.ModuleState();
        view.enabled = source.enabled;
        view.favorite = source.favorite;
        // Reads the kind-scoped texture keys first, falling back to the shared ones.
        view.values = new AbstractMap<>() {
            @Override
            public Object get(Object key) {
                if (key instanceof String name) {
                    String scoped = ToolAppearance.key(kind, name);
                    return source.values.containsKey(scoped) ? source.values.get(scoped) : source.values.get(name);
                }
                return null;
            }

            @Override
            public Set<Entry<String, Object>> entrySet() {
                // Iteration, size and containsKey go through this entry set, so they see the
                // source's raw keys, not the scoped fallback; put throws
                // UnsupportedOperationException, as AbstractMap does not implement it.
                return source.values.entrySet();
            }
        };
        return view;
    }

    private ToolAppearance() {
    }
}
