/*
 * Holds the saved profile under explicit serialized names, the same keys LegacyProfileFormat
 * produces. The constructor creates a module state for every spec in Modules.ALL and 21 named HUD
 * widgets, then calls applyHudLayout to set which widgets are enabled and their rows. ModuleState
 * reads typed values from a loose map, returning defaults instead of throwing, and caches parsed
 * colours.
 */
package dev.daldebex.visuals.config;

import com.google.gson.annotations.SerializedName;

import dev.daldebex.visuals.hud.HudDefaultLayout;
import dev.daldebex.visuals.modules.ModuleSpec;
import dev.daldebex.visuals.modules.Modules;
import dev.daldebex.visuals.modules.Setting;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The saved profile: look settings, GUI placement, module states and HUD widgets. */
public final class VisualConfig {
	@SerializedName("schema") public int schema = 1;
	@SerializedName("skyRendererRevision") public int skyRendererRevision = 1;
	@SerializedName("autumnRendererRevision") public int autumnRendererRevision = 1;
	@SerializedName("accent") public String accent = "#FFFFFF";
	@SerializedName("secondary") public String secondary = "#000000";
	@SerializedName("theme") public String theme = "Monochrome";
	@SerializedName("themeEffects") public boolean themeEffects = true;
	@SerializedName("lookPrimary") public String lookPrimary = "#FFFFFF";
	@SerializedName("lookSecondary") public String lookSecondary = "#000000";
	@SerializedName("lookMode") public String lookMode = "Gradient";
	@SerializedName("lookScope") public String lookScope = "All visuals";
	@SerializedName("lookPalette") public int lookPalette;
	@SerializedName("guiAppearance") public String guiAppearance = "Classic";
	@SerializedName("glassOpacity") public double glassOpacity = 0.68;
	@SerializedName("guiScale") public double guiScale = 1;
	@SerializedName("language") public String language = "auto";
	@SerializedName("studioX") public double studioX = 0.5;
	@SerializedName("studioY") public double studioY = 0.5;
	@SerializedName("popupX") public double popupX = 0.5;
	@SerializedName("popupY") public double popupY = 0.5;
	@SerializedName("blur") public boolean blur = true;
	@SerializedName("worldGui") public boolean worldGui = true;
	@SerializedName("modules") public Map<String, ModuleState> modules = new LinkedHashMap<>();
	@SerializedName("widgets") public Map<String, HudState> widgets = new LinkedHashMap<>();

	public VisualConfig() {
		for (ModuleSpec spec : Modules.ALL) modules.put(spec.id(), new ModuleState(spec));
		// theme is reassigned right after this call, so the default stays Monochrome whatever the
		// call set.
		QuickLooks.themeColors(this, accent, secondary);
		theme = "Monochrome";
		String[] names = {"Logo","Brand","Username","FPS","Ping","Coordinates","Speed","Direction","Server","Biome","Clock","Armor","Effects","Keystrokes","CPS","Memory","Session","Now Playing","TPS","Durability","Totems"};
		// Widget i starts at x 0.018 and y 0.03 + 0.044 i, so the 21st lands at 0.91; only the
		// first three start enabled.
		for (int i = 0; i < names.length; i++) { HudState h = new HudState(); h.x = .018; h.y = .03 + i * .044; h.enabled = i < 3; widgets.put(names[i], h); }
		widgets.get("Now Playing").enabled = true; widgets.get("Now Playing").x = .40; widgets.get("Now Playing").y = .78; widgets.get("Ping").x = .12; widgets.get("Ping").y = .03; widgets.get("Coordinates").y = .91;
		applyHudLayout();
	}

