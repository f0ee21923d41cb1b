/*
 * Replaces each vanilla breaking-stage layer with a cached custom one, unless the blocks module is
 * off or its break style is Vanilla. The stage comes from the incoming layer's index in
 * class_1088.field_21772, and each stage's layer is built only once. Every setting reaches the
 * shader through a shared 3×10 palette texture, which update rewrites in place.
 */
package dev.daldebex.visuals.modules.world;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10789;
import net.minecraft.class_1088;
import net.minecraft.class_12247;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Builds palette-based breaking-crack render layers. */
public final class BreakingCracks {
	private static final class_2960 PALETTE = class_2960.method_60655("examplevisuals", "dynamic/breaking_palette");
	/**
	 * One slot per stage 0–9, filled on first use and never rebuilt, so any change of settings has
	 * to travel through the palette.
	 */
	private static final class_1921[] LAYERS = new class_1921[10];
	private static class_1043 palette;
	/**
	 * Last quotient of class_156.method_658() / 16 that update saw; update returns at once on a
	 * repeat, and Long.MIN_VALUE makes the first call run.
	 */
	private static long lastFrame = Long.MIN_VALUE;

	public static class_1921 layer(class_1921 original) {
		if (!VisualsByDaldebex.ready()) return original;
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module("blocks");
		if (!state.enabled || state.text("breakStyle").equals("Vanilla")) return original;
		int stage = class_1088.field_21772.indexOf(original);
		if (stage < 0) return original;
		// Runs before any layer is built, so the palette is already registered under PALETTE when
		// a layer samples it.
		update();
		if (LAYERS[stage] == null) {
			// BREAK_STAGE bakes the stage into the shader, so each stage needs its own pipeline.
			RenderPipeline pipeline = RenderPipeline.builder()
					.withLocation(class_2960.method_60655("examplevisuals", "pipeline/breaking_" + stage))
					.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/breaking"))
					.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/breaking"))
					.withShaderDefine("BREAK_STAGE", stage)
					.withUniform("DynamicTransforms", class_10789.field_60031)
					.withUniform("Projection", class_10789.field_60031)
					.withSampler("Sampler0").withSampler("Palette")
					.withVertexFormat(class_290.field_1590, VertexFormat.class_5596.field_27382)
					.withBlend(BlendFunction.TRANSLUCENT)
					.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
					.withDepthWrite(false)
					.withDepthBias(-1, -10)
					.withCull(false)
					.build();
			LAYERS[stage] = RenderLayerAccessor.visuals$of(
					"breaking_" + stage,
					class_12247.method_75927(pipeline)
							.method_75934("Sampler0",
									class_2960.method_60656("textures/block/destroy_stage_" + stage + ".png"))
							.method_75934("Palette", PALETTE)
							.method_75929(1536)
							.method_75938());
		}
		return LAYERS[stage];
	}

	private static void update() {
		long frame = class_156.method_658() / 16L;
		if (lastFrame == frame) return;
		lastFrame = frame;
		class_310 client = class_310.method_1551();
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module("blocks");
		class_1011 image;
		if (palette == null) {
			image = new class_1011(3, 10, false);
			palette = new class_1043(() -> "Mining crack settings", image);
			client.method_1531().method_4616(PALETTE, palette);
		} else {
			image = palette.method_4525();
		}
		double time = client.field_1687 == null ? 0 : (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20.0;
		// Keeps the fractional part of time × breakSpeed × 0.5 and scales it to 16 bits: time 3.0
		// and breakSpeed 1 give 0.5, so phase is 32767.
		int phase = (int) ((time * state.number("breakSpeed") * 0.5 % 1.0) * 65535.0);
		// Unlisted names, Vanilla included, give 0; update is only reached after layer has ruled
		// Vanilla out.
		int style = switch (state.text("breakStyle")) {
			case "Glow" -> 1;
			case "Pulse" -> 2;
			case "Scan" -> 3;
			case "Hidden" -> 4;
			default -> 0;
		};
		// One palette row per stage: column 0 is the colour, column 1 packs phase and style, column 2 is white.
		for (int stage = 0; stage < 10; stage++) {
			// With breakGradient the mix weight runs from 0 at stage 0 to 1 at stage 9; without it
			// every row uses weight 0.
			int color = Colors.mix(state.color("breakColor"), state.color("breakEndColor"),
					state.flag("breakGradient") ? stage / 9.0 : 0);
			image.method_61941(0, stage, Colors.alpha(color, state.number("breakOpacity")));
			// Alpha is forced to 255, the phase's high and low bytes fill bits 16–23 and 8–15, and
			// style fills the low byte: phase 32767 with Glow packs to 0xff7fff01.
			image.method_61941(1, stage, 0xff000000 | ((phase >> 8 & 255) << 16) | ((phase & 255) << 8) | style);
			image.method_61941(2, stage, -1);
		}
		palette.method_4524();
	}

	private BreakingCracks() {
	}
}
