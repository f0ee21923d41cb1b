// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The game's textured entity layers, one per kind and texture, made once. */
public class class_12249 {
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

    public class_12249() {}
    private static class_1921 layer(String kind, class_2960 texture) {
        // All kinds share one pipeline with lightmap and overlay here, whereas the game's kinds,
        // such as translucent and eyes, differ in pipeline.
        return LAYERS.computeIfAbsent(kind + "/" + texture, k -> class_1921.method_75940(kind, class_12247.method_75927(class_10799.field_56904)
                .method_75934("Sampler0", texture).method_75935().method_75928().method_75938()));
    }
    public static net.minecraft.class_1921 method_76000(net.minecraft.class_2960 texture) { return layer("entity_cutout", texture); }
    public static net.minecraft.class_1921 method_75994(net.minecraft.class_2960 texture) { return layer("entity_translucent", texture); }
    public static net.minecraft.class_1921 method_75990(net.minecraft.class_2960 texture) { return layer("armor_cutout_no_cull", texture); }
    public static net.minecraft.class_1921 method_75966(net.minecraft.class_2960 texture) { return layer("entity_cutout_no_cull", texture); }
    public static net.minecraft.class_1921 method_76002(net.minecraft.class_2960 texture) { return layer("entity_translucent_emissive", texture); }
    public static net.minecraft.class_1921 method_75982(net.minecraft.class_2960 texture) { return layer("entity_solid", texture); }
    public static net.minecraft.class_1921 method_76016(net.minecraft.class_2960 texture) { return layer("eyes", texture); }
}
