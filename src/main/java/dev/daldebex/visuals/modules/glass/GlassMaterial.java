/*
 * Builds translucent glass versions of textured render layers, which all sample one shared
 * two-texel material texture. layer() unwraps its input, makes sure the material texture matches
 * the "glass" config, then returns a cached wrapper for the underlying layer. The wrapper cache
 * and the wrapper-to-source map together keep wrapping idempotent: wrapping a wrapper yields the
 * same wrapper, never a nested one. reset() drops cached wrappers and the texture, so the next
 * layer() call rebuilds both.
 */
package dev.daldebex.visuals.modules.glass;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.modules.armor.ArmorFXResources;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Dynamic translucent glass material wrapping textured render layers. */
public final class GlassMaterial {
    private static final class_2960 DATA = class_2960.method_60655("shinefx", "dynamic/glass_material");
    /**
     * Created lazily by update() and released by reset(); null means no texture is registered
     * under DATA.
     */
    private static class_1043 data;
    /**
     * Hash of the config values last written into the texture; reset() sets it back to 0.
     */
    private static int lastHash;
    /**
     * Access-ordered, so each lookup marks an entry as recently used, and the least recently used
     * wrapper is evicted once there are more than 256.
     */
    private static final Map<class_1921, class_1921> LAYERS = new LinkedHashMap<>(64, .75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<class_1921, class_1921> e) { return size() > 256; }
    };
    /**
     * Weak keys let a wrapper's entry disappear once nothing else references that wrapper, even
     * after LAYERS has evicted it.
     */
    private static final Map<class_1921, class_1921> ORIGINALS = new WeakHashMap<>();
    public static long models, parts, items;

    /** Returns the layer beneath any synthetic glass wrapper. */
    public static class_1921 original(class_1921 layer) { return ORIGINALS.getOrDefault(layer, layer); }

    /**
     * Clears LAYERS but not ORIGINALS, so wrappers still in use keep unwrapping to their source
     * layer.
     */
    public static void reset() { LAYERS.clear(); lastHash = 0; if (data != null) { class_310.method_1551().method_1531().method_4615(DATA); data = null; } }

    /**
     * Samples the item texture as Sampler0 and the material texture as GlassData, with translucent
     * blending, LEQUAL depth test, depth writes and culling.
     */
    private static final RenderPipeline PIPE = RenderPipeline.builder().withLocation(class_2960.method_60655("shinefx", "pipeline/full_glass"))
            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/full_glass")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/full_glass"))
            .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031)
            .withSampler("Sampler0").withSampler("GlassData").withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382)
            .withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(true).withCull(true).build();

    public static class_1921 layer(class_1921 source) {
        class_1921 original = original(source);
        class_2960 texture = ArmorFXResources.texture(original);
        // Layers with no resolvable texture are returned unwrapped rather than as glass.
        if (texture == null) return original;
        // Runs before the lookup because cached wrappers refer to the material only by DATA, so
        // new config values reach every wrapper without rebuilding them.
        update();
        return LAYERS.computeIfAbsent(original, key -> {
            class_1921 result = RenderLayerAccessor.visuals$of("full_glass", class_12247.method_75927(PIPE).method_75934("Sampler0", texture)
                    .method_75934("GlassData", DATA).method_75937().method_75929(8_192).method_75938());
            // Records the source so original() can unwrap this wrapper later.
            ORIGINALS.put(result, key);
            return result;
        });
    }

    private static void update() {
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("glass");
        int hash = s.values.hashCode();
        // Skips the rewrite when the texture exists and the config values hash the same as last
        // time.
        if (data != null && hash == lastHash) return;
        if (data == null) { data = new class_1043(() -> "Visual glass material", new class_1011(2, 1, false)); class_310.method_1551().method_1531().method_4616(DATA, data); }
        int tint = s.color("tint"), alpha = (int) (s.number("opacity") * 255);
        // Texel 0 holds the tint's RGB with opacity as alpha; for example, tint 0xFF8040 at
        // opacity 0.5 gives alpha 127 and stores 0x7FFF8040.
        data.method_4525().method_61941(0, 0, tint & 0x00FFFFFF | alpha << 24);
        int reflection = (int) (s.number("shine") * 255), edge = (int) (s.number("edge") * 255);
        // Texel 1 is fully opaque, with shine in red, edge in green and blue left at 0.
        data.method_4525().method_61941(1, 0, 0xFF000000 | reflection << 16 | edge << 8);
        // Uploads the edited texels before the hash is recorded as current.
        data.method_4524(); lastHash = hash;
    }

    private GlassMaterial() {}
}
