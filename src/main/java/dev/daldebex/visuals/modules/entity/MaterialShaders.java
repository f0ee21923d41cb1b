/*
 * Provides two custom render layers and a 4 x 2 palette texture that they sample. crystal hands
 * out the crystal layer when enabled, unless an imported skin defers to PurchasedCombat. A tick
 * handler keeps anchors, the set of nearby positions holding the class_2246.field_23152 block, and
 * a world-render handler draws quads on the exposed faces of the nearest ones through the anchor
 * layer. Both paths call updatePalette first, which writes the texture at most once per time
 * bucket.
 */
package dev.daldebex.visuals.modules.entity;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4969;
import net.minecraft.class_9799;

public final class MaterialShaders {
    private static final class_2960 PALETTE = class_2960.method_60655("examplevisuals", "dynamic/material_palette");
    private static class_1043 palette;
    private static final class_9799 ALLOCATOR = new class_9799(65536);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Shared between the tick and render handlers; cleared when the world changes, when the scan
     * recentres, or while the module is disabled.
     */
    private static final Set<class_2338> anchors = new HashSet<>();
    private static Object world;
    /**
     * Index into the 33 x 33 x 33 sweep, reset whenever center changes.
     */
    private static int cursor;
    private static class_2338 center;
    /**
     * CRYSTAL writes depth without blending; ANCHOR blends translucently and does not write depth.
     */
    private static final class_1921 CRYSTAL = layer(false), ANCHOR = layer(true);

