/*
 * Applies the CustomPickaxes flow to vanilla swords under the "customswords" module, with its own
 * style list, identifier table and cache. The material filter is this class's matches() checked
 * against the "replace" setting. The model is requested with the raw "style" text instead of a
 * purchase-aware selection. Frame timing comes from CustomPickaxes.frame, so both item kinds
 * animate on the same schedule.
 */
package dev.daldebex.visuals.modules.swords;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.modules.pickaxes.CustomPickaxes;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class CustomSwords {
    public static final String[] STYLES = {"Aether Fang", "Solaris Greatblade", "Void Reaver",
        "Crimson Thorn", "Frostbite Shard", "Stormsplitter", "Eclipse Halo", "Embercoil",
        "Tideglass", "Dusk Sabre", "Silverbrand"};
    public static final String[] MATERIALS = {"All swords", "Wooden", "Stone", "Copper",
      "Iron", "Golden", "Diamond", "Netherite"};
    public static final int FRAMES = 32;
    /**
     * Built by the static block; "Dusk Sabre" frame 0 becomes swords/dusk_sabre/0.
     */
    private static final class_2960[][] MODELS = new class_2960[STYLES.length][FRAMES];

    private record Cached(class_1799 snapshot, class_1799 rendered, class_2960 model) {}

    /**
     * Weak keys per original stack; emptied entirely once it holds more than 128 entries.
     */
    private static final Map<class_1799, Cached> CACHE = new WeakHashMap<>();

    static {
        for (int style = 0; style < STYLES.length; style++)
            for (int frame = 0; frame < FRAMES; frame++)
                MODELS[style][frame] = class_2960.method_60655(
                  "visualbyaxolbtc", "swords/" + id(STYLES[style]) + "/" + frame);
    }

    private CustomSwords() {}

    public static String id(String style) { return style.toLowerCase(Locale.ROOT).replace(' ', '_'); }

    public static boolean matches(String item, String selected) {
        // Only the seven material ids count: "golden_sword" matches when the selection is "All
        // swords" or "Golden", and any other item id returns false.
        for (int index = 1; index < MATERIALS.length; index++) if (item.equals(
          MATERIALS[index].toLowerCase(Locale.ROOT) + "_sword"))
            return selected.equals("All swords") || selected.equals(MATERIALS[index]);
        return false;
    }

    public static int frame(double time, double speed, boolean animate) {
        // Delegation gives swords and pickaxes the same frame for the same time and speed.
        return CustomPickaxes.frame(time, speed, animate);
    }

    public static class_1799 appearance(class_1799 original) {
        if (!VisualsByDaldebex.ready() || original.method_7960()) return original;
        VisualConfig.ModuleState state = VisualsByDaldebex.config()
          .module("customswords");
        if (state == null || !state.enabled) return original;
        class_2960 item = class_7923.field_41178.method_10221(original.method_7909());
        // Only items in the minecraft namespace whose path is an allowed sword id go on.
        if (!item.method_12836().equals("minecraft")
          || !matches(item.method_12832(), state.text("replace"))) return original;
        class_310 client = class_310.method_1551();
        double time = client.field_1687 == null ? class_156.method_658() / 1000.0
          : (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20.0;
        int style = Math.max(0, Arrays.asList(STYLES).indexOf(state.text("style")));
        // The style setting's text is passed to ImportedItems.model as it stands.
        class_2960 model = ImportedItems.model("customswords", item.method_12832(),
          state.text("style"), time);
        if (model == null) return original;
        // Reuse the previous copy while the stack and the chosen model are unchanged
        Cached cached = CACHE.get(original);
        // Reuse needs the same model, an equal count and method_31577 equality with the stored
        // snapshot; otherwise a new stack is built.
        if (cached != null && cached.model.equals(model)
          && cached.snapshot.method_7947() == original.method_7947()
          && class_1799.method_31577(cached.snapshot, original))
            return cached.rendered;
        class_1799 rendered = original.method_7972();
        rendered.method_57379(class_9334.field_54199, model);
        // Clearing everything past 128 entries bounds the cache size without per-entry eviction.
        if (CACHE.size() > 128) CACHE.clear();
        CACHE.put(original, new Cached(original.method_7972(), rendered, model));
        return rendered;
    }
}
