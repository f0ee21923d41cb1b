/*
 * Builds and caches the render layers used to draw armor with a custom shader in up to three
 * passes, and packs the armorfx module settings into a 96x1 data texture that those layers bind as
 * the ArmorData sampler. Cached layers are keyed by the armor's own texture, the overlay texture
 * and the pass. tick() resolves the configured overlay resources and empties the cache when they
 * change. reload(), which runs as a registered resource reloader, drops the cache and the data
 * texture. A frame counter advanced after each main world render lets update() repack the data at
 * most once per frame.
 */
package dev.daldebex.visuals.modules.armor;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.mixins.RenderSetupAccessor;
import dev.daldebex.visuals.mixins.TextureSpecAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10789;
import net.minecraft.class_12245;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4013;

public final class ArmorFXResources {
    private static final class_2960 DATA = id("dynamic/armorfx_settings");
    /**
     * Cleared whenever an overlay changes or resources reload; layer() stops adding entries at
     * 256.
     */
    private static final Map<Key, class_1921> LAYERS = new HashMap<>();
    /**
     * Indexed by pass, so pipeline() accepts only passes 0 to 2.
     */
    private static final RenderPipeline[] PIPELINES = new RenderPipeline[3];
    /**
     * Sixteen flags written as 1 or 0 to pixels 1 to 16 in this order, which the shader reads by
     * position.
     */
    private static final String[] FLAGS = {"materialEnabled", "materialCustom", "emissiveEnabled", "emissivePulse", "animatedEnabled", "overlayEnabled", "overlayAnimation", "trimEnabled", "trimPreserve", "trimGlow", "trimPulse", "trimFlow", "trimRainbow", "durabilityEnabled", "durabilityCracks", "durabilityGlow"};
    /**
     * Seventeen values written to pixels 20 to 36 in this order.
     */
    private static final String[] NUMBERS = {"materialIntensity", "reflectivity", "emissiveIntensity", "emissiveOpacity", "emissivePulseSpeed", "animationSpeed", "overlayOpacity", "overlaySpeed", "trimIntensity", "trimPulseSpeed", "trimFlowSpeed", "trimRainbowSpeed", "durabilityIntensity", "glintOpacity", "glintSpeed", "glintScale", "glintIntensity"};
    /**
     * Seven colours stored as raw ints in pixels 40 to 46.
     */
    private static final String[] COLORS = {"materialColor", "materialSecondary", "emissiveColor", "overlayColor", "trimColor", "glintColor", "glintSecondary"};
    /**
     * The index written to pixel 50, so this order must match the materialMode choice options;
     * unmatched text gives -1.
     */
    private static final List<String> COLOR_MODES = List.of("Static", "Gradient", "Rainbow", "Pulse");
    /**
     * The index written to pixel 51, in the same order as the glintMode options.
     */
    private static final List<String> GLINT_MODES = List.of("Vanilla", "Disabled", "Custom Color", "White Shimmer", "RGB", "Flowing", "Pulse", "Lightning-inspired", "Slow Luxury Shimmer");
    private static class_1043 data;
    /**
     * A lastUpdate of -1 never equals the frame counter, so the next update() always repacks.
     */
    private static long lastUpdate = -1L, frame;
    private static long clockStamp = System.nanoTime();
    private static double clockTime;
    private static class_2960 outer = class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/outer.png"), inner = class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/inner.png");
    /**
     * Holds the last config strings seen, so tick() resolves a resource only when its text
     * changes.
     */
    private static String requestedOuter = "", requestedInner = "";
    private static boolean validOuter, validInner;
    private ArmorFXResources() {}

    public static void init() {
        // Runs once per world frame; update() compares against this counter to skip repacking
        // within a frame.
        WorldRenderEvents.END_MAIN.register(event -> {
            frame++;
            ArmorFXAttachments.beginFrame();
        });
        ResourceLoader.get(class_3264.field_14188).registerReloader(id("armorfx"), (class_4013) manager -> reload());
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655("visualsmod", path);
    }

    public static void tick(class_310 client) {
        if (!VisualsByDaldebex.ready()) return;
        VisualConfig.ModuleState state = VisualsByDaldebex.config().module("armorfx");
        if (!requestedOuter.equals(state.text("overlayOuter"))) {
            requestedOuter = state.text("overlayOuter");
            outer = class_2960.method_12829(requestedOuter);
            // An overlay counts as valid only when the text parses to an id and the client's
            // resource lookup returns a present value for it.
            validOuter = outer != null && client.method_1478().method_14486(outer).isPresent();
            // Cached layers embed the old overlay in their key and sampler, so they are dropped
            // and rebuilt on demand.
            LAYERS.clear();
        }
        if (!requestedInner.equals(state.text("overlayInner"))) {
            requestedInner = state.text("overlayInner");
            inner = class_2960.method_12829(requestedInner);
            validInner = inner != null && client.method_1478().method_14486(inner).isPresent();
            LAYERS.clear();
        }
        ArmorFXCombat.tick(client);
        ArmorFXCompatibility.tick();
    }

    public static void reload() {
        LAYERS.clear();
        // Resetting the requested strings makes the next tick() resolve both overlays against the
        // new resources.
        requestedOuter = requestedInner = "";
        validOuter = validInner = false;
        lastUpdate = -1L;
        if (data != null) {
            // Releases the registered texture, so the next update() creates and registers a fresh
            // one.
            class_310.method_1551().method_1531().method_4615(DATA);
            data = null;
        }
        ArmorFXAttachments.reload();
        ArmorFXFit.reload();
    }

    /**
     * Reads the Sampler0 binding out of the layer's setup through accessors; it returns null when
     * that binding is not a texture spec.
     */
    public static class_2960 texture(class_1921 layer) {
        Object spec = ((RenderSetupAccessor) ((RenderLayerAccessor) layer).visuals$setup()).visuals$textures().get("Sampler0");
        return spec instanceof TextureSpecAccessor access ? access.visuals$location() : null;
    }

    public static class_2960 overlay(boolean leggings) { return leggings ? (validInner ? inner : null) : (validOuter ? outer : null); }

    /**
     * Returns null when the source layer has no Sampler0 texture or the cache is full. In that
     * case no armorfx layer is produced.
     */
    public static class_1921 layer(class_1921 nativeLayer, boolean leggings, int pass) {
        class_2960 nativeTexture = texture(nativeLayer);
        if (nativeTexture == null) return null;
        // Runs before any layer references DATA, so the parameter texture is registered and
        // current when the layer is built.
        update();
        // An invalid overlay falls back to a fixed empty texture, so the key and the ArmorOverlay
        // sampler always have an id.
        class_2960 overlay = leggings && validInner ? inner : !leggings && validOuter ? outer : class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/empty.png");
        Key key = new Key(nativeTexture, overlay, pass);
        class_1921 cached = LAYERS.get(key);
        if (cached != null) return cached;
        if (LAYERS.size() >= 256) return null;
        class_12247.class_12248 setup = class_12247.method_75927(pipeline(pass)).method_75928().method_75930(class_12245.field_63976).method_75934("Sampler0", nativeTexture).method_75934("ArmorData", DATA).method_75929(4096);
        // Only pass 0 binds the overlay texture; the later passes take the other setup branch.
        if (pass == 0) setup.method_75936().method_75932(class_12247.class_4750.field_21855);
        if (pass == 0) setup.method_75935().method_75934("ArmorOverlay", overlay); else setup.method_75937();
        class_1921 result = RenderLayerAccessor.visuals$of("armorfx_" + pass, setup.method_75938());
        LAYERS.put(key, result);
        return result;
    }

    /**
     * Pass 0 tests with LEQUAL and writes depth. Later passes test EQUAL without writing and blend
     * translucently, so they only cover pixels that pass 0 drew at the same depth. ARMOR_PASS lets
     * the shared shader branch per pass.
     */
    private static RenderPipeline pipeline(int pass) {
        if (PIPELINES[pass] != null) return PIPELINES[pass];
        RenderPipeline.Builder builder = RenderPipeline.builder().withLocation(id("pipeline/armorfx_" + pass)).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/armorfx")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/armorfx")).withShaderDefine("ARMOR_PASS", pass)
                .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031).withUniform("Lighting", class_10789.field_60031).withUniform("Fog", class_10789.field_60031)
                .withSampler("Sampler0").withSampler("Sampler2").withSampler("ArmorData").withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382)
                .withDepthTestFunction(pass == 0 ? DepthTestFunction.LEQUAL_DEPTH_TEST : DepthTestFunction.EQUAL_DEPTH_TEST).withDepthWrite(pass == 0).withCull(false);
        if (pass != 0) builder.withBlend(BlendFunction.TRANSLUCENT);
        if (pass == 0) builder.withSampler("Sampler1").withSampler("ArmorOverlay");
        return PIPELINES[pass] = builder.build();
    }

    public static double time() {
        VisualsByDaldebex.config().module("armorfx");
        long now = System.nanoTime();
        boolean freeze = class_310.method_1551().method_1493();
        // Each call adds at most 0.1 seconds: after a 2 second gap, clockTime grows by only 0.1.
        // While the client query is true, the stamp moves but the clock holds still.
        if (!freeze) clockTime += Math.min(0.1, (now - clockStamp) / 1_000_000_000D);
        clockStamp = now;
        return clockTime;
    }

    /**
     * Stores the float's bit pattern as the pixel int at column index, so the shader can read it
     * back as a float.
     */
    private static void number(int index, double value) { data.method_4525().method_61941(index, 0, Float.floatToRawIntBits((float) value)); }
    private static void color(int index, int value) { data.method_4525().method_61941(index, 0, value); }

    // Packs the module settings into a 96x1 texture that the armor shader reads, at most once per frame.
    private static void update() {
        if (data != null && frame == lastUpdate) return;
        lastUpdate = frame;
        if (data == null) {
            // 96 columns leave room beyond the highest index written, 54.
            data = new class_1043(() -> "ArmorFX parameters", new class_1011(96, 1, false));
            class_310.method_1551().method_1531().method_4616(DATA, data);
        }
        VisualConfig.ModuleState state = VisualsByDaldebex.config().module("armorfx");
        boolean basic = state.flag("compatibility");
        // Pixel 0 carries the animation clock.
        number(0, time());
        for (int i = 0; i < FLAGS.length; i++) number(i + 1, state.flag(FLAGS[i]) ? 1 : 0);
        for (int i = 0; i < NUMBERS.length; i++) number(i + 20, state.number(NUMBERS[i]));
        for (int i = 0; i < COLORS.length; i++) color(i + 40, state.color(COLORS[i]));
        number(50, COLOR_MODES.indexOf(state.text("materialMode")));
        number(51, GLINT_MODES.indexOf(state.text("glintMode")));
        number(52, state.text("overlayBlend").equals("Additive") ? 1 : 0);
        // Pixel 53 is always written as 0.
        number(53, 0);
        // Low maps to 0, Medium to 1, High to 2, and any other text, such as Ultra, to 3.
        // Compatibility mode forces 0.
        number(54, basic || state.text("quality").equals("Low") ? 0 : state.text("quality").equals("Medium") ? 1 : state.text("quality").equals("High") ? 2 : 3);
        if (basic) {
            // These slots turn off emissiveEnabled, animatedEnabled, overlayAnimation and
            // trimFlow, after the loops above have written them.
            number(3, 0); number(5, 0); number(7, 0); number(12, 0); number(18, 0);
        }
        // Uploads the changed pixels so the shader sees this frame's values.
        data.method_4524();
    }

    /**
     * Record equality makes layers with the same textures and pass share one cache entry.
     */
    private record Key(class_2960 texture, class_2960 overlay, int pass) {}
}
