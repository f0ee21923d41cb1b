// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The item model manager: resolves a stack's item model (its item_model component, else its item's id) through
 * the item definition `assets/NS/items/PATH.json` when there is one (a model with its tints, a condition or
 * range_dispatch on the stack's custom model data) into a render state: a flat item a sixteenth thick.
 */
public class class_10442 {
    public class_10442() {}
    /** The item definitions read so far, by item model id (empty: none). */
    private final java.util.Map<class_2960, java.util.Optional<JsonObject>> definitions = new java.util.HashMap<>();
    public void method_65596(net.minecraft.class_10444 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_1937 a3, net.minecraft.class_11566 a4, int a5) { method_65598(a0, a1, a2, a3, a4, a5); }
    public void method_65598(net.minecraft.class_10444 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_1937 a3, net.minecraft.class_11566 a4, int a5) {
        a0.method_65605();
        if (a1.method_7960()) return;
        class_2960 model = a1.method_58694(class_9334.field_54199);
        a0.model = model != null ? model : class_7923.field_41178.method_10221(a1.method_7909());
        java.util.Optional<JsonObject> definition = definitions.computeIfAbsent(a0.model, class_10442::definition);
        if (definition.isPresent()) a0.model = resolve(definition.get().getAsJsonObject("model"), a1.method_58695(class_9334.field_49637, class_9280.field_55212), a0);
        a0.display = a2;
        // Every item here gets this one flat box a sixteenth thick, unlike Minecraft, where an
        // item's shape comes from its model.
        a0.layer(new class_238(0, 0, 0.46875, 1, 1, 0.53125));
        a0.glint = Boolean.TRUE.equals(a1.method_58694(class_9334.field_49641));
    }

    private static java.util.Optional<JsonObject> definition(class_2960 id) {
        try (java.io.InputStream in = class_10442.class.getResourceAsStream("/assets/" + id.method_12836() + "/items/" + id.method_12832() + ".json")) {
            return in == null ? java.util.Optional.empty() : java.util.Optional.of(JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The model a definition's node picks for the custom model data; a model node also gives the state its tints. */
    private static class_2960 resolve(JsonObject node, class_9280 data, class_10444 state) {
        int index = node.has("index") ? node.get("index").getAsInt() : 0;
        // Any type but condition and range_dispatch is read as a plain model node here, unlike
        // Minecraft, which also has select, composite, special and other item model types.
        switch (node.get("type").getAsString().replace("minecraft:", "")) {
            case "condition" -> { return resolve(node.getAsJsonObject(index < data.comp_3355().size() && data.comp_3355().get(index) ? "on_true" : "on_false"), data, state); }
            case "range_dispatch" -> {
                float value = index < data.comp_3354().size() ? data.comp_3354().get(index) : 0.0F;
                JsonObject picked = node.getAsJsonObject("fallback");
                for (JsonElement entry : node.getAsJsonArray("entries"))
                    if (value >= entry.getAsJsonObject().get("threshold").getAsFloat()) picked = entry.getAsJsonObject().getAsJsonObject("model");
                return resolve(picked, data, state);
            }
            default -> {
                java.util.List<Integer> tints = new java.util.ArrayList<>();
                if (node.has("tints")) for (JsonElement tint : node.getAsJsonArray("tints")) {
                    JsonObject t = tint.getAsJsonObject();
                    int at = t.has("index") ? t.get("index").getAsInt() : 0;
                    tints.add(t.get("type").getAsString().endsWith("custom_model_data") && at < data.comp_3357().size() ? data.comp_3357().get(at) : t.get(t.has("default") ? "default" : "value").getAsInt());
                }
                state.tints = tints.stream().mapToInt(Integer::intValue).toArray();
                return class_2960.method_60654(node.get("model").getAsString());
            }
        }
    }
}