    /**
     * Both layers test LEQUAL depth with culling off and bind the end-crystal texture, a per-layer
     * artwork image and the shared palette; the flag also picks the layer's name and location.
     */
    private static class_1921 layer(boolean anchor) {
        RenderPipeline.Builder builder = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("examplevisuals", "pipeline/material_" + anchor))
            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/material"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/material"))
            .withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031)
            .withSampler("Sampler0")
            .withSampler("Palette")
            .withSampler("Artwork")
            .withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(!anchor)
            .withCull(false);
        if (anchor) builder.withBlend(BlendFunction.TRANSLUCENT);
        return RenderLayerAccessor.visuals$of("material_" + anchor, class_12247.method_75927(builder.build())
            .method_75934("Sampler0", class_2960.method_60656("textures/entity/end_crystal/end_crystal.png"))
            .method_75934("Artwork", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/" + (anchor ? "anchors" : "crystals") + ".png"))
            .method_75934("Palette", PALETTE)
            .method_75929(65536)
            .method_75938());
    }

    /**
     * Returns original until the mod is ready and crystals are on; imported skins go to
     * PurchasedCombat, otherwise the palette is refreshed before CRYSTAL is returned.
     */
    public static class_1921 crystal(class_1921 original) {
        if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("crystals")) return original;
        if (PurchasedCombat.imported(VisualsByDaldebex.config().module("crystals").text("skin"))) return PurchasedCombat.crystalLayer(original);
        updatePalette();
        return CRYSTAL;
    }

    private static long paletteFrame = Long.MIN_VALUE;

    // Row 0 holds crystal parameters, row 1 anchor parameters; column 2 encodes the animation phase
    private static void updatePalette() {
        class_310 client = class_310.method_1551();
        // Calls that fall in the same bucket of 16 return early, so callers running every frame
        // rewrite the texture at most once per bucket.
        long frame = class_156.method_658() / 16;
        if (frame == paletteFrame) return;
        paletteFrame = frame;
        if (palette == null) {
            palette = new class_1043(() -> "Material colours", new class_1011(4, 2, false));
            client.method_1531().method_4616(PALETTE, palette);
        }
        // Time is (method_75260() plus method_60637(false)) / 20, or 0.0 when field_1687 is null.
        double time = client.field_1687 == null ? 0.0 : (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20.0;
        for (int row = 0; row < 2; row++) {
            VisualConfig.ModuleState module = VisualsByDaldebex.config().module(row == 0 ? "crystals" : "anchorshader");
            class_1011 image = palette.method_4525();
            int skin = row == 0 ? CrystalSkins.index(module.text("skin")) : 0;
            // Skin 0 or the customColors flag uses the module's own colours; any other crystal
            // skin takes its preset pair. Anchors always use their own colours.
            boolean preset = skin > 0 && !module.flag("customColors");
            image.method_61941(0, row, preset ? CrystalSkins.ALL[skin].primary() : module.color("color"));
            image.method_61941(1, row, preset ? CrystalSkins.ALL[skin].secondary() : module.color("secondary"));
            // Phase is the fractional part of time * speed * 0.2 scaled to 0 to 65535 and split
            // into bits 16 to 23 and 8 to 15; a fraction of 0.5 gives 32767, stored as 0x7F and
            // 0xFF. Crystals stay at 0 when not animated or when performance animation is Off.
            int phase = row == 0 && (!module.flag("animated") || VisualsByDaldebex.config().module("performance").text("animation").equals("Off")) ? 0 : (int) (time * module.number("speed") * 0.2 % 1.0 * 65535);
            image.method_61941(2, row, 0xff000000 | ((phase >> 8) & 255) << 16 | (phase & 255) << 8);
            if (row == 1) {
                int style = Math.max(0, List.of("Void Well", "Solar Forge", "Glacial Prism", "Crimson Eclipse", "Aurora Glass", "Chrono Circuit").indexOf(module.text("style")));
                // Packs the style index (unknown names give 0), 255 when customColors is on, and
                // brightness clamped to 0.3 to 2.0 and mapped to 0 to 255, so 1.0 gives 127;
                // crystals store only the skin index in this column.
                image.method_61941(3, row, 0xff000000 | style << 16 | (module.flag("customColors") ? 255 : 0) << 8 | (int) (Math.clamp(module.number("brightness"), 0.3, 2.0) / 2.0 * 255));
            } else image.method_61941(3, row, 0xff000000 | (skin << 16));
        }
        palette.method_4524();
    }

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (world != client.field_1687) { world = client.field_1687; anchors.clear(); cursor = 0; center = null; }
            // Clearing on every tick while disabled, or without a world or player, keeps stale
            // positions from being drawn later.
            if (client.field_1687 == null || client.field_1724 == null || !VisualsByDaldebex.config().on("anchorshader")) { anchors.clear(); center = null; cursor = 0; return; }
            class_2338 next = client.field_1724.method_24515();
            // Recentres and restarts the sweep once the player passes the 8 * 8 threshold from
            // center.
            if (center == null || center.method_10262(next) > 8 * 8) { anchors.clear(); cursor = 0; center = next; }
            // Prunes entries whose chunk check fails, that pass the 32 * 32 threshold from the
            // player, or that no longer hold the block.
            anchors.removeIf(p -> !client.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4) || p.method_10262(next) > 32 * 32 || !client.field_1687.method_8320(p).method_27852(class_2246.field_23152));
            class_2338.class_2339 pos = new class_2338.class_2339();
            // The 9 x 9 x 9 cube around the player is checked on every tick so that near blocks
            // appear before the sweep reaches them; pos is reused, so method_10062 of it is what
            // gets stored.
            for (int dx = -4; dx <= 4; dx++) for (int dy = -4; dy <= 4; dy++) for (int dz = -4; dz <= 4; dz++) {
                pos.method_10103(next.method_10263() + dx, next.method_10264() + dy, next.method_10260() + dz);
                if (client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4) && client.field_1687.method_8320(pos).method_27852(class_2246.field_23152)) anchors.add(pos.method_10062());
            }
            // Incrementally scan a 33-block cube around the centre, 2048 positions per tick
            for (int i = 0; i < 2048; i++) {
                // n gives offsets x = n % 33, z = (n / 33) % 33 and y = n / 1089, each minus 16; n
                // = 1090 gives (-15, -15, -16). All 35937 positions are covered every 18 ticks.
                int n = cursor++ % (33 * 33 * 33);
                pos.method_10103(center.method_10263() + n % 33 - 16, center.method_10264() + n / 1089 - 16, center.method_10260() + (n / 33) % 33 - 16);
                if (client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4) && client.field_1687.method_8320(pos).method_27852(class_2246.field_23152)) anchors.add(pos.method_10062());
            }
        });
        WorldRenderEvents.END_MAIN.register(context -> {
            class_310 client = class_310.method_1551();
            if (client.field_1687 == null || !VisualsByDaldebex.config().on("anchorshader") || anchors.isEmpty()) return;
            updatePalette();
            class_4588 out = BUFFERS.method_73477(ANCHOR);
            class_4587 matrices = context.matrices();
            class_243 camera = client.field_1773.method_19418().method_71156();
            // Only the 128 entries nearest the player are drawn per frame.
            for (class_2338 p : anchors.stream().sorted(Comparator.comparingDouble(p1 -> p1.method_10262(client.field_1724.method_24515()))).limit(128).toList()) {
                class_2680 state = client.field_1687.method_8320(p);
                if (!state.method_27852(class_2246.field_23152)) continue;
                int charge = state.method_11654(class_4969.field_23153);
                matrices.method_22903();
                matrices.method_22904(p.method_10263() - camera.field_1352, p.method_10264() - camera.field_1351, p.method_10260() - camera.field_1350);
                for (class_2350 side : class_2350.values()) {
                    if (client.field_1687.method_8320(p.method_10093(side)).method_26216()) continue;
                    // u is +X for faces on the field_11052 axis and otherwise the horizontal
                    // perpendicular (-nz, 0, nx); v comes from normal.method_1036(u).
                    class_243 normal = side.method_62676(), u = side.method_10166() == class_2350.class_2351.field_11052 ? new class_243(1, 0, 0) : new class_243(-normal.field_1350, 0, normal.field_1352), v = normal.method_1036(u);
                    // The face centre lies 0.502 from the block centre, just past the 0.5 surface,
                    // so the quad does not coincide with the block's own face.
                    class_243 face = new class_243(0.5, 0.5, 0.5).method_1019(normal.method_1021(0.502));
                    for (int k = 0; k < 4; k++) {
                        // k = 0..3 walks the corners (-,-), (+,-), (+,+), (-,+) in u and v; adding
                        // 0.5 gives texture coordinates from 0 to 1, and charge is passed through
                        // method_60796.
                        double a = k == 0 || k == 3 ? -0.5 : 0.5, b = k < 2 ? -0.5 : 0.5;
                        class_243 q = face.method_1019(u.method_1021(a)).method_1019(v.method_1021(b));
                        out.method_22918(matrices.method_23760().method_23761(), (float) q.field_1352, (float) q.field_1351, (float) q.field_1350).method_1336(255, 255, 255, 255).method_22913((float) (a + .5), (float) (b + .5)).method_60796(charge, 1).method_60803(15728880).method_60831(matrices.method_23760(), (float) normal.field_1352, (float) normal.field_1351, (float) normal.field_1350);
                    }
                }
                matrices.method_22909();
            }
            BUFFERS.method_22993();
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    private MaterialShaders() {}
}
