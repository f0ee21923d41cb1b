/*
 * Maps a configured font name to a font object and swaps it into fonts whose identifier matches
 * one of two targets. The static block builds one entry per listed name except "Classic". The
 * one-argument replace reads the fontchanger module through selected on every call, so a config
 * change takes effect on the next call.
 */
package dev.daldebex.visuals.gui;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_11719;
import net.minecraft.class_2960;

/** Resource-pack font choices. */
public final class FontSelection {
    public static final List<String> NAMES = List.of("Classic", "Rajdhani", "Chakra Petch", "Audiowide",
            "Russo One", "Quantico", "Play", "Electrolize", "Share Tech Mono", "Black Ops One", "Titan One");
    private static final Map<String, class_11719.class_11721> FONTS = new HashMap<>();
    static {
        // Identifier paths are lower-cased with spaces removed, e.g. "Share Tech Mono" becomes
        // choices/sharetechmono.
        for (String name : NAMES) if (!name.equals("Classic")) {
            FONTS.put(name, new class_11719.class_11721(class_2960.method_60655("visualbyaxolbtc",
                    "choices/" + name.toLowerCase(Locale.ROOT).replace(" ", ""))));
        }
    }
    public static class_11719.class_11721 preview(String name) {
        // Names without an entry, including "Classic", get a fresh classic_preview object on every
        // call.
        return FONTS.getOrDefault(name, new class_11719.class_11721(class_2960.method_60655("visualbyaxolbtc", "classic_preview")));
    }
    public static String selected() {
        if (!VisualsByDaldebex.ready()) return "Classic";
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("fontchanger");
        // Falls back to "Classic" when the module is missing or disabled, or when its font text is
        // not a listed name.
        return module != null && module.enabled && NAMES.contains(module.text("font")) ? module.text("font") : "Classic";
    }
    public static class_11719 replace(class_11719 original) { return replace(original, selected()); }
    public static class_11719 replace(class_11719 original, String name) {
        // Only class_11721 instances whose comp_4590 equals one of the two identifiers below are
        // swapped. Any other value, and any name absent from FONTS such as "Classic", yields the
        // font unchanged.
        if (!(original instanceof class_11719.class_11721 font)) return original;
        if (!font.comp_4590().equals(class_2960.method_60656("default"))
                && !font.comp_4590().equals(class_2960.method_60655("visualbyaxolbtc", "ui"))) return original;
        return FONTS.getOrDefault(name, font);
    }
    private FontSelection() {}
}
