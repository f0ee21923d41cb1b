/*
 * Replaces the model shown for vanilla pickaxe stacks while the "custompickaxes" module is
 * enabled. appearance() checks readiness, the config and the item's namespace and material. It
 * then derives a time in seconds, asks ImportedItems for a model and returns another stack
 * carrying that model. Results are cached per original stack, so repeated calls for an unchanged
 * stack return the same object. frame() is also used by CustomSwords.
 */
package dev.daldebex.visuals.modules.pickaxes;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.PurchasedItems;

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

public final class CustomPickaxes {
    public static final String[] STYLES = {"Void Rift", "Solar Forge", "Frostbite", "Sakura Spirit",
        "Storm Coil", "Jade Dragon", "Neon Pixel", "Short Pickaxe", "Spoon",
        "Gilded Warpick", "Steel Prospector"};
    public static final String[] MATERIALS = {"All pickaxes", "Wooden", "Stone", "Copper",
      "Iron", "Golden", "Diamond", "Netherite"};
    public static final int FRAMES = 32;
    /**
     * Filled once by the static block with one identifier per style and frame; "Void Rift" frame 3
     * becomes pickaxes/void_rift/3.
     */
    private static final class_2960[][] MODELS = new class_2960[STYLES.length][FRAMES];

    private record Cached(class_1799 snapshot, class_1799 rendered, class_2960 model) {}

    /**
     * Weak keys let an entry go once its stack is no longer referenced elsewhere; the map has no
     * locking of its own.
     */
    private static final Map<class_1799, Cached> CACHE = new WeakHashMap<>();

    static {
        for (int style = 0; style < STYLES.length; style++)
            for (int frame = 0; frame < FRAMES; frame++)
                MODELS[style][frame] = class_2960.method_60655(
                  "visualbyaxolbtc", "pickaxes/" + id(STYLES[style]) + "/" + frame);
    }

    private CustomPickaxes() {}

    public static String id(String style) { return style.toLowerCase(Locale.ROOT).replace(' ', '_'); }

    public static boolean matches(String item, String selected) {
        // Starts at index 1 to skip "All pickaxes". For "iron_pickaxe" the result is true only
        // when the selection is "All pickaxes" or "Iron"; any other item id returns false.
        for (int index = 1; index < MATERIALS.length; index++) if (item.equals(
          MATERIALS[index].toLowerCase(Locale.ROOT) + "_pickaxe"))
            return selected.equals("All pickaxes") || selected.equals(MATERIALS[index]);
        return false;
    }

    public static int frame(double time, double speed, boolean animate) {
        if (!animate || !Double.isFinite(time) || !Double.isFinite(speed)) return 0;
        // Speed is clamped to 0.1..3.0, so one loop lasts between 20 and about 0.67 time units. At
        // speed 1 and time 0.5, the interval is 2, progress is 0.25 and the frame is 8. floorMod
        // keeps negative times inside 0..31.
        double interval = 2.0 / Math.clamp(speed, 0.1, 3.0);
        double progress = (time % interval) / interval;
        return Math.floorMod((int) Math.floor(progress * FRAMES), FRAMES);
    }

    public static class_1799 appearance(class_1799 original) {
        if (!VisualsByDaldebex.ready() || original.method_7960()) return original;
        VisualConfig.ModuleState state = VisualsByDaldebex.config()
          .module("custompickaxes");
        if (state == null || !state.enabled) return original;
        class_2960 item = class_7923.field_41178.method_10221(original.method_7909());
        if (!item.method_12836().equals("minecraft")
          || !ImportedItems.materialMatches(item.method_12832(), state.text("replace")))
            return original;
        class_310 client = class_310.method_1551();
        // World ticks plus the partial tick, divided by 20, give seconds that follow game time;
        // without a world, the millisecond clock is converted instead.
        double time = client.field_1687 == null ? class_156.method_658() / 1000.0
          : (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20.0;
        int style = Math.max(0, Arrays.asList(STYLES).indexOf(state.text("style")));
        String purchase = PurchasedItems.kind(item.method_12832());
        class_2960 model = ImportedItems.model("custompickaxes", item.method_12832(),
          ImportedItems.selected(state, purchase), time);
        // With no model for this item and selection, the stack is shown unchanged.
        if (model == null) return original;
        // Reuse the previous copy while the stack and the chosen model are unchanged
        Cached cached = CACHE.get(original);
        // The cached stack is reused only if the model matches and the snapshot stored at caching
        // time still has the same count and passes method_31577 against the original; any change
        // builds a new one.
        if (cached != null && cached.model.equals(model)
          && cached.snapshot.method_7947() == original.method_7947()
          && class_1799.method_31577(cached.snapshot, original))
            return cached.rendered;
        class_1799 rendered = original.method_7972();
        // The chosen model identifier is set as a component on the stack that is handed out.
        rendered.method_57379(class_9334.field_54199, model);
        // Past 128 entries the whole cache is emptied rather than evicting single entries.
        if (CACHE.size() > 128) CACHE.clear();
        // A separate method_7972 result is kept as the snapshot, apart from the stack returned to
        // callers.
        CACHE.put(original, new Cached(original.method_7972(), rendered, model));
        return rendered;
    }
}
