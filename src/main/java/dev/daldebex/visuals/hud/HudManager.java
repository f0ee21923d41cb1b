/*
 * Gathers HUD readouts into a shared string map once per tick, sizes and positions the configured
 * widgets, and draws them in either a glass look or a soft-panel look, chosen by the hud module's
 * style text. tick clears the width cache, rebuilds VALUES, updates the click and tick-rate
 * estimates and picks the current music track. render calls layout and then draw for each visible
 * widget; draw then reads VALUES, the track and the palette. widgetWidth and widgetHeight feed
 * layout, clamp, bounds and musicClick, so the widget sizes and click regions stay in step. All
 * state is static and shared by these calls.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.hud.lyrics.Lyrics;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;
import dev.daldebex.visuals.util.Colors;
import dev.daldebex.visuals.util.Lang;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_10799;
import net.minecraft.class_1304;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public final class HudManager {
    /**
     * Keyed by widget name in insertion order and rewritten on every tick; readers fall back to
     * the key itself when a name has no entry.
     */
    public static final Map<String, String> VALUES = new LinkedHashMap<>();

    /**
     * Providers are asked for a track in list order; the copy-on-write list lets tick iterate a
     * snapshot while providers are added.
     */
    public static final List<MusicProvider> MUSIC = new CopyOnWriteArrayList<>();

    /**
     * Captured when the class loads; the Session readout counts whole seconds from here.
     */
    private static final long START = System.currentTimeMillis();

    /**
     * Ring buffer of click times in milliseconds; untouched slots stay 0 and so never fall inside
     * the one-second CPS window, which caps the reported CPS at 128.
     */
    private static final long[] CLICKS = new long[128];

    private static int clickIndex;

    /**
     * Snapshot chosen in tick, or null when no provider offered a titled track; visibility and the
     * Now Playing card both depend on it.
     */
    private static MusicProvider.Track track;

    /**
     * nanoTime at which the snapshot was taken, used to extrapolate the play position between
     * ticks.
     */
    private static long trackSampleNanos;

    /**
     * Width cache keyed by name plus style and icon flags; tick clears it so each width is
     * measured at most once per tick against fresh text.
     */
    private static final Map<String, Integer> WIDTHS = new HashMap<>();

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static final DateTimeFormatter SOFT_CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);

    private static String softClock = "";

    /**
     * Zero means no tick has been seen yet, so the first tick only records its time.
     */
    private static long lastTickNanos;

    /**
     * Smoothed gap between ticks in milliseconds; zero means no sample yet, which makes TPS read
     * 20.0.
     */
    private static double tickSpacingMs;

    /**
     * Any style text other than exactly "Glass" counts as the soft look.
     */
    private static boolean softPanels() {
        return !VisualsByDaldebex.config().module("hud").text("style").equals("Glass");
    }

    /**
     * In the soft look, reshapes the glass-style strings: "218 FPS" becomes "FPS: 218", "24 ms"
     * becomes "24 Ping", "XYZ  12  64  -3" becomes "12, 64, -3", "Singleplayer" becomes "world",
     * and Clock uses the 12-hour text.
     */
    private static String displayValue(String name) {
        String value = VALUES.getOrDefault(name, name);
        if (!softPanels()) return value;
        return switch (name) {
            case "FPS" -> "FPS: " + value.replace(" FPS", "");
            case "CPS" -> "CPS: " + value.replace(" CPS", "");
            case "Ping" -> value.endsWith(" ms") ? value.replace(" ms", " Ping") : value;
            case "Clock" -> softClock;
            case "Coordinates" -> value.startsWith("XYZ  ") ? value.substring(5).replace("  ", ", ") : value;
            case "Server" -> value.equals("Singleplayer") ? "world" : value;
            default -> value;
        };
    }

    /**
     * Records only button 0, and only while field_1755 is null and field_1687 is set; the index is
     * reduced modulo 128 at write time.
     */
    public static void click(int button) {
        class_310 client = class_310.method_1551();
        if (button == 0 && client.field_1755 == null && client.field_1687 != null) CLICKS[clickIndex++ % CLICKS.length] = System.currentTimeMillis();
    }

    public static void tick(class_310 client) {
        // Cleared first so widths computed later in this tick measure the new values.
        WIDTHS.clear();
        long now = System.currentTimeMillis();
        int cps = 0;
        for (long t : CLICKS) if (now - t < 1000) cps++;
        VALUES.put("FPS", client.method_47599() + " FPS");
        VALUES.put("Brand", "Visuals");
        VALUES.put("Username", LocalAppearance.displayName(client.method_1548().method_1676()));
        VALUES.put("CPS", cps + " CPS");
        LocalTime clock = LocalTime.now();
        VALUES.put("Clock", clock.format(CLOCK));
        softClock = clock.format(SOFT_CLOCK);
        // The session length goes through time, so 125 seconds shows "2:05 session".
        VALUES.put("Session", time((now - START) / 1000) + " session");
        // Used heap in whole MiB, by integer division of total minus free bytes.
        long used = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1_048_576L;
        VALUES.put("Memory", used + " MB");
        // TPS is estimated from the smoothed interval between client ticks
        long tickNow = System.nanoTime();
        if (lastTickNanos != 0L) {
            double spacing = (tickNow - lastTickNanos) / 1_000_000.0;
            // Exponential smoothing with weight 0.1 on the new gap; gaps of zero or of a second or
            // more are dropped so a pause does not drag the estimate. A steady 50 ms gap gives
            // 20.0 TPS, a 60 ms average gives 16.7.
            if (spacing > 0.0 && spacing < 1000.0) tickSpacingMs = tickSpacingMs == 0.0 ? spacing : tickSpacingMs * 0.9 + spacing * 0.1;
        }
        lastTickNanos = tickNow;
        // Capped at 20, so ticks arriving faster than 50 ms apart still read 20.0.
        double tps = tickSpacingMs <= 0.0 ? 20.0 : Math.min(20.0, 1000.0 / tickSpacingMs);
        VALUES.put("TPS", String.format(Locale.ROOT, "%.1f TPS", tps));
        // Live values need both field_1724 and field_1687; otherwise every player-dependent key
        // gets a dash placeholder so no stale text remains.
        if (client.field_1724 != null && client.field_1687 != null) {
            class_746 player = client.field_1724;
            VALUES.put("Coordinates", "XYZ  " + player.method_31477() + "  " + player.method_31478() + "  " + player.method_31479());
            // The vector length is multiplied by 20 and printed with one decimal under the m/s
            // label.
            VALUES.put("Speed", String.format(Locale.ROOT, "%.1f m/s", player.method_18798().method_37267() * 20.0));
            VALUES.put("Direction", player.method_5735().method_15434().toUpperCase(Locale.ROOT));
            VALUES.put("Server", client.method_1558() == null ? "Singleplayer" : client.method_1558().field_3752);
            // Shows the biome key's path with underscores turned into spaces, or "Unknown biome"
            // when the entry has no key.
            VALUES.put("Biome", client.field_1687.method_23753(player.method_24515()).method_40230().map(key -> key.method_29177().method_12832().replace('_', ' ')).orElse("Unknown biome"));
            class_640 entry = client.method_1562() == null ? null : client.method_1562().method_2871(player.method_5667());
            VALUES.put("Ping", entry == null ? "— ms" : entry.method_2959() + " ms");
            // Lists at most four effects joined by " · "; an infinite one shows ∞, others show
            // their duration divided by 20 in m:ss.
            VALUES.put("Effects", player.method_6026().isEmpty() ? "No status effects" : player.method_6026().stream().limit(4).map(instance -> instance.method_5579().comp_349().method_5560().getString() + " " + (instance.method_48559() ? "∞" : time(instance.method_5584() / 20))).reduce((left, right) -> left + " · " + right).orElse(""));
            class_1799 held = player.method_6047();
            int durability = -1;
            // Percent left, rounded: max 250 with 50 damage gives round(100 * 200 / 250) = 80%. -1
            // marks "no value" and prints a dash.
            if (!held.method_7960() && held.method_7963()) {
                int max = held.method_7936();
                if (max > 0) {
                    durability = (int) Math.round(100.0 * (max - held.method_7919()) / max);
                }
            }
            VALUES.put("Durability", Lang.tr("hud.value.durability", "Durability") + (durability < 0 ? " —" : " " + durability + "%"));
            int totems = 0;
            class_1661 inventory = player.method_31548();
            // Totem counts are summed over every inventory slot, not just the hotbar.
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (stack.method_31574(class_1802.field_8288)) totems += stack.method_7947();
            }
            VALUES.put("Totems", Lang.tr("hud.value.totems", "Totems") + " " + totems);
        } else {
            VALUES.put("Coordinates", "XYZ  —  —  —");
            VALUES.put("Speed", "— BPS");
            VALUES.put("Direction", "—");
            VALUES.put("Server", "Offline");
            VALUES.put("Biome", "Biome: —");
            VALUES.put("Ping", "— ms");
            VALUES.put("Effects", "No status effects");
            VALUES.put("Durability", Lang.tr("hud.value.durability", "Durability") + " —");
            VALUES.put("Totems", Lang.tr("hud.value.totems", "Totems") + " —");
        }
        // Reset on every tick so a stopped player disappears; the first provider with a non-blank
        // title wins, and one that throws is skipped in favour of the next.
        track = null;
        for (MusicProvider provider : MUSIC) {
            try {
                Optional<MusicProvider.Track> value = provider.currentTrack();
                if (value.isPresent() && !value.get().title().isBlank()) {
                    track = value.get();
                    trackSampleNanos = System.nanoTime();
                    break;
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static MusicProvider.Track currentTrack() {
        return track;
    }

    /**
     * Adds the time since sampling, bounded to 0–250 ms and scaled by playbackRate, while playing,
     * then caps at the duration when one is known. Example: 30000 ms elapsed, 100 ms since the
     * sample at rate 1 gives 30100, capped to 30000 for a 30 s track.
     */
    public static long currentTrackPosition() {
        if (track == null) return 0;
        double elapsed = track.elapsedMillis()
            + (track.playing() ? Math.min(250.0, Math.max(0.0, (System.nanoTime() - trackSampleNanos) / 1_000_000.0)) * track.playbackRate() : 0.0);
        return Math.round(track.durationSeconds() > 0 ? Math.min(elapsed, track.durationSeconds() * 1000.0) : elapsed);
    }

    /**
     * Outside the editor nothing draws while field_1842 is set or field_1687 is null. layout runs
     * first so bounds use current sizes, and widgets draw in the config map's order.
     */
    public static void render(class_332 context, boolean editor) {
        class_310 client = class_310.method_1551();
        VisualConfig cfg = VisualsByDaldebex.config();
        if (!editor && (client.field_1690.field_1842 || client.field_1687 == null)) return;
        layout(context.method_51421(), context.method_51443());
        for (var e : cfg.widgets.entrySet()) {
            String name = e.getKey();
            VisualConfig.HudState widget = e.getValue();
            if (!visible(name, editor)) continue;
            draw(context, name, widget, editor);
        }
    }

    public static boolean visible(String name, boolean editor) {
        // Passes whether a track exists so the visibility rules can hide the music widget.
        return HudVisibility.visible(VisualsByDaldebex.config(), name, track != null, editor);
    }

    public static int widgetWidth(String name) {
        VisualConfig.HudState state = VisualsByDaldebex.config().widgets.get(name);
        // The key concatenates name, style flag and icon flag, e.g. "FPStruefalse", so toggling
        // either flag measures again.
        return WIDTHS.computeIfAbsent(name + softPanels() + (state != null && state.icons),
            k -> measureWidth(name));
    }

    /**
     * Four widgets have fixed widths. Text widgets take the wider of a reserve string and the live
     * text, so the panel does not jitter as digits change. Soft look: text plus 24, at least 64 (a
     * 50-wide reserve gives 74). Glass: text at 0.9 scale plus 14, plus 12 for an icon, at least
     * 36.
     */
    private static int measureWidth(String name) {
        if (name.equals("Logo")) return softPanels() ? 30 : 20;
        if (name.equals("Keystrokes")) return 82;
        if (name.equals("Armor")) return 88;
        if (name.equals("Now Playing")) return 240;
        VisualConfig.HudState state = VisualsByDaldebex.config().widgets.get(name);
        if (softPanels()) {
            String reserve = switch (name) {
                case "FPS" -> "FPS: 9999";
                case "CPS" -> "CPS: 99";
                case "Ping" -> "9999 Ping";
                case "Clock" -> "12:59 PM";
                default -> "";
            };
            return Math.max(64, (int) Math.ceil(Math.max(Glass.textWidth(reserve), Glass.textWidth(displayValue(name)))) + 24);
        }
        String reserve = switch (name) {
            case "FPS" -> "9999 FPS";
            case "Ping" -> "9999 ms";
            case "CPS" -> "99 CPS";
            case "Clock" -> "00:00:00";
            case "Memory" -> "99999 MB";
            case "Speed" -> "999.9 m/s";
            case "TPS" -> "20.0 TPS";
            case "Durability" -> "Durability 100%";
            case "Totems" -> "Totems 99";
            default -> "";
        };
        double textWidth = Math.max(Glass.textWidth(reserve), Glass.textWidth(VALUES.getOrDefault(name, name)));
        return Math.max(36, (int) Math.ceil(textWidth * 0.9) + 14 + (state != null && state.icons && !name.equals("Brand") ? 12 : 0));
    }

    public static void layout(int width, int height) {
        // Sizing comes from this class's width and height functions, so layout and drawing agree
        // on every widget's size.
        HudDefaultLayout.layout(VisualsByDaldebex.config().widgets, width, height,
            HudManager::widgetWidth, HudManager::widgetHeight);
    }

    /**
     * Keystrokes is 70 (soft) or 84 (glass) plus 24 with mouse buttons; Now Playing is 106 with
     * lyrics "In player", else 62; Armor is 38; the rest are 24 soft or 20 glass. Keystrokes reads
     * its config entry without a null check.
     */
    public static int widgetHeight(String name) {
        return name.equals("Keystrokes") ? (softPanels() ? 70 : 84) + (VisualsByDaldebex.config().widgets.get(name).mouseButtons ? 24 : 0) : name.equals("Now Playing") ? VisualsByDaldebex.config().module("music").text("lyrics").equals("In player") ? 106 : 62 : name.equals("Armor") ? 38 : softPanels() ? 24 : 20;
    }

    /**
     * Scale is first held to 0.25–2.5 and then lowered to fit the screen, so fitting overrides the
     * 0.25 floor. x and y are screen fractions clamped after scaling. Example: 100 wide at scale 1
     * on a 400-wide screen allows x up to 0.75.
     */
    public static void clamp(String name, int width, int height) {
        VisualConfig.HudState h = VisualsByDaldebex.config().widgets.get(name);
        double fit = Math.min((double) width / widgetWidth(name), (double) height / widgetHeight(name));
        h.scale = Math.min(fit, Math.max(0.25, Math.min(2.5, h.scale)));
        h.x = Math.max(0, Math.min(Math.max(0, 1 - (widgetWidth(name) * h.scale) / width), h.x));
        h.y = Math.max(0, Math.min(Math.max(0, 1 - (widgetHeight(name) * h.scale) / height), h.y));
    }

    public static HudBounds bounds(String name, int width, int height) {
        VisualConfig.HudState h = VisualsByDaldebex.config().widgets.get(name);
        return HudBounds.fit(h.x, h.y, h.scale, widgetWidth(name), widgetHeight(name), width, height);
    }

    /**
     * Draws in widget-local units of w by h under a pushed translate-and-scale; the popMatrix at
     * the end must pair with this push. The soft Keystrokes has no panel because its keys draw
     * their own fills.
     */
    public static void draw(class_332 context, String name, VisualConfig.HudState widget, boolean editor) {
        class_310 client = class_310.method_1551();
        HudBounds bounds = bounds(name, context.method_51421(), context.method_51443());
        int w = widgetWidth(name), h = widgetHeight(name);
        float x = (float) bounds.x(), y = (float) bounds.y(), scale = (float) bounds.scale();
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        context.method_51448().scale(scale, scale);
        if (!softPanels() || !name.equals("Keystrokes")) background(context, w, h, widget.opacity, widget.glass, widget.accent);
        switch (name) {
            case "Logo" -> Glass.logo(context, w / 2.0f, h / 2.0f, 11.0f, hudColor("text"));
            case "Keystrokes" -> {
                key(context, "W", 29, 5, client.field_1690.field_1894.method_1434());
                key(context, "A", 5, 29, client.field_1690.field_1913.method_1434());
                key(context, "S", 29, 29, client.field_1690.field_1881.method_1434());
                key(context, "D", 53, 29, client.field_1690.field_1849.method_1434());
                // The space bar sits at 56, or at 80 when the mouse-button row at 55 is shown.
                int spaceY = 56;
                if (widget.mouseButtons) {
                    long window = client.method_22683().method_4490();
                    for (int button = 0; button < 2; button++) {
                        // Button state is read straight from GLFW for the window handle, and
                        // counts only when method_1569 is true.
                        boolean down = client.method_1569() && GLFW.glfwGetMouseButton(window, button) == GLFW.GLFW_PRESS;
                        int bx = 5 + button * 36;
                        Glass.rounded(context, bx, 55, 34, 21, 3, softPanels() ? softKeyColor(down) : Colors.alpha(hudColor("highlight"), down ? 0.4 : 0.1));
                        // Centres each label in its 34-wide key: 17 is half the key, 0.375 is half
                        // the 0.75 text scale.
                        Glass.scaled(context, button == 0 ? "LMB" : "RMB", bx + 17 - Glass.textWidth(button == 0 ? "LMB" : "RMB") * 0.375f, 62, 0.75f, hudColor("text"));
                    }
                    spaceY += 24;
                }
                Glass.rounded(context, 5, spaceY, 70, softPanels() ? 12 : 20, 3, softPanels() ? softKeyColor(client.field_1690.field_1903.method_1434()) : client.field_1690.field_1903.method_1434() ? Colors.alpha(hudColor("highlight"), 0.4) : Colors.alpha(hudColor("highlight"), 0.1));
                // 40 is the middle of the 70-wide bar starting at 5, and 0.325 is half the 0.65
                // text scale.
                Glass.scaled(context, "SPACE", 40 - Glass.textWidth("SPACE") * 0.325f, spaceY + (softPanels() ? 3 : 6), 0.65f, hudColor("text"));
            }
            case "Armor" -> {
                // With no field_1724 only a label is drawn; the break leaves the switch.
                if (client.field_1724 == null) { Glass.text(context, "Armor", 11, 10, hudColor("text")); break; }
                int ix = 10;
                // Four slots drawn left to right, 18 units apart from x 10.
                for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
                    class_1799 armorStack = client.field_1724.method_6118(slot);
                    context.method_51427(armorStack, ix, 13);
                    if (!armorStack.method_7960() && armorStack.method_7963()) {
                        int max = armorStack.method_7936();
                        if (max > 0) {
                            // Fraction left, clamped to 0–1; the bar is green above 0.5, orange
                            // above 0.2, red otherwise.
                            double remaining = Math.clamp(((double) max - armorStack.method_7919()) / max, 0.0, 1.0);
                            int color = remaining > 0.5 ? 0xFF54DA83 : remaining > 0.2 ? 0xFFFFAA40 : 0xFFFF5058;
                            context.method_25294(ix + 1, 31, ix + 15, 34, 0xC0181D25);
                            // Any remaining durability shows at least one unit: 0.05 gives
                            // round(0.7) = 1, 0.5 gives 7 of 14.
                            int filled = remaining > 0.0 ? Math.max(1, (int) Math.round(14 * remaining)) : 0;
                            if (filled > 0) context.method_25294(ix + 1, 31, ix + 1 + filled, 33, color);
                            if (remaining <= 0.1) {
                                // Sine at 1.5 cycles per second, mapped to alpha 160–255 for the
                                // warning mark at or below 10% left.
                                double pulse = 0.5 + 0.5 * Math.sin((class_156.method_658() / 1000.0) * Math.PI * 3.0);
                                int alpha = (int) (160 + 95 * pulse);
                                Glass.center(context, "!", ix + 8, 3, (alpha << 24) | 0xFF5058);
                            }
                        }
                    }
                    ix += 18;
                }
            }
            case "Now Playing" -> music(context);
            default -> metric(context, name, widget);
        }
        context.method_51448().popMatrix();
    }

    /**
     * Soft look centres the reshaped text. Glass splits the listed readouts at the last space, so
     * "218 FPS" draws "218" in text color and " FPS" in muted or highlight. split must be above 0
     * so the value part is non-empty.
     */
    private static void metric(class_332 context, String name, VisualConfig.HudState widget) {
        if (softPanels()) {
            String value = displayValue(name);
            centeredLabel(context, value, widgetWidth(name) / 2.0f, 8.0f);
            return;
        }
        String text = VALUES.getOrDefault(name, name);
        float textX = widget.icons && !name.equals("Brand") ? 20.0f : 7.0f;
        if (widget.icons && !name.equals("Brand")) icon(context, name, 10.0f, 10.0f, hudColor("highlight"));
        int split = switch (name) {
            case "FPS", "CPS", "Ping", "Speed", "Memory", "Session", "TPS", "Totems", "Durability" -> text.lastIndexOf(' ');
            default -> -1;
        };
        // The unit takes the highlight color only when both the widget and the hud module have
        // accent on.
        int muted = widget.accent && VisualsByDaldebex.config().module("hud").flag("accent") ? hudColor("highlight") : hudColor("muted");
        if (split > 0) {
            String value = text.substring(0, split);
            String unit = text.substring(split);
            Glass.scaled(context, value, textX, 6, 0.9f, hudColor("text"));
            Glass.scaled(context, unit, textX + Glass.textWidth(value) * 0.9f, 6, 0.9f, muted);
        } else Glass.scaled(context, text, textX, 6, 0.9f, hudColor("text"));
    }


    /**
     * Draws a small glyph centred on (x, y): a figure for Username, three rising bars for Ping and
     * FPS, and a ring holding clock hands, a diagonal or a dot for the rest.
     */
    private static void icon(class_332 context, String name, float x, float y, int color) {
        if (name.equals("Username")) {
            ringIcon(context, x, y - 2, 2, color);
            Glass.line(context, x - 3, y + 4, x - 3, y + 2, 1, color);
            Glass.line(context, x - 3, y + 2, x + 3, y + 2, 1, color);
            Glass.line(context, x + 3, y + 2, x + 3, y + 4, 1, color);
        } else if (name.equals("Ping") || name.equals("FPS")) {
            // Bars are one unit wide at x offsets -3, 0 and 3, with tops at y+2, y and y-2 and a
            // shared bottom at y+4.
            for (int i = 0; i < 3; i++) context.method_25294((int) x - 3 + i * 3, (int) y + 2 - i * 2, (int) x - 2 + i * 3, (int) y + 4, color);
        } else {
            ringIcon(context, x, y, 4, color);
            if (name.equals("Clock")) {
                Glass.line(context, x, y, x, y - 2, 1, color);
                Glass.line(context, x, y, x + 2, y, 1, color);
            } else if (name.equals("Speed")) Glass.line(context, x - 2, y + 2, x + 2, y - 2, 1, color);
            else Glass.dot(context, x, y, 2, color, 0);
        }
    }

    /**
     * Approximates a circle of radius r with 12 straight segments of 30 degrees each.
     */
    private static void ringIcon(class_332 context, float x, float y, float r, int color) {
        for (int i = 0; i < 12; i++) {
            double a = i * Math.PI / 6;
            double b = (i + 1) * Math.PI / 6;
            Glass.line(context, x + Math.cos(a) * r, y + Math.sin(a) * r, x + Math.cos(b) * r, y + Math.sin(b) * r, 1.0, color);
        }
    }

    private static void key(class_332 context, String label, int x, int y, boolean down) {
        Glass.rounded(context, x, y, 22, 22, 4, softPanels() ? softKeyColor(down) : down ? Colors.alpha(hudColor("highlight"), 0.4) : Colors.alpha(hudColor("highlight"), 0.1));
        centeredLabel(context, label, x + 11, y + 7);
    }

    /**
     * The soft look rounds to whole pixels and draws without shadow, centring by half the measured
     * width; the glass look defers to Glass.center.
     */
    private static void centeredLabel(class_332 context, String label, float x, float y) {
        if (softPanels()) context.method_51439(class_310.method_1551().field_1772, Glass.label(label), Math.round(x - Glass.textWidth(label) / 2.0f), Math.round(y), hudColor("text"), false);
        else Glass.center(context, label, x, y, hudColor("text"));
    }

    /**
     * Pressed keys use a fixed grey at 0.92 alpha, released keys the palette start color at 0.82.
     */
    private static int softKeyColor(boolean down) {
        return Colors.alpha(down ? 0xFF555966 : hudColor("start"), down ? 0.92 : 0.82);
    }

    /**
     * Card layout in local units: 42-unit art frame at (8, 9), text from x 60, a 168-wide progress
     * bar at y 42 (90 s of 180 fills 84), and controls at x 110, 137 and 164 that musicClick's hit
     * ranges surround.
     */
    private static void music(class_332 context) {
        int ink = hudColor("text"), muted = hudColor("muted");
        Glass.rounded(context, 8, 9, 42, 42, 5, 0x80282B34);
        if (track != null && track.albumArt() != null) context.method_25290(class_10799.field_56883, track.albumArt(), 9, 10, 0, 0, 40, 40, 40, 40);
        else {
            Glass.line(context, 29, 20, 29, 37, 1.5, muted); Glass.line(context, 29, 20, 37, 18, 1.5, muted); Glass.dot(context, 25, 37, 6, muted, 0);
        }
        // Without a track, shows a heading and the provider status, then returns before any track
        // fields are read.
        if (track == null) { mediaText(context, "Now playing", 60, 17, 0.95f, ink); mediaText(context, fitMediaText(WindowsMediaProvider.status(), 186), 60, 33, 0.9f, muted); return; }
        mediaText(context, fitMediaText(track.title(), 167), 60, 12, 0.95f, ink);
        // Falls back to the album name when the artist is blank.
        mediaText(context, fitMediaText(track.artist().isBlank() ? track.album() : track.artist(), 186), 60, 26, 0.9f, muted);
        double elapsed = currentTrackPosition();
        double progress = track.durationSeconds() > 0 ? Math.clamp(elapsed / (track.durationSeconds() * 1000.0), 0, 1) : 0;
        Glass.rounded(context, 60, 42, 168, 2, 1, 0x604D5364);
        if (progress > 0) Glass.rounded(context, 60, 42, (float) (168 * progress), 2, 1, ink);
        mediaText(context, time((long) (elapsed / 1000)), 60, 49, 0.8f, muted);
        String end = track.durationSeconds() > 0 ? time(track.durationSeconds()) : "LIVE";
        // Right-aligns the end time to x 228 by subtracting its width at the 0.8 text scale.
        mediaText(context, end, 228 - Glass.textWidth(end) * 0.8f, 49, 0.8f, muted);
        // The middle control draws pause bars (0) while playing, else a play triangle (3).
        mediaControl(context, 110, 49, 1, muted); mediaControl(context, 137, 49, track.playing() ? 0 : 3, ink); mediaControl(context, 164, 49, 2, muted);
        if (VisualsByDaldebex.config().module("music").text("lyrics").equals("In player")) Lyrics.renderCard(context);
    }

    /**
     * Scales around (x, y) inside its own push/pop so the caller's transform is left unchanged.
     */
    private static void mediaText(class_332 context, String text, float x, float y, float scale, int color) {
        context.method_51448().pushMatrix(); context.method_51448().translate(x, y); context.method_51448().scale(scale, scale); context.method_51430(class_310.method_1551().field_1772, Glass.ordered(text), 0, 0, color, false); context.method_51448().popMatrix();
    }

    /**
     * Action 0 draws two bars; 1 and 2 draw a five-column triangle pointing left or right plus an
     * end bar on that side; 3 draws the triangle alone.
     */
    private static void mediaControl(class_332 context, int x, int y, int action, int color) {
        if (action == 0) { context.method_25294(x - 3, y, x - 1, y + 8, color); context.method_25294(x + 1, y, x + 3, y + 8, color); return; }
        boolean previous = action == 1;
        for (int i = 0; i < 5; i++) { int px = previous ? x + 2 - i : x - 2 + i; context.method_25294(px, y + i / 2, px + 1, y + 8 - i / 2, color); }
        if (action != 3) context.method_25294(previous ? x - 4 : x + 4, y, previous ? x - 2 : x + 6, y + 8, color);
    }

    /**
     * Maps a screen point into card-local units and sends 1, 0 or 2 for hits on the previous,
     * middle and next controls in the row from 46 to 61. Example: origin x 100, scale 2, click x
     * 380 gives lx 140, which is action 0. Returns true only when the click was used.
     */
    public static boolean musicClick(double x, double y) {
        class_310 client = class_310.method_1551();
        if (client.field_1690.field_1842 || track == null || !visible("Now Playing", false)) return false;
        HudBounds b = bounds("Now Playing", client.method_22683().method_4486(), client.method_22683().method_4502());
        double lx = (x - b.x()) / b.scale(), ly = (y - b.y()) / b.scale();
        if (ly < 46 || ly > 61) return false;
        int action = lx >= 98 && lx < 124 ? 1 : lx >= 124 && lx < 151 ? 0 : lx >= 151 && lx < 179 ? 2 : -1;
        if (action < 0) return false;
        WindowsMediaProvider.control(action);
        return true;
    }

    /**
     * Trims the text to width minus the ellipsis width, then appends the ellipsis, so the result
     * stays within width.
     */
    private static String fitMediaText(String value, int width) {
        if (Glass.textWidth(value) <= width) return value;
        return class_310.method_1551().field_1772.method_1714(Glass.label(value), width - Glass.textWidth("…")).getString() + "…";
    }

    /**
     * Negative input shows as 0:00; minutes do not roll into hours, so 3725 gives "62:05".
     */
    private static String time(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The soft look without Custom uses a fixed dark start/end and light text/highlight with
     * readable off; otherwise colors come from the module (Custom) or the theme, with the module's
     * readable flag.
     */
    private static HudPalette palette() {
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("hud");
        boolean custom = module.text("palette").equals("Custom");
        if (softPanels() && !custom) return HudPalette.resolve(0xFF14161C, 0xFF14161C, 0xFFF4F4F6, 0xFFF4F4F6, false);
        return HudPalette.resolve(custom ? module.color("start") : Theme.surface(), custom ? module.color("end") : Theme.surfaceEnd(), custom ? module.color("text") : Theme.text(), custom ? module.color("highlight") : Theme.accent(), module.flag("readable"));
    }

    /**
     * Builds the palette again on each call; any unknown key yields highlight.
     */
    private static int hudColor(String key) {
        HudPalette p = palette();
        return switch (key) { case "start" -> p.start(); case "end" -> p.end(); case "text" -> p.text(); case "muted" -> p.muted(); default -> p.highlight(); };
    }

    /**
     * Soft panels draw only when glass is set, with alpha = widget opacity * module opacity /
     * 0.40, clamped to 0.05–0.94. Glass alpha is the same product over 0.68, capped at 0.95;
     * readable lifts it into 0.90–0.98 (0.62 becomes 0.9496).
     */
    private static void background(class_332 context, float width, float height, double widgetOpacity, boolean glass, boolean accent) {
        VisualConfig.ModuleState style = VisualsByDaldebex.config().module("hud");
        if (softPanels()) {
            if (glass) Glass.rounded(context, 0, 0, width, height, (float) style.number("radius"), Colors.alpha(hudColor("start"), Math.clamp(widgetOpacity * style.number("opacity") / 0.40, 0.05, 0.94)));
            return;
        }
        float radius = (float) style.number("radius");
        int start = hudColor("start"), end = hudColor("end");
        String direction = style.text("gradient");
        if (direction.equals("Solid")) end = start;
        double alpha = Math.min(0.95, widgetOpacity * style.number("opacity") / 0.68);
        if (style.flag("readable")) alpha = 0.90 + 0.08 * alpha;
        if (glass) {
            if (style.flag("border")) {
                Glass.gradient(context, 0, 0, width, height, radius, Colors.alpha(hudColor("highlight"), alpha * 0.22), Colors.alpha(style.text("palette").equals("Custom") ? end : Theme.secondary(), alpha * 0.15), direction);
            }
            // With a border, the full-size gradient acts as the rim and the panel is drawn 0.65
            // units inside it with a radius shrunk to match.
            float inset = style.flag("border") ? 0.65f : 0;
            Glass.gradient(context, inset, inset, width - inset * 2, height - inset * 2, Math.max(0, radius - inset), Colors.alpha(start, alpha), Colors.alpha(end, alpha), direction);
        }
        // The accent is a one-unit line near the bottom, inset 5 on each side and at least 1 wide.
        if (accent && style.flag("accent")) Glass.gradient(context, 5, height - 1.5f, Math.max(1, width - 10), 1, 0.5f, hudColor("highlight"), style.text("palette").equals("Custom") ? style.color("end") : Theme.secondary(), "Horizontal");
    }

    /**
     * Soft preview: three sample panels whose translations add up inside one push, 8-unit gaps
     * after the 88 and 78 widths. Glass preview: one 245 by 28 strip with logo, sample text and
     * label drawn in screen coordinates after the pop.
     */
    public static void preview(class_332 context, float x, float y) {
        if (softPanels()) {
            context.method_51448().pushMatrix();
            context.method_51448().translate(x, y);
            background(context, 88, 30, 0.62, true, false);
            centeredLabel(context, "FPS: 218", 44, 11);
            context.method_51448().translate(96, 0);
            background(context, 78, 30, 0.62, true, false);
            centeredLabel(context, "0 Ping", 39, 11);
            context.method_51448().translate(86, 0);
            background(context, 88, 30, 0.62, true, false);
            centeredLabel(context, "5:12 PM", 44, 11);
            context.method_51448().popMatrix();
            return;
        }
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        background(context, 245, 28, 0.62, true, true);
        context.method_51448().popMatrix();
        Glass.logo(context, x + 14, y + 14, 6, hudColor("highlight"));
        Glass.text(context, "144 FPS    24 ms    XYZ  128 64 32", x + 28, y + 10, hudColor("text"));
        Glass.scaled(context, "LIVE PREVIEW", x + 257, y + 11, 0.65f, Theme.muted());
    }

    /**
     * Private so the all-static class cannot be instantiated.
     */
    private HudManager() {
    }
}
