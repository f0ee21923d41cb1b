// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The post-effect loader: builds each effect once from its JSON (assets/NS/post_effect/PATH.json). */
public class class_9958 {
    public class_9958() {}
    private final java.util.Map<class_2960, class_279> effects = new java.util.HashMap<>();
    /** The post effect of that id with a pass per JSON pass and each pass's uniform blocks; null when it has no JSON. */
    public net.minecraft.class_279 method_62941(net.minecraft.class_2960 a0, java.util.Set<net.minecraft.class_2960> a1) {
        return effects.computeIfAbsent(a0, class_9958::load);
    }
    private static class_279 load(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/post_effect/" + id.method_12832() + ".json";
        try (java.io.InputStream in = class_9958.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            class_279 effect = new class_279();
            effect.field_1497 = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement element : json.getAsJsonArray("passes")) {
                com.google.gson.JsonObject pass = element.getAsJsonObject();
                class_283 built = new class_283(pass.get("fragment_shader").getAsString());
                if (pass.has("uniforms")) for (var block : pass.getAsJsonObject("uniforms").entrySet()) {
                    int size = 0;
                    for (com.google.gson.JsonElement uniform : block.getValue().getAsJsonArray()) size += 4 * uniform.getAsJsonObject().getAsJsonArray("value").size();
                    built.field_60123.put(block.getKey(), com.mojang.blaze3d.systems.RenderSystem.getDevice().createBuffer(() -> block.getKey(), com.mojang.blaze3d.buffers.GpuBuffer.USAGE_UNIFORM, size));
                }
                effect.field_1497.add(built);
            }
            return effect;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
