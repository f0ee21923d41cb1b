package dev.daldebex.visuals.modules.misc;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.menu.DaldebexTitleScreen;

import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_642;

/** Remembers the last server and reconnects to it from the disconnect screen. */
public final class AutoReconnect {
	private static final ReconnectSchedule SCHEDULE = new ReconnectSchedule();

	private static class_642 server;
	private static class_639 address;
	private static class_437 parent;
	private static class_437 disconnectScreen;
	/**
	 * Set only inside reconnect(), so capture, left and screenChanged ignore the calls made while
	 * a connection is being started.
	 */
	private static boolean launching;

	public static boolean enabled() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("autoreconnect").enabled;
	}

	/** Only usable when both the server entry and its address exist. */
	public static boolean available() {
		return enabled() && server != null && address != null;
	}

	public static boolean showCountdown() {
		return enabled() && VisualsByDaldebex.visualModule("autoreconnect").flag("countdown");
	}

	/** Records the target of a connection attempt; realm entries are not kept. */
	public static void capture(class_437 returnTo, class_639 destination, class_642 info) {
		if (launching) return;
		// Any countdown belongs to the previous target, so it is stopped before the new target is
		// stored.
		cancel();
		if (info == null || info.method_52811()) {
			server = null; address = null; parent = null; return;
		}

		// A new entry is built from the given one rather than keeping the caller's instance.
		server = new class_642(info.field_3752, info.field_3761, info.method_55616());
		server.method_2996(info);
		address = destination;
		parent = returnTo;
		SCHEDULE.reset();
	}

	/** Records the server that was just joined; realm entries are not kept. */
	public static void joined() {
		class_642 info = class_310.method_1551().method_1558();
		if (info == null || info.method_52811()) {
			cancel(); server = null; address = null; parent = null; return;
		}
		server = new class_642(info.field_3752, info.field_3761, info.method_55616());
		server.method_2996(info);
		// No destination is passed here, so the address is parsed from the entry itself.
		address = class_639.method_2950(info.field_3761);
		// Clearing disconnectScreen makes the next disconnect screen start a fresh countdown in
		// enter().
		SCHEDULE.reset(); disconnectScreen = null;
	}

	/** Starts the countdown the first time a given disconnect screen is seen. */
	public static boolean enter(class_437 screen) {
		if (!available()) return false;
		// Compared by identity, so repeated calls for the same screen do not restart the deadline.
		if (disconnectScreen != screen) {
			disconnectScreen = screen;
			VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("autoreconnect");
			SCHEDULE.disconnected(now(), state.number("delay"), state.flag("indefinite"));
		}
		return true;
	}

	public static void tick(class_437 screen) {
		if (!available()) { cancel(); return; }
		// Fires only for the screen enter() registered, while it is still current;
		// secondsRemaining is zero exactly once the deadline is reached, matching the check in
		// take().
		if (disconnectScreen != screen || class_310.method_1551().field_1755 != screen || !SCHEDULE.waiting() || SCHEDULE.secondsRemaining(now()) != 0L) return;
		reconnect(screen, false);
	}

	public static void reconnect(class_437 screen, boolean manual) {
		class_310 client = class_310.method_1551();
		if (launching || !available() || client.field_1755 != screen || disconnectScreen != screen) return;
		// take() counts the attempt; a manual request passes even with no countdown running.
		if (!SCHEDULE.take(now(), manual)) return;
		launching = true;
		try {
			// With no recorded parent, a freshly built screen is the return target.
			class_437 returnTo = parent != null ? parent : new class_500(new class_442());
			class_412.method_36877(returnTo, client, address, server, false, null);
		} finally {
			launching = false;
		}
	}

	public static void cancel() {
		SCHEDULE.cancel();
	}

	/** Called when a disconnect screen is closed. */
	public static void left(class_437 screen) {
		if (disconnectScreen == screen) {
			// While a reconnect is launching, this screen closing is part of the attempt and must
			// not cancel the schedule.
			if (!launching) cancel();
			disconnectScreen = null;
		}
	}

	/** Returning to the title screen, the server list or the parent screen cancels a pending reconnect. */
	public static void screenChanged(class_437 next) {
		if (launching) return;
		if (next instanceof class_442 || next instanceof class_500 || next instanceof DaldebexTitleScreen ||
			next != null && next == parent) cancel();
	}

	public static boolean waiting() { return SCHEDULE.waiting(); }
	public static long secondsRemaining() { return SCHEDULE.secondsRemaining(now()); }
	/**
	 * Monotonic millisecond clock; only differences are used, so its origin does not matter.
	 */
	private static long now() { return System.nanoTime() / 1_000_000L; }

	private AutoReconnect() {}
}