	public void applyHudLayout() {
		// Every widget is first disabled, shown, unlocked and set to row -1, so any widget not
		// listed below stays disabled.
		widgets.values().forEach(widget -> { widget.enabled = false; widget.hidden = false; widget.locked = false; widget.row = -1; });
		String[][] rows = {{"Logo","Brand","Username","FPS","Ping","Clock"},{"Coordinates","Speed"}};
		for (int row = 0; row < rows.length; row++) for (String name : rows[row]) {
			// Every listed name must exist in widgets, or get returns null and this line throws a
			// NullPointerException.
			HudState h = widgets.get(name); h.enabled = true; h.row = row; h.scale = 0.75; h.icons = true;
			// Row 0 sits at y 0.03 and row 1 at 0.08, both at x 0.018.
			h.glass = true; h.opacity = 0.62; h.x = .018; h.y = .03 + row * .05;
		}
		// Runs after the rows above, so it overrides the row of any listed name that is also
		// optional; enabled is left unchanged.
		for (String name : HudDefaultLayout.OPTIONAL_WIDGETS) widgets.get(name).row = 2;
	}

	/**
	 * Returns null for an unknown id, unlike on, which treats a missing module as off.
	 */
	public ModuleState module(String id) { return modules.get(id); }
	public boolean on(String id) { var module = modules.get(id); return module != null && module.enabled; }

	public static final class ModuleState {
		@SerializedName("enabled") public boolean enabled;
		@SerializedName("favorite") public boolean favorite;
		@SerializedName("values") public Map<String, Object> values = new LinkedHashMap<>();
		/**
		 * Transient, so it is not saved; each entry keeps its source text, and a changed value is
		 * parsed again.
		 */
		private final transient Map<String, CachedColor> colorCache = new HashMap<>();
		private record CachedColor(String source, int color) {}
		public ModuleState() {}
		public ModuleState(ModuleSpec spec) { enabled = spec.enabled(); for (Setting s : spec.settings()) values.put(s.key(), s.initial()); }
		/**
		 * Missing or non-numeric values read as 0; integer truncates toward zero, so 2.9 gives 2
		 * and -2.9 gives -2.
		 */
		public double number(String key) { Object value = values.get(key); return value instanceof Number n ? n.doubleValue() : 0; }
		public int integer(String key) { return (int) number(key); }
		/**
		 * Only a stored Boolean true counts; the string "true" reads as false.
		 */
		public boolean flag(String key) { return Boolean.TRUE.equals(values.get(key)); }
		/**
		 * A missing key gives an empty string, while a key stored with null gives "null".
		 */
		public String text(String key) { return String.valueOf(values.getOrDefault(key, "")); }
		public int color(String key) {
			String source = text(key); CachedColor cached = colorCache.get(key);
			if (cached != null && cached.source.equals(source)) return cached.color;
			int result;
			// Alpha is forced opaque: "#3A7BFF" gives 0xFF3A7BFF. Unparsable text, and eight-digit
			// values above 7FFFFFFF that overflow parseInt, fall back to 0xFFB88CFF, which is
			// cached like any other result.
			try { result = 0xFF000000 | Integer.parseInt(source.replace("#", ""), 16); } catch (Exception ignored) { result = 0xFFB88CFF; }
			colorCache.put(key, new CachedColor(source, result));
			return result;
		}
	}

	public static final class HudState {
		@SerializedName("mouseButtons") public boolean mouseButtons;
		@SerializedName("locked") public boolean locked;
		@SerializedName("hidden") public boolean hidden;
		@SerializedName("enabled") public boolean enabled;
		@SerializedName("glass") public boolean glass = true;
		@SerializedName("accent") public boolean accent = true;
		@SerializedName("blur") public boolean blur;
		@SerializedName("icons") public boolean icons = true;
		/**
		 * row -1 is the value applyHudLayout gives widgets that are not placed in a row.
		 */
		@SerializedName("row") public int row = -1; @SerializedName("x") public double x = .02; @SerializedName("y") public double y = .04; @SerializedName("scale") public double scale = .85; @SerializedName("opacity") public double opacity = .46;
	}
}
