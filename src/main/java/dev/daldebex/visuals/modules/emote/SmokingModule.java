/*
 * Builds identifiers in the ID namespace and turns seven of them into sound events. SmokingClient
 * plays these sounds at set points of the emote, while the props, the key category and the smoke
 * sprite use id() for their own names.
 */
package dev.daldebex.visuals.modules.emote;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

/**
 * Namespace identifiers and sound events of the smoking emote.
 */
public final class SmokingModule {
	public static final String ID = "visualbyaxolbtc";

	public static class_2960 id(String path) {
		return class_2960.method_60655(ID, path);
	}

	public static final class_3414 OPEN = sound("lighter_open");
	public static final class_3414 STRIKE = sound("lighter_strike");
	public static final class_3414 CLOSE = sound("lighter_close");
	public static final class_3414 IGNITE = sound("ignite");
	public static final class_3414 DRAW = sound("draw");
	public static final class_3414 EXHALE = sound("exhale");
	public static final class_3414 EXTINGUISH = sound("extinguish");

	private static class_3414 sound(String path) {
		return class_3414.method_47908(id(path));
	}

	private SmokingModule() {
	}
}
