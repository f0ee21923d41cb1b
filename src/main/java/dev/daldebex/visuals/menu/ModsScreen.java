/*
 * Shows every loaded Fabric mod over the menu backdrop, sorted by name, with each version on the
 * right. The only widget is a Back button, which returns to the parent passed to the constructor.
 * scroll is the pixel offset subtracted from the list's start and is clamped in the mouse-wheel
 * handler.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.themes.Theme;

import java.util.Comparator;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ModsScreen extends class_437 {

	private final class_437 parent;
	private int scroll;

	public ModsScreen(class_437 parent) {
		super(class_2561.method_43470("Installed mods"));
		this.parent = parent;
	}

	// The backdrop is drawn in method_25394 instead.
	@Override
	public void method_25420(class_332 g, int mx, int my, float dt) {
	}

	@Override
	protected void method_25426() {
		method_37063(new MenuAction(field_22789 / 2 - 20, field_22790 - 39, 60, 25, "Back", false, this::method_25419));
	}

	@Override
	public void method_25419() {
		field_22787.method_1507(parent);
	}

	@Override
	public void method_25394(class_332 g, int mx, int my, float dt) {
		MenuBackdrop.draw(g, field_22789, field_22790);
		g.method_25294(0, 0, field_22789, field_22790, 0xA0090911);
		int width = Math.min(500, field_22789 - 30);
		int left = (field_22789 - width) / 2;
		Glass.text(g, "INSTALLED MODS", left + 18, 42, Theme.text());
		// Rows outside this region, between y 65 and 62 pixels above the bottom, are cut off. The
		// region is closed by method_44380 after the loop.
		g.method_44379(left + 8, 65, left + width - 8, field_22790 - 62);
		int y = 72 - scroll;
		// The mod list is fetched and sorted again every frame. Rows sit 25 pixels apart, starting
		// at y 72 minus scroll.
		for (net.fabricmc.loader.api.ModContainer mod : net.fabricmc.loader.api.FabricLoader.getInstance().getAllMods().stream().sorted(java.util.Comparator.comparing(m -> m.getMetadata().getName())).toList()) {
			Glass.text(g, mod.getMetadata().getName(), left + 19, y, Theme.text());
			Glass.text(g, mod.getMetadata().getVersion().getFriendlyString(), left + width - 140, y, Theme.muted());
			y += 25;
		}
		g.method_44380();
		super.method_25394(g, mx, my, dt);
	}

	@Override
	public boolean method_25401(double x, double y, double amount, double delta) {
		// Limits scroll to between 0 and mods*25 - (height - 130). For example, 40 mods in a
		// 330-high screen allow up to 1000 - 200 = 800. Each wheel step of delta 1 moves 28
		// pixels.
		scroll = Math.max(0, Math.min(Math.max(0, net.fabricmc.loader.api.FabricLoader.getInstance().getAllMods().size() * 25 - (field_22790 - 130)), scroll - (int) (delta * 28)));
		return true;
	}

}
